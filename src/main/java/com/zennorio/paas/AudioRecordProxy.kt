/*
 * Relays microphone audio over a data channel when the remote side asks for it. Incoming channel
 * messages that start with 255 then 4 carry a length-prefixed JSON command. A startAudioRecord
 * command stores its config and asks the player for RECORD_AUDIO, and stopAudioRecord releases
 * everything. startRecording runs a blocking read loop inside an Rx callable that frames each
 * chunk as 255, 2, length, payload, and it keeps looping while recordState stays running. reset
 * moves a running loop to stopping, start moves stopping to resuming and relaunches with the
 * stored config, and the loop and releaseRecorder share the instance monitor around the recorder.
 */
package com.zennorio.paas

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioRecord
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jalsaro.core.DataChannel
import com.jalsaro.data.message.DCAudioRecorderConfigMsg
import com.jalsaro.data.message.X4CGMessage
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.nio.ByteBuffer
import kotlin.text.Charsets
import org.json.JSONObject

@SuppressLint("MissingPermission")
internal class AudioRecordProxy : GameHost {
    /**
     * Replaced on every startRecording call, which disposes the previous subscription first.
     */
    private var recordDisposable: Disposable? = null
    private var audioRecord: AudioRecord? = null

    companion object {
        /**
         * Lifecycle values for recordState: only STATE_running keeps the read loop going, and
         * STATE_IDLE also forces a fresh AudioRecord on the next start.
         */
        private const val STATE_IDLE = 0
        private const val STATE_running = 1
        private const val STATEstopping = 2
        private const val STATE_resuming = 3
    }

    /**
     * Config from the last startAudioRecord command; start and stop reuse it, and releaseRecorder
     * clears it.
     */
    private var pendingConfig: DCAudioRecorderConfigMsg? = null

    /**
     * Volatile so that a change made on another thread is seen by the read loop that polls it.
     */
    @Volatile
    private var recordState = STATE_IDLE

    /**
     * Returns false when there is no game container context, so recording then fails with the
     * permission error even if the permission is granted.
     */
    private fun hasRecordPermission(): Boolean {
        val ctx = X4Services.player().getGameContainer()?.context
        return ctx != null && ActivityCompat.checkSelfPermission(
            ctx,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun stop() {
        pendingConfig?.let {
            startRecording(it)
        }
    }

    /**
     * Acts only after reset has set stopping. The resuming value keeps startRecording from
     * rebuilding the existing AudioRecord, because it recreates the recorder only when it is null
     * or the state is idle.
     */
    override fun start() {
        if (recordState == STATEstopping) {
            recordState = STATE_resuming
            pendingConfig?.let {
                startRecording(it)
            }
        }
    }

    /**
     * Ends the loop by leaving STATE_running. The loop then stops the recorder but keeps it for
     * start to reuse.
     */
    override fun reset() {
        if (recordState == STATE_running) {
            recordState = STATEstopping
            recordDisposable?.dispose()
        }
    }

    /**
     * State and config are cleared before disposing, so a running loop exits and no later start
     * can relaunch it. The release runs under the same lock the loop reads with, so the recorder
     * is never freed in the middle of a read.
     */
    private fun releaseRecorder() {
        recordState = STATE_IDLE
        pendingConfig = null
        recordDisposable?.dispose()

        synchronized(this) {
            audioRecord?.release()
            audioRecord = null
        }
    }

    override fun bindDataChannel(dataChannel: DataChannel) {
        dataChannel.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(previousAmount: Long) {
            }

            override fun onStateChange() {
                try {
                    dataChannel.state()
                } catch (tr: IllegalStateException) {
                    tr.printStackTrace()
                }
            }

            override fun onMessage(buffer: DataChannel.Buffer?) {
                if (buffer == null) return
                val content = buffer.data
                val fileAcsInp = content.get() //255

                // Each get() advances the buffer position, and messages without marker 255
                // followed by type 4 are dropped.
                if (fileAcsInp != 255.toByte()) return

                val pkgType = buffer.data.get();  //4

                if (pkgType != 4.toByte()) return

                // Needs four bytes for the int length. A negative length, or one larger than the
                // bytes left, drops the message, e.g. length 10 with 6 bytes remaining.
                if (content.remaining() < 4) return
                val cmdLength = content.int
                if (cmdLength < 0 || cmdLength > content.remaining()) return

                val byteCMD = ByteArray(cmdLength)
                buffer.data.get(byteCMD, 0, cmdLength)
                val jsonCMD = String(byteCMD, Charsets.UTF_8)
                // Unparseable JSON or a missing event key yields an empty string, which matches no
                // branch.
                val event = try {
                    JSONObject(jsonCMD)["event"]
                } catch (tr: Exception) {
                    ""
                }

                when (event) {
                    "startAudioRecord" -> {

                        // The same bytes are parsed again with Gson into the typed envelope, and a
                        // parse failure leaves msg null.
                        val msg: X4CGMessage<DCAudioRecorderConfigMsg>? = try {
                            Gson().fromJson(
                                String(byteCMD, Charsets.UTF_8),
                                object : TypeToken<X4CGMessage<DCAudioRecorderConfigMsg>>() {}.type
                            )
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            null
                        } catch (e: JsonIOException) {
                            e.printStackTrace()
                            null
                        }
                        // A null message or null data clears any earlier config and skips the
                        // permission request. In the shown code, recording starts only later from
                        // start or stop with this config.
                        pendingConfig = msg?.data
                        pendingConfig?.let {
                            X4Services.player()
                                .onPermissionRequest(Manifest.permission.RECORD_AUDIO)
                        }

                    }
                    "stopAudioRecord" -> {
                        releaseRecorder();
                    }
                }
            }
        })
    }

    /**
     * Any earlier subscription is disposed, then the loop runs inside fromCallable on whatever
     * scheduler SchedulerTransformer applies.
     */
    private fun startRecording(config: DCAudioRecorderConfigMsg) {
        recordDisposable?.dispose()

        recordDisposable = Observable
            .fromCallable {
                if (!hasRecordPermission()) {
                    throw Throwable("RECORD_AUDIO permission is not granted!")
                }
                // readSize serves as both the AudioRecord buffer size and the chunk size, e.g.
                // 3200 gives packets of 2 + 4 + 3200 = 3206 bytes.
                val minBufferSize = config.readSize

                // After a reset the state is resuming and the existing recorder is reused; from
                // idle, or with no recorder, a new one is built.
                if (audioRecord == null || recordState == STATE_IDLE) {
                    audioRecord?.release()
                    audioRecord = AudioRecord(
                        config.audioSource,
                        config.sampleRateInHz,
                        config.channelConfig,
                        config.audioFormat,
                        minBufferSize
                    )
                }

                recordState = STATE_running

                audioRecord?.startRecording()
                val audioData: ByteArray = ByteArray(minBufferSize)
                while (recordState == STATE_running) {
                    // Locked so that releaseRecorder cannot release the recorder during a read.
                    synchronized(this@AudioRecordProxy) {
                        audioRecord?.read(audioData, 0, audioData.size)
                    }
                    val packetEncoder: DataChannelListener = X4Services.dataChannelManager()
                    // packet layout: marker 255, type 2, payload length, payload
                    val builder = ByteBuffer.allocate(2 + 4 + audioData.size)
                    builder.put(255.toByte())
                    builder.put(2.toByte())
                    builder.putInt(audioData.size)
                    builder.put(audioData)
                    builder.rewind()
                    packetEncoder.onBinaryMessage("AUDIO_PROXY", builder)
                }

                // Runs once the state leaves running. stop() throws IllegalStateException when the
                // recorder is not recording, and that exception is swallowed.
                try {
                    synchronized(this@AudioRecordProxy) {
                        audioRecord?.stop()
                    }
                } catch (tr: IllegalStateException) {
                    // recorder was not recording
                }
                ""
            }.compose(SchedulerTransformer)
            .subscribe(StopRecordingConsumer, StartErrorConsumer)
    }

    /**
     * Success callback that receives the callable's empty string result once the loop has ended.
     */
    object StopRecordingConsumer : Consumer<Any> {
        override fun accept(value: Any) {
            // recording loop has finished
        }
    }

    /**
     * Receives the permission Throwable and any other failure thrown by the loop, and logs it.
     */
    object StartErrorConsumer : Consumer<Throwable> {
        override fun accept(err: Throwable?) {
            Log.e("AudioRecordProxyProtocol", err?.toString() ?: "startRecorder failed")
        }
    }

    override fun destroy() {
        releaseRecorder()
    }
}
