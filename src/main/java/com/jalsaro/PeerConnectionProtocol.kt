/*
 * Runs the client side of a streaming session over WebRTC: a remote offer from signalling builds
 * the peer connection, and the answer and local ICE candidates go back through the signal client.
 * The shared peer connection factory is built once and kept across reconnects, while
 * resetConnection drops the connection, data channel and per-connection state before each new
 * offer. Once the data channel is open, gamepad and touch input goes out over it as binary or JSON
 * packets. Incoming binary packets are either file chunks, written on a dedicated HandlerThread
 * that startDownload must set up first, or JSON control events that toggle input and the IME. An
 * ICE failure sets a flag so the next offer adds the configured extra ICE servers.
 */
package com.jalsaro

import android.media.MediaRecorder
import android.opengl.GLException
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.MotionEvent
import com.zennorio.paas.X4Services
import com.zennorio.paas.ZennoRioHelpers
import com.zennorio.paas.DisplayHelper
import com.zennorio.paas.GamePadEventSink
import com.zennorio.paas.GameInputHandler
import com.zennorio.paas.PeerMessageListener
import com.zennorio.paas.ServiceRegistry
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jalsaro.core.AudioTrack
import com.jalsaro.core.BuiltinAudioDecoderFactoryFactory
import com.jalsaro.core.DataChannel
import com.jalsaro.core.DefaultVideoDecoderFactory
import com.jalsaro.core.EglBase
import com.jalsaro.core.HardwareVideoEncoderFactory
import com.jalsaro.core.IceCandidate
import com.jalsaro.core.Logging
import com.jalsaro.core.MediaConstraints
import com.jalsaro.core.MediaStream
import com.jalsaro.core.PeerConnection
import com.jalsaro.core.PeerConnectionFactory
import com.jalsaro.core.RTCStatsReport
import com.jalsaro.core.RtpReceiver
import com.jalsaro.core.SdpObserver
import com.jalsaro.core.SessionDescription
import com.jalsaro.core.StatsReport
import com.jalsaro.core.VideoFrame
import com.jalsaro.core.VideoSink
import com.jalsaro.core.VideoTrack
import com.jalsaro.core.audio.JavaAudioDeviceModule
import com.jalsaro.data.event.GamePadEvent
import com.jalsaro.data.message.X4CGMessage
import com.jalsaro.data.message.X4CGSdpMessageContent
import com.jalsaro.listener.OnDcDownloadFileListener
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList

/**
 * Holds one peer connection at a time; all callbacks below write into the fields of this instance,
 * so the observers and the public methods share state without other synchronisation.
 */
class PeerConnectionProtocol() : GamePadEventSink {
    /**
     * Created lazily by the first handleRemoteOffer that gets a valid EGL context; resetConnection
     * keeps it, and only destroy disposes it.
     */
    var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * Written on the caller's thread and read from WebRTC callbacks, hence volatile.
     */
    @Volatile
    var peerConnection: PeerConnection? = null
    @Volatile
    var dataChannel: DataChannel? = null
    /**
     * Updated only from the data channel observer's onStateChange; sendGamePadEvent sends nothing
     * unless this is OPEN.
     */
    var dataChannelState: DataChannel.State? = null
    @Volatile
    var iceConnectionState: PeerConnection.IceConnectionState? = null
    /**
     * Set when the remote side adds an audio track; setVolume is a no-op until then.
     */
    var audioTrack: AudioTrack? = null

    // 下载相关变量
    var downloadListener: OnDcDownloadFileListener? = null
    /**
     * Download state shared between startDownload, the data channel message callback and the
     * receive thread; receivedSize counts bytes across all file packets of one download.
     */
    var saveFile: File? = null
    var fileOutputStream: FileOutputStream? = null
    var totalSize: Long = 0
    var receivedSize: Long = 0
    /**
     * One thread per download; it quits after the last chunk is written or a write fails.
     */
    var receiveThread: HandlerThread? = null
    var receiveHandler: Handler? = null

    // ICE 连接失败后，重建连接时追加额外的 ICE 服务器
    var useExtraIceConfig = false

    // ICE候选信息记录，最多记录20条
    var iceCandidateInfos: ArrayList<String>? = null

    /**
     * Tears down any previous connection, builds a new one with the factory and ICE servers,
     * applies the remote offer and asks for an answer, which arrives asynchronously in
     * sdpObserver.
     */
    override fun handleRemoteOffer(message: X4CGMessage<X4CGSdpMessageContent?>?) {
        // Without an application context nothing is built and the offer is ignored.
        DisplayHelper.application ?: return
        // 保留最新的 20 条 ICE 候选信息
        iceCandidateInfos = ArrayList<String>(20)
        val nonNullAppContext = checkNotNull(DisplayHelper.application)
        // Read before resetConnection, because resetConnection clears useExtraIceConfig; otherwise
        // the retry after an ICE failure would never use the extra servers.
        val retryWithExtraIce = useExtraIceConfig
        resetConnection()
        // resetConnection has just nulled peerConnection, so this branch runs for every offer.
        if (null == peerConnection) {
            // On either EGL error below the block returns with the factory still null, so
            // createPeerConnection is skipped through the safe call and the offer is never
            // applied.
            if (peerConnectionFactory == null) run createFactory@{
                val eglBaseContext: EglBase.Context?
                try {
                    eglBaseContext = ZennoRioHelpers.getPlayerListener().getEglBase().getEglBaseContext()
                } catch (e: GLException) {
                    ZennoRioHelpers.getPlayerListener().onError("42001", e.message.toString())
                    return@createFactory
                }
                if (eglBaseContext == null) {
                    ZennoRioHelpers.getPlayerListener().onError("42001")
                    return@createFactory
                }
                val x2VideoEncoderFactory = HardwareVideoEncoderFactory(
                    eglBaseContext, false, true
                )
                val videoDecoderFactory: DefaultVideoDecoderFactory

                // Chooses between two decoder factory constructors from the session and codec
                // checks; the first form also passes a flag that is true when connected or on API
                // 24 and below.
                if (!ZennoRioHelpers.getConfig().isSessionActive() && !DisplayHelper.hasMtkCodec()) {
                    videoDecoderFactory = DefaultVideoDecoderFactory(
                        eglBaseContext,
                        (ZennoRioHelpers.getConfig().isConnected() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N),
                        ZennoRioHelpers.getConfig().getSignalingUrl()
                    )
                } else {
                    videoDecoderFactory = DefaultVideoDecoderFactory(
                        eglBaseContext,
                        ZennoRioHelpers.getConfig().getSignalingUrl()
                    )
                }
                val audioDecoderFactoryFactory = BuiltinAudioDecoderFactoryFactory()

                // Uses REMOTE_SUBMIX on API 19 and up, VOICE_COMMUNICATION below; hardware echo
                // cancellation and noise suppression are turned off.
                val adm = JavaAudioDeviceModule.builder(nonNullAppContext)
                    .setAudioSource(
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            MediaRecorder.AudioSource.REMOTE_SUBMIX
                        else
                            MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    )
                    .setUseStereoOutput(true)
                    .setUseStereoInput(true)
                    .setUseHardwareAcousticEchoCanceler(false)
                    .setUseHardwareNoiseSuppressor(false)
                    .createAudioDeviceModule()

                // Global initialisation must happen before PeerConnectionFactory.builder() creates
                // the factory.
                PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(
                        nonNullAppContext
                    )
                        .setEnableInternalTracer(true)
                        .setFieldTrials("WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/")
                        .createInitializationOptions()
                )

                val factoryBuilder = PeerConnectionFactory.builder()
                    .setAudioDeviceModule(adm)
                    .setAudioDecoderFactoryFactory(audioDecoderFactoryFactory)
                    .setVideoEncoderFactory(x2VideoEncoderFactory)
                    .setVideoDecoderFactory((videoDecoderFactory))

                // Looks up a vendor build class by reflection; if the class or method is missing
                // the exception is printed and the flag stays false, so the default options are
                // used.
                var isHarmonyOS = false
                try {
                    val buildExClass = Class.forName("com.huawei.system.BuildEx")
                    val osBrand = buildExClass.getMethod("getOsBrand")
                    isHarmonyOS = "harmony" == osBrand.invoke(buildExClass)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Only when the reflected brand matches is the network monitor turned off in the
                // factory options.
                if (isHarmonyOS) {
                    val options = PeerConnectionFactory.Options()
                    options.disableNetworkMonitor = true
                    factoryBuilder.setOptions(options)
                } else {
                    factoryBuilder.setOptions(null)
                }

                peerConnectionFactory = factoryBuilder.createPeerConnectionFactory()
                Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR)
            }
            val iceServers: MutableList<PeerConnection.IceServer> = ArrayList()
            // The first ICE server always comes from the config: client id as the URL, session id
            // as the username, server id as the password.
            val baseIceServer = PeerConnection.IceServer.builder(ZennoRioHelpers.getConfig().getClientId())
                .setUsername(ZennoRioHelpers.getConfig().getSessionId())
                .setPassword(ZennoRioHelpers.getConfig().getServerId())
                .createIceServer()
            iceServers.add(baseIceServer)
            // Extra servers are added only on a retry after an earlier FAILED ICE state; entries
            // whose isEmpty() is true are skipped.
            if (retryWithExtraIce) {
                ZennoRioHelpers.getConfig().getIceConfigs()?.forEach { iceConfig ->
                    if (iceConfig.isEmpty()) {
                        return@forEach
                    }
                    val extraIceServer = PeerConnection.IceServer.builder(iceConfig.iceUrl)
                        .setUsername(iceConfig.iceUser)
                        .setPassword(iceConfig.icePwd)
                        .createIceServer()
                    iceServers.add(extraIceServer)
                }
            }
            val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
                iceTransportsType = PeerConnection.IceTransportsType.ALL
                bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
                rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
                tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED

                // Keeps gathering candidates for the connection's lifetime, so onIceCandidate can
                // fire long after the answer is sent.
                continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY

                // 判定候选项不可写的最少检查次数与时间
                iceUnwritableMinChecks = 5
                iceUnwritableTimeMs = 5000
            }

            // peerConnectionObserver receives all ICE, data channel and track events for this
            // connection.
            peerConnection = peerConnectionFactory?.createPeerConnection(
                rtcConfig, peerConnectionObserver
            )
            peerConnection?.setAudioPlayout(true)
        }

        // Type and SDP text are taken straight from the signalling message.
        val sdp = SessionDescription(
            SessionDescription.Type.fromCanonicalForm(message?.data?.sdp?.type),
            message?.data?.sdp?.sdp
        )

        // The remote description must be set before the answer is created; both results arrive in
        // sdpObserver.
        peerConnection?.setRemoteDescription(sdpObserver, sdp)
        peerConnection?.createAnswer(sdpObserver, mediaConstraints)
    }

    /**
     * Sends input only while the data channel is OPEN; otherwise the event is dropped without
     * notice.
     */
    override fun sendGamePadEvent(event: GamePadEvent) {
        if (dataChannelState == DataChannel.State.OPEN) {
            // Event codes 2, 3, 4 and 6 are treated as touch; with multi-touch on, code 6 goes out
            // as JSON instead.
            val isTouchEvent = arrayOf(2, 3, 4, 6).contains(event.event)
            val multiTouchEnabled = X4Services.settings().isMultiTouch()
            val enableTouchPointerEvents = multiTouchEnabled && event.event == 6

            // Touch events become binary packets from genByteBuffer, and every other event becomes
            // UTF-8 JSON.
            val buffer = if (isTouchEvent && !enableTouchPointerEvents) {
                if (multiTouchEnabled) {
                    // A multi-touch event without an action sends nothing.
                    val action = event.action ?: return
                    // The low byte is the action type and the next byte the pointer index; for
                    // example action 0x0105 gives type 5 (ACTION_POINTER_DOWN) and index 1.
                    val actionType = action.toInt() and 0x000000FF
                    when (actionType) {
                        MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                            val pointerIndex =
                                (action.toInt() and 0x0000FF00) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                            // A missing pointer leaves the coordinates at 0,0.
                            val pointer = event.touchEvent?.pointers?.getOrNull(pointerIndex)
                            event.axialx = pointer?.x ?: 0f
                            event.axialy = pointer?.y ?: 0f
                            // Pointer down or up is sent as a plain DOWN or UP at that pointer's
                            // position, so the receiver sees one single-touch packet.
                            event.action = if (actionType == MotionEvent.ACTION_POINTER_DOWN) {
                                MotionEvent.ACTION_DOWN
                            } else {
                                MotionEvent.ACTION_UP
                            }
                            event.genByteBuffer()
                        }
                        else -> {
                            // Any other multi-touch action sends one packet per pointer, each
                            // reusing the same event with that pointer's x and y, then returns so
                            // the send below is skipped.
                            event.touchEvent?.pointers?.forEach { pointer ->
                                event.axialx = pointer.x
                                event.axialy = pointer.y
                                val buffer = event.genByteBuffer()
                                dataChannel?.send(
                                    DataChannel.Buffer(
                                        buffer,
                                        true
                                    )
                                )
                            }
                            return
                        }
                    }
                } else {
                    // Single-touch mode sends the event's own coordinates as one binary packet.
                    event.genByteBuffer()
                }
            } else {
                val json = ZennoRioHelpers.toJsonString(event)
                ByteBuffer.wrap(
                    json.toByteArray(
                        Charset.forName(
                            "utf-8"
                        )
                    )
                )
            }
            // The buffer goes out as a binary message.
            dataChannel?.send(DataChannel.Buffer(buffer, true))
        }
    }

    /**
     * Handles only the answer flow: onCreateSuccess is reached from createAnswer, and this same
     * observer is passed to setLocalDescription, so set results land in onSetSuccess or
     * onSetFailure.
     */
    val sdpObserver: SdpObserver = object : SdpObserver {
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            // The answer is applied locally before it is sent, so candidates can start gathering.
            peerConnection?.setLocalDescription(
                this,
                SessionDescription(sessionDescription.type, sessionDescription.description)
            )
            // Wraps the answer as an "_answer" message holding the canonical type string and the
            // SDP text.
            val message = X4CGMessage<X4CGSdpMessageContent?>().apply {
                event = "_answer"
                data = X4CGSdpMessageContent().apply {
                    sdp = X4CGSdpMessageContent.Sdp().apply {
                        type = sessionDescription.type.canonicalForm()
                        sdp = sessionDescription.description
                    }
                }
            }
            val sdpJsonString = ZennoRioHelpers.toJsonString(message)
            // The JSON is also given to PeerMessageListener together with an AnswerSendCallback
            // for this instance.
            ZennoRioHelpers.getSignalClient().sendMessage(
                sdpJsonString,
                PeerMessageListener(AnswerSendCallback(this@PeerConnectionProtocol), sdpJsonString)
            )
            // Stream preparation is reported as soon as the answer is handed to signalling, not
            // when it is delivered.
            ZennoRioHelpers.getPlayerListener().onStreamPrepared()
        }

        override fun onSetSuccess() {}
        // Failure to create the answer reports 41003; failure to set either description reports
        // 41002.
        override fun onCreateFailure(error: String) {
            ZennoRioHelpers.getPlayerListener().onError("41003")
        }

        override fun onSetFailure(error: String) {
            ZennoRioHelpers.getPlayerListener().onError("41002")
        }
    }

    val peerConnectionObserver: PeerConnection.Observer = object : PeerConnection.Observer {
        override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {}
        // Stores the state so the stats methods can check for CONNECTED.
        override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
            this@PeerConnectionProtocol.iceConnectionState = iceConnectionState
            when (iceConnectionState) {
                PeerConnection.IceConnectionState.CONNECTED -> {
                    // On connect the connect timeout is cancelled and, unless playback is paused,
                    // a first-frame timeout of the configured duration is started.
                    ZennoRioHelpers.getTimeoutScheduler().cancelByName("TAG_STREAM_CONNECT_TIME_OUT")
                    if (!ZennoRioHelpers.getPlayerListener().isPaused()) {
                        ZennoRioHelpers.getTimeoutScheduler().schedule(
                            "TAG_STREAM_FIRST_FRAME_RECEIVE_TIME_OUT",
                            ZennoRioHelpers.getConfig().getDuration()
                        ) {
                            // The timeout callback returns false without reporting if paused when
                            // it fires, otherwise reports 41005 and returns true.
                            if (ZennoRioHelpers.getPlayerListener().isPaused()) {
                                false
                            } else {
                                ZennoRioHelpers.getPlayerListener().onError("41005")
                                true
                            }
                        }
                    }
                    ZennoRioHelpers.getPlayerListener().onStreamConnected()
                    ZennoRioHelpers.getStreamMonitor().pauseStream()
                }

                // Only sets the flag; the retry with extra ICE servers happens on the next
                // handleRemoteOffer.
                PeerConnection.IceConnectionState.FAILED -> useExtraIceConfig = true

                else -> {}
            }
        }

        override fun onIceConnectionReceivingChange(b: Boolean) {}
        override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {}

        // Each local candidate is sent as an "_ice_candidate" message through the signal client's
        // encrypted send.
        override fun onIceCandidate(iceCandidate: IceCandidate) {
            val message = X4CGMessage<X4CGSdpMessageContent?>().apply {
                event = "_ice_candidate"
                data = X4CGSdpMessageContent().apply {
                    candidate = X4CGSdpMessageContent.ExIceCandidate(
                        iceCandidate.sdp,
                        iceCandidate.sdpMLineIndex,
                        iceCandidate.sdpMid
                    )
                }
            }
            ZennoRioHelpers.getSignalClient().sendEncryptedMessage(
                ZennoRioHelpers.toJsonString(message)
            )
        }

        override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate?>) {}
        // Keeps only the text before the first colon, so info "a:b:c" adds "a".
        override fun onIceCandidateInfo(info: String) {
            val temp: List<String> = info.split(":")
            if (temp.isNotEmpty()) {
                iceCandidateInfos?.apply {
                    add(temp[0])
                    // Once a 21st entry is added the oldest is dropped, keeping the newest 20.
                    if (size > MAX_ICE_CANDIDATE_INFOS) {
                        removeFirst()
                    }
                }
                // The whole list is sent as JSON to the stream monitor after every info, not only
                // once it changes.
                ZennoRioHelpers.getStreamMonitor().onStreamError(iceCandidateInfos?.let {
                    ZennoRioHelpers.toJsonString(
                        it
                    )
                })
            }

        }

        override fun onAddStream(mediaStream: MediaStream) {}
        override fun onRemoveStream(mediaStream: MediaStream) {}
        // A channel labelled AUDIO_PROXY is handed to the data channel registry, while any other
        // becomes the input channel; the observer is then registered on whichever channel the
        // field holds.
        override fun onDataChannel(dataChannel: DataChannel) {
            if (dataChannel.label() == "AUDIO_PROXY") {
                ZennoRioHelpers.getDataChannelRegistry().onDataChannel("AUDIO_PROXY", dataChannel)
            } else {
                this@PeerConnectionProtocol.dataChannel = dataChannel
            }
            this@PeerConnectionProtocol.dataChannel?.registerObserver(object : DataChannel.Observer {
                override fun onBufferedAmountChange(l: Long) {}

                // Only binary messages are handled; text messages are ignored.
                override fun onMessage(buffer: DataChannel.Buffer?) {
                    if (buffer?.binary == true) {
                        (buffer.data as Buffer).mark()

                        // The position is marked first so a non-file packet can be rewound and
                        // read whole.
                        val pkgHead = buffer.data.get()
                        // File packets are laid out as 0xFF, a type byte, a 4-byte total size,
                        // then the payload; type 0x01 is the only type handled, and others are
                        // dropped.
                        if (pkgHead == 0xFF.toByte()) {

                            // 读取包类型
                            val pkgType = buffer.data.get()
                            when (pkgType) {
                                0x01.toByte() -> {
                                    // 文件包
                                    val pkgSize = buffer.data.getInt()
                                    // 开始接收文件
                                    totalSize = pkgSize.toLong()
                                    // onStart fires only for the first chunk, while receivedSize
                                    // is still zero.
                                    if (receivedSize == 0L) {
                                        downloadListener?.onStart()
                                    }
                                    val byteArray = ByteArray(buffer.data.remaining())
                                    buffer.data.get(byteArray, 0, byteArray.size)
                                    receivedSize += byteArray.size
                                    // Values are copied so the posted task uses this chunk's
                                    // counts and stream even if later packets or a new download
                                    // change the fields.
                                    val received = receivedSize
                                    val total = totalSize
                                    val out = fileOutputStream
                                    val thread = receiveThread
                                    // 在文件接收线程中写入文件
                                    receiveHandler?.post {
                                        try {
                                            out?.channel?.write(ByteBuffer.wrap(byteArray))
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            downloadListener?.onError(e.message ?: "")
                                            closeDownload(out, thread)
                                            return@post
                                        }
                                        // For example 512 of 2048 bytes gives 25.
                                        val progress =
                                            (received * 1.0f / total * 100).toInt()
                                        // When the byte count reaches the total, progress 100 and
                                        // onFinsh are reported and the stream and thread are
                                        // closed.
                                        if (received >= total) {
                                            downloadListener?.onDownloadProgress(100)
                                            downloadListener?.onFinsh()
                                            closeDownload(out, thread)
                                        } else {
                                            downloadListener?.onDownloadProgress(progress)
                                        }
                                    }
                                }
                            }
                        } else {
                            (buffer.data as Buffer).reset()
                            // After the reset the whole buffer, first byte included, is decoded as
                            // UTF-8 JSON.
                            if (buffer.data.remaining() != 0) {
                                val array = ByteArray(buffer.data.remaining())
                                buffer.data[array]
                                val jsonString = String(array, Charsets.UTF_8)
                                val token: TypeToken<GamePadEvent?> = object : TypeToken<GamePadEvent?>() {}
                                var event: GamePadEvent? = null
                                try {
                                    // A parse error leaves event null, so neither branch below
                                    // runs.
                                    event = Gson().fromJson<GamePadEvent?>(jsonString, token.type)
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                } catch (e: JsonIOException) {
                                    e.printStackTrace()
                                }
                                val eventType = event?.event
                                when (eventType) {
                                    // Event 65281 turns input on when action is 0, and off for any
                                    // other or missing action.
                                    65281 -> {
                                        val action = event?.action
                                        val isOpen = action != null && action == 0
                                        ZennoRioHelpers.getPlayerListener().setInputEnabled(isOpen)
                                    }

                                    // Event 65282 reports the IME open when action is 0, passing
                                    // the soft input type and options.
                                    65282 -> {
                                        val action = event?.action
                                        val isOpen = action != null && action == 0
                                        val softInputEvent = event?.softInputEvent
                                        // When softInputEvent is absent, inputType 1 and
                                        // imeOptions 6 are passed. The scroll-speed callback does
                                        // something only while the IME is open.
                                        ZennoRioHelpers.getPlayerListener().onIMEStateChanged(
                                            isOpen,
                                            if (softInputEvent != null) softInputEvent.inputType else 1,
                                            if (softInputEvent != null) softInputEvent.imeOptions else 6,
                                            if (isOpen) ({ scrollSpeed: Float ->
                                                val inputHandler =
                                                    ServiceRegistry.getInstance(GameInputHandler::class.java)!!
                                                // Requires a GameInputHandler in the ServiceRegistry
                                                // when the callback runs; the !! throws otherwise.
                                                inputHandler.setScrollSpeed(scrollSpeed)
                                            }) else ({ _: Float -> })
                                        )
                                    }
                                }
                            }
                        }
                    }

                }

                // Re-reads the state from the field's channel rather than from the callback.
                override fun onStateChange() {
                    dataChannelState = this@PeerConnectionProtocol.dataChannel?.state()
                }
            })
        }

        override fun onRenegotiationNeeded() {}
        // Video tracks are enabled and forwarded; audio tracks are kept for volume control.
        override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<MediaStream>) {
            val track = rtpReceiver.track()
            when (track) {
                is VideoTrack -> {
                    track.setEnabled(true)
                    track.addSink(object : VideoSink {
                        override fun onFrame(videoFrame: VideoFrame) {
                            // The player's sink is looked up on every frame, so it can change
                            // mid-stream; a null sink drops the frame.
                            ZennoRioHelpers.getPlayerListener().getVideoSink()?.onFrame(videoFrame)
                        }
                    })
                }

                is AudioTrack -> {
                    audioTrack = track
                }
            }
        }

    }

    /**
     * Disposes the channel and connection and clears per-connection state, but keeps the factory
     * and leaves download state untouched.
     */
    fun resetConnection() {
        dataChannel?.dispose()
        dataChannel = null

        peerConnection?.dispose()
        peerConnection = null
        audioTrack = null

        iceConnectionState = null
        dataChannelState = null
        // Clearing this is why handleRemoteOffer reads it before calling here.
        useExtraIceConfig = false

    }

    /**
     * Runs on an io scheduler: closes any previous download's stream and thread, opens the target
     * file and starts a fresh receive thread with counters at zero.
     */
    override fun startDownload(saveToPath: File, dcDownloadFileListener: OnDcDownloadFileListener) {
        Observable.fromCallable {
            closeDownload(fileOutputStream, receiveThread)
            saveFile = File(saveToPath.path)
            fileOutputStream = FileOutputStream(saveFile)
            downloadListener = dcDownloadFileListener
            totalSize = 0
            receivedSize = 0
            receiveThread = HandlerThread("DC-Receive-Thread")
            receiveThread?.start()
            // The handler is bound to the new thread's looper; file chunks are posted here in
            // arrival order.
            receiveHandler = Handler(receiveThread!!.looper)
        }.subscribeOn(Schedulers.io())
            .subscribe({ }, { e ->
                e.printStackTrace()
                // Errors such as a failed file open go to the listener passed in, not the stored
                // one.
                dcDownloadFileListener.onError(e.message ?: "")
            })
    }

    /**
     * Closes the stream, printing any IOException, then always quits the thread; either argument
     * may be null.
     */
    private fun closeDownload(stream: FileOutputStream?, thread: HandlerThread?) {
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        thread?.quit()
    }

    /**
     * Outside CONNECTED the callback is never invoked.
     */
    override fun getRtcStats(rtcStatsCallback: Function1<RTCStatsReport?, Unit>) {
        if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
            peerConnection?.getStats { report -> rtcStatsCallback(report) }
        }
    }

    /**
     * Missing fields fall back to an empty mid and candidate and index 0; with no peer connection
     * the candidate is dropped.
     */
    override fun addRemoteIceCandidate(message: X4CGMessage<X4CGSdpMessageContent?>?) {
        val iceCandidate = IceCandidate(
            message?.data?.candidate?.sdpMid ?: "",
            message?.data?.candidate?.sdpMLineIndex ?: 0,
            message?.data?.candidate?.candidate ?: ""
        )
        peerConnection?.addIceCandidate(iceCandidate)
    }

    /**
     * Uses the older stats API with no track filter; like getRtcStats, it does nothing unless
     * connected.
     */
    override fun getStatsReports(rtcStatsCallback: Function1<Array<StatsReport>?, Unit>) {
        if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
            peerConnection?.getStats({ reports -> rtcStatsCallback(reports) }, null)

        }
    }

    /**
     * Unlike resetConnection, also disposes the factory so the next offer builds a new one.
     */
    override fun destroy() {
        resetConnection()
        peerConnectionFactory?.dispose()
        peerConnectionFactory = null
    }

    override fun setVolume(volume: Int) {
        // Maps a 0–100 scale to the track's gain, for example 50 gives 0.5.
        audioTrack?.setVolume(volume / 100.0)
    }


    /**
     * Empty constraints shared by every createAnswer call.
     */
    val mediaConstraints: MediaConstraints by lazy { MediaConstraints() }

    companion object {
        /**
         * Upper bound for iceCandidateInfos, enforced in onIceCandidateInfo.
         */
        private const val MAX_ICE_CANDIDATE_INFOS = 20
    }
}
