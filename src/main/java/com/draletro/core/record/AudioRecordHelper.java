/*
 * Captures microphone audio, encodes it to AAC and sends each frame through the player's sender.
 * Frames are also written to a local file when saving is on. startRecording checks permission,
 * builds the encoder and recorder, then starts two pool workers. The record worker reads 16-bit
 * little-endian PCM chunks, may amplify them, and puts them on a bounded queue. The encode worker
 * drains that queue into MediaCodec and adds an ADTS header to each output frame before writing
 * and sending it. The volatile recording flag controls both loops, and stopRecord waits for both
 * workers before it releases the codec and stream.
 */
package com.draletro.core.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Environment;

import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.datacenter.AppData;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.helper.LightPermissionManager;
import com.draletro.core.utils.ByteUtils;
import com.draletro.core.utils.DeviceUtils;
import com.draletro.play.api.OnAudioListener;
import com.draletro.play.binding.video.LightPlayViewManager;
import com.draletro.play.deviceInfo.DeviceInfoEntity;
import com.draletro.play.deviceInfo.DeviceInfoManager;
import com.draletro.play.utils.PermissionUtils;
import com.draletro.player.PlayerManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AudioRecordHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never sees a half-built instance.
     */
    public static volatile AudioRecordHelper instance;

    private AudioRecordHelper() {}

    public static AudioRecordHelper getInstance() {
        if (instance == null) {
            synchronized (AudioRecordHelper.class) {
                if (instance == null) {
                    instance = new AudioRecordHelper();
                }
            }
        }
        return instance;
    }

    public String outputPath;
    public FileOutputStream fileOutputStream;
    private BufferedOutputStream bufferedOutputStream;

    public File outputFile;

    /**
     * Volatile because the record and encode workers poll it while startRecording and
     * stopRecording change it on other threads.
     */
    private volatile boolean recording;

    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }

    /**
     * 音量放大算法
     *
     * @param data 音频数据
     * @return 返回放大倍数
     */
    private double calculateVolumeMultiplier(short[] data) {
        // Finds the chunk's peak absolute sample. For an all-zero chunk the peak stays 0, so
        // 32768.0 / 0 gives Infinity, which later clamps to 10.
        int curMaxVolume = 0;
        for (int i = 0; i < data.length; i++) {
            if (curMaxVolume < Math.abs(data[i])) {
                curMaxVolume = Math.abs(data[i]);
            }
        }
        // Example: a peak of 2000 gives about 16.4, which is at least 10, so the result is 10. A
        // peak of 5000 gives about 6.6, so the result is 0 and the caller leaves the chunk
        // unchanged.
        double multiplier = 32768.0 / curMaxVolume;
        VIULogger.d(TAG, "multiplier: " + multiplier);
        //可放大倍数不小于10时按10倍放大，否则不放大
        if (multiplier >= VOLUME_SCALE_UPPER_LIMI) {
            multiplier = VOLUME_SCALE_UPPER_LIMI;
        } else {
            multiplier = 0;
        }
        return multiplier;
    }

    public static final String TAG = "AudioRecordHelper";
    //audio object
    private AudioRecord audioRecord;
    public byte[] readBuffer;
    private int bufferSize = 8 * 1024;
    private boolean saveToFile = true;
    private OnAudioListener audioListener;
    //AcousticEchoCanceler 回声抑制处理  AEC（Acoustic Echo Canceller）即回声消除，它是语音处理中重要的一个环节，在语音通信以及人机语音交互系统中都有着广泛的应用
    private AcousticEchoCanceler echoCanceler;
    private int audioSessionId;
    private MediaCodec encoder;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;

    private ExecutorService executor;
    /**
     * Bounded at 10 chunks by startRecording. When it is full, enqueuePcm blocks the record worker
     * until the encoder catches up.
     */
    private ArrayBlockingQueue<byte[]> pcmQueue;
    /**
     * Set by each worker when it starts, so awaitWorkers can tell when it is running on a worker
     * thread.
     */
    private volatile Thread recordThread;
    private volatile Thread encodeThread;

    private boolean isDeviceNeedScale() {
        // A null or empty cloud list turns scaling off without reading device info.
        List<String> deviceList = CloudConfigCenter.getInstance().getConfig().getBody().getAudioVolumeAdjustList();
        if (deviceList == null || deviceList.size() == 0) {
            return false;
        }
        DeviceInfoEntity entity = DeviceInfoManager.getInstance().getDeviceInfo();
        // Matches the whole "brand-model-board-hardware" string case-insensitively against each
        // configured entry. Partial matches do not count.
        String regStr = entity.brand + "-" + entity.model + "-" + entity.board + "-" + entity.hardware;
        VIULogger.water(9, TAG, "reg device msg :" + regStr);
        for (int i = 0; i < deviceList.size(); i++) {
            if (regStr.equalsIgnoreCase(deviceList.get(i))) {
                return true;
            }
        }

        return false;
    }

    public synchronized void startRecording(boolean requestFromPermission) {
        // The device decides the scaling flag again on every start, which replaces any value set
        // through setNeedScaleAudio.
        this.needScaleAudio = isDeviceNeedScale();
        VIULogger.water(9, TAG, "check permission,is from permission ? " + requestFromPermission + " isNeedScaleAudio： " + needScaleAudio);
        if (PermissionUtils.checkSelfPermission(DataCenter.getInstance().getConnectState().appContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // requestFromPermission is true only when called from the grant callback. A second
            // failed check then reports a status instead of asking again, so the permission
            // request cannot loop.
            if (requestFromPermission) {
                //已经从权限中来了，在执行一次权限校验就放弃了
                statusMessage = "permission check again failed";
                VIULogger.water(9, TAG, statusMessage);
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2301, 0, 0, 0, statusMessage);
            } else {
                statusMessage = "no record permission，please apply!";
                VIULogger.water(9, TAG, statusMessage);
                LightPermissionManager.requestOrDispatchPermission(new RecordPermissionRequest(new String[]{Manifest.permission.RECORD_AUDIO}, 21000003));
            }
            return;
        }
        VIULogger.water(9, TAG, "check permission success ,start recorder");


        if (recording) {
            statusMessage = "current is still recording";
            VIULogger.water(9, TAG, statusMessage);
            return;
        }

        // Waits for workers left from an earlier session, so no old thread is still using the
        // shared codec, recorder or queue.
        awaitWorkers();
        recording = true;

        readBuffer = new byte[2048];
        executor = Executors.newFixedThreadPool(2);
        pcmQueue = new ArrayBlockingQueue<byte[]>(10);

        // The encoder is built before the recorder. On failure, both are released if they were
        // created, and the new executor is shut down while it is still idle.
        try {
            initAudioEncoder();
            initAudioRecord();
        } catch (Exception e) {
            VIULogger.e(TAG, e.toString());
            recording = false;
            awaitWorkers();
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            if (audioListener != null) {
                audioListener.onStatus(OnAudioListener.AudioStatus.START_ERROR);
            }
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                startRecordTask(AudioRecordHelper.this);
            }
        });
        executor.submit(new Runnable() {
            @Override
            public void run() {
                encodeTask(AudioRecordHelper.this);
            }
        });
    }

    public static void startRecordTask(AudioRecordHelper object) {
        object.startRecord();
    }

    private void startRecord() {
        // Recorded so that awaitWorkers, if it runs on this thread through stopRecord, skips
        // waiting on itself.
        recordThread = Thread.currentThread();
        try {
            VIULogger.water(3, TAG, "startRecord");
            // Output is test.aac, or scaleVolumeTest.aac when scaling. It goes under external
            // storage when write permission is granted or no view context exists; otherwise it
            // uses the app's external cache. Any file error only skips saving.
            if (saveToFile) {
                try {
                    String name = needScaleAudio ? "/scaleVolumeTest.aac" : "/test.aac";
                    if (LightPlayViewManager.getInstance().getContext() != null) {

                        if (DeviceUtils.checkPermissions(LightPlayViewManager.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RecorderTest" + name;
                        } else {
                            outputPath = LightPlayViewManager.getInstance().getContext().getExternalCacheDir().getAbsolutePath() + name;
                        }
                    } else {
                        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RecorderTest" + name;
                    }
                    outputFile = new File(outputPath);
                    if (!outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }
                    // Each session replaces the previous file.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    outputFile.createNewFile();
                    fileOutputStream = new FileOutputStream(outputFile);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 200 * 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            audioRecord.startRecording();

            if (audioListener != null) {
                audioListener.onStatus(OnAudioListener.AudioStatus.START_SUCCESS);
            }

            while (recording) {

                // Each read fills at most 2048 bytes. The recorder buffer is at least that size,
                // and the encoder accepts inputs up to 8 KB.
                int read = audioRecord.read(readBuffer, 0, 2048);
                if (read > 0) {
                    // The chunk is copied because readBuffer is reused on the next read while the
                    // queued chunk waits for the encoder.
                    byte[] data = Arrays.copyOf(readBuffer, read);
                    if (needScaleAudio) {
                        short[] shorts = bytesToShorts(data);
                        double multiplier = calculateVolumeMultiplier(shorts);
                        // Example: the sample 1500 becomes 15000. The clamps keep any product
                        // inside the 16-bit range.
                        if (multiplier != 0) {
                            for (int i = 0; i < shorts.length; i++) {
                                int temp = (int) (shorts[i] * multiplier);
                                if (temp <= Short.MAX_VALUE && temp >= Short.MIN_VALUE) {
                                    shorts[i] = (short) temp;
                                } else if (temp > Short.MAX_VALUE) {
                                    shorts[i] = Short.MAX_VALUE;
                                } else if (temp < Short.MIN_VALUE) {
                                    shorts[i] = Short.MIN_VALUE;
                                }
                            }
                        }
                        data = shortsToBytes(shorts);
                    }
                    enqueuePcm(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (audioListener != null) {
                audioListener.onStatus(OnAudioListener.AudioStatus.START_ERROR);
            }
        } finally {
            // The worker releases the recorder itself, so stopRecord usually finds it already null
            // after waiting.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    public void setAudioListener(OnAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public static void encodeTask(AudioRecordHelper object) {
        object.encodeLoop();
    }

    private void encodeLoop() {
        encodeThread = Thread.currentThread();
        try {
            ByteBuffer inputByteBuffer;
            byte[] pcmData;
            // Also keeps going after recording stops until the queue is drained, so PCM that was
            // already captured still gets encoded.
            while (recording || !pcmQueue.isEmpty()) {
                // Returns null right away when the queue is empty, and the loop then checks its
                // condition again.
                pcmData = dequeuePcm();
                if (pcmData == null) {
                    continue;
                }

                //1. input
                int inputIndex = encoder.dequeueInputBuffer(-1);
                if (inputIndex >= 0) {
                    inputByteBuffer = inputBuffers[inputIndex];
                    inputByteBuffer.clear();
                    // The chunk goes in with presentation time 0 and no flags.
                    inputByteBuffer.limit(pcmData.length);
                    inputByteBuffer.put(pcmData);
                    encoder.queueInputBuffer(inputIndex, 0, pcmData.length, 0, 0);
                }

                int index;
                //2. output
                do {
                    // The timeout is in microseconds, so 10 ms. Any negative index ends the drain,
                    // whether it is a timeout or a format or buffer change, until the next input
                    // is queued.
                    index = encoder.dequeueOutputBuffer(bufferInfo, 10 * 1000);
                    ByteBuffer outputByteBuffer;

                    if (index >= 0) {
                        // Example: an encoded size of 293 gives a 300-byte packet, with a 7-byte
                        // header followed by the payload.
                        int outDatasize = bufferInfo.size + 7; // 7 is ADTS size

                        outputByteBuffer = outputBuffers[index];
                        outputByteBuffer.position(bufferInfo.offset);
                        outputByteBuffer.limit(bufferInfo.offset + bufferInfo.size);

                        byte[] data = new byte[outDatasize];
                        writeAdtsHeader(data, outDatasize);

                        outputByteBuffer.get(data, 7, bufferInfo.size);
                        // Resets the position before the buffer goes back to the codec.
                        outputByteBuffer.position(bufferInfo.offset);

                        try {
                            if (saveToFile && bufferedOutputStream != null) {
                                bufferedOutputStream.write(data, 0, data.length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each frame is sent with the current wall-clock time, whether or not it
                        // was saved to the file.
                        byte[] sendAudio = ControlStreamer.packAudio(data, System.currentTimeMillis());

                        PlayerManager.getInstance().getSender().send(sendAudio);

                        VIULogger.water(3, TAG, "send encodePCM: " + ByteUtils.toLogString(sendAudio));

                        encoder.releaseOutputBuffer(index, false);
                    }
                } while (index >= 0);

            }
        } catch (Exception e) {
            // An encoder failure stops the record loop and drops queued PCM. The codec is still
            // released later by stopRecord.
            VIULogger.e(TAG, e.toString());
            recording = false;
            pcmQueue.clear();
            if (audioListener != null) {
                audioListener.onStatus(OnAudioListener.AudioStatus.START_ERROR);
            }
        }
    }

    private void enqueuePcm(byte[] pcmData) {
        try {
            pcmQueue.put(pcmData);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private byte[] dequeuePcm() {
        try {
            if (pcmQueue.isEmpty()) {
                return null;
            }
            return pcmQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used both as the ADTS profile field and with the ADTS formula, which needs profile minus 1.
     */
    private static final int AUDIO_AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    //mediaCodec
    private void initAudioEncoder() {
        try {
            AppData appData = DataCenter.getInstance().getConnectState();
            // Game type 1 selects 48 kHz. initAudioRecord and writeAdtsHeader use the same rule,
            // so the recorder, encoder and headers always agree on the rate.
            int audioSampleRate = appData != null && appData.getGameType() == 1 ? 48000 : 44100;
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, audioSampleRate, 1);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            VIULogger.water(9, TAG, "initAudioEncoder sampleRate: " + audioSampleRate);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves encoder null, and this turns that case into the exception that
        // startRecording's catch handles.
        if (encoder == null) {
            VIULogger.water(6, TAG, "create mediaEncode failed");
            throw new IllegalStateException("create mediaEncode failed");
        }
        encoder.start();
        // The buffer arrays are read once here, and encodeLoop indexes into them by codec buffer
        // index.
        inputBuffers = encoder.getInputBuffers();
        outputBuffers = encoder.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
    }

    private void initAudioRecord() {
        AppData appData = DataCenter.getInstance().getConnectState();
        int audioSampleRate = appData != null && appData.getGameType() == 1 ? 48000 : 44100;
        VIULogger.water(9, TAG, "initAudioRecord sampleRate: " + audioSampleRate);
        int bufferSize = AudioRecord.getMinBufferSize(
                audioSampleRate,
                16,
                2
        );
        // 创建 AudioRecord
        audioRecord = new AudioRecord(
                1,
                audioSampleRate,
                16,
                2,
                Math.max(bufferSize, 2048)
        );
        // Echo cancellation is attached to this recorder's session, so it has to be created after
        // the recorder.
        audioSessionId = audioRecord.getAudioSessionId();

        if (AcousticEchoCanceler.isAvailable()) {
            initAcousticEchoCanceler();
        } else {
            VIULogger.water(4, TAG, "Not Supported AEC");
        }
    }

    public void initAcousticEchoCanceler() {
        echoCanceler = AcousticEchoCanceler.create(audioSessionId);
        String log = "Get AcousticEchoCanceler is null, Not Supported AEC";
        if (echoCanceler != null) {
            echoCanceler.setEnabled(true);
            log = "Supported AEC, Enabled True";
        }
        VIULogger.water(4, TAG, log);
    }

    public boolean isRecording() {
        return recording;
    }

    public void writeAdtsHeader(byte[] packet, int packetLen) {
        int profile = AUDIO_AAC_PROFILE; // AAC LC
        AppData appData = DataCenter.getInstance().getConnectState();
        // Index 3 means 48 kHz and index 4 means 44.1 kHz, matching the rate chosen in the two
        // init methods.
        int freqIdx = appData != null && appData.getGameType() == 1 ? 3 : 4; // 48KHz : 44.1KHz
        int chanCfg = 1;  // mono
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9; // MPEG-2 Layer
        // With profile 2, index 4 and mono, the result is 64 + 16 + 0 = 80.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length, which includes the header, spans bytes 3 to 5. Example for 300:
        // byte 3 is 64, byte 4 is 37, and byte 5 is 4 << 5 plus 31, which is 159.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private volatile boolean paused = false;


    public void pauseRecord() {
        VIULogger.water(3, TAG, "pause");
        if (isRecording()) {
            // stopRecord clears paused, so the flag has to be set afterwards.
            stopRecord();
            paused = true;
        }

    }

    public void resumeRecord() {
        VIULogger.water(3, TAG, "resume");
        if (paused) {
            // Restarts with false, so if permission has been revoked it is requested again.
            startRecording(false);
        }
        paused = false;
    }

    private void awaitWorkers() {
        if (executor == null) {
            return;
        }
        // shutdown lets both submitted tasks finish. After recording is set to false they leave
        // their loops.
        executor.shutdown();
        Thread current = Thread.currentThread();
        // On a worker thread the wait is skipped, because that thread would be waiting for itself
        // to finish.
        if (current != recordThread && current != encodeThread) {
            try {
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The executor is still dropped even if it has not
                // finished.
                Thread.currentThread().interrupt();
            }
        }
        executor = null;
    }

    public synchronized boolean stopRecord() {
        paused = false;
        VIULogger.water(3, TAG, "stopRecord");
        // Clearing the flag before waiting is what lets both worker loops end, after the encoder
        // has drained the queue.
        recording = false;
        awaitWorkers();

        try {
            // Flushes the 200 KB buffer before closing. The stream is set to null even when
            // closing fails.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    bufferedOutputStream = null;
                }
            }
        }


        recording = false;
        if (audioRecord != null) {
            VIULogger.water(9, TAG, "stop recorder");
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
                if (audioListener != null) {
                    audioListener.onStatus(OnAudioListener.AudioStatus.STOP_ERROR);
                }
            } finally {
                audioRecord = null;
            }
        }

        // The encoder is stopped only after the workers have finished, so no dequeue call runs
        // against a stopped codec.
        if (encoder != null) {
            try {
                encoder.stop();
                encoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                encoder = null;
            }
        }
        if (echoCanceler != null) {
            echoCanceler.release();
        }
        // STOP_SUCCESS is reported, and true returned, even when stopping the recorder failed and
        // STOP_ERROR was already sent.
        if (audioListener != null) {
            audioListener.onStatus(OnAudioListener.AudioStatus.STOP_SUCCESS);
        }
        return true;
    }

    public void onPermissionDeny(String[] permissions) {
        VIULogger.water(3, TAG, "deny: " + Arrays.toString(permissions));
        if (audioListener != null) {
            audioListener.onStatus(OnAudioListener.AudioStatus.PERMISSION_DENY);
        }
    }

    public void onPermissionDenyNoAsk(String[] permissions) {
        VIULogger.water(3, TAG, "denyNoAsk: " + Arrays.toString(permissions));
        if (audioListener != null) {
            audioListener.onStatus(OnAudioListener.AudioStatus.PERMISSION_DENY_NOASK);
        }
    }

    public void onPermissionGranted(String[] permissions) {
        VIULogger.water(3, TAG, "grand: " + Arrays.toString(permissions));
        // Passes true so that a failed check after the grant does not ask for permission again.
        startRecording(true);
    }

    //声音是否需要放大
    private boolean needScaleAudio = false;
    /**
     * Both the amplification factor and the smallest headroom needed to apply it.
     */
    private static final double VOLUME_SCALE_UPPER_LIMI = 10;

    /**
     * byte数组转换为short数组（小端）
     */
    public short[] bytesToShorts(byte[] data) {
        // An odd byte count drops the last byte. Example: bytes 0x34, 0x12 become 0x1234.
        short[] shorts = new short[data.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) (((data[i * 2] & 0XFF)) | (data[i * 2 + 1] & 0XFF) << 8);
        }
        return shorts;
    }

    /**
     * short数组转换为byte数组（小端）
     */
    public byte[] shortsToBytes(short[] data) {
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The short is sign-extended before the shift, and the mask keeps one byte. Example:
            // -2 becomes 0xFE then 0xFF.
            bytes[i * 2] = (byte) (data[i] >>> (0) & 0xff);
            bytes[i * 2 + 1] = (byte) (data[i] >>> (8) & 0xff);
        }
        return bytes;
    }

    private String statusMessage;

    public void setNeedScaleAudio(boolean needScaleAudio) {
        this.needScaleAudio = needScaleAudio;
    }
}
