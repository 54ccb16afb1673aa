/*
 * Runs one cloud-game streaming session on the client side. The Builder collects the settings. The
 * constructor sets up the WebRTC peer connection factory, the renderer and the message engine.
 * start() connects the signalling client, and each signalling connection creates a peer connection
 * and an offer whose SDP is sent along with the renderer's size. The answer is then applied as the
 * remote description, and remote video is drawn into the SurfaceViewRenderer. Touch, sensor and
 * text input go out through the engine, while engine, signalling, peer and stats callbacks are
 * passed on to the GameEventListener. State that affects the session is changed inside tasks
 * posted to one HandlerThread, so the expected order is build, setListener, start, then stop or
 * restart, and finally release.
 */
package com.tencent.gamematrix.xfcg.yjp;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.ArrayMap;

import com.zennorio.paas.ChannelBridge;
import com.zennorio.paas.CloudMessageHub;
import com.zennorio.paas.CloudTaskRunner;
import com.zennorio.paas.GameEventListener;
import com.zennorio.paas.SdpUtils;
import com.zennorio.paas.SeiDataParser;
import com.zennorio.paas.SeiPerfCallback;
import com.zennorio.paas.SignallingClient;
import com.zennorio.paas.StreamSignallingClient;
import com.zennorio.paas.XfRtcPerfData;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmvideofilter.VideoFilter;
import com.tencent.gamematrix.xfcg.webrtc.peerconnection.XfRtcStatsCollector;
import com.tencent.gamematrix.xfcg.webrtc.view.FilterSurfaceViewRenderer;
import com.tencent.gamematrix.xfcg.webrtc.view.XfCgTextEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.tencwebrtc.AudioSource;
import org.tencwebrtc.AudioTrack;
import org.tencwebrtc.DataChannel;
import org.tencwebrtc.DefaultVideoDecoderFactory;
import org.tencwebrtc.EglBase;
import org.tencwebrtc.EglRenderer;
import org.tencwebrtc.FakeVideoEncoderFactory;
import org.tencwebrtc.IceCandidate;
import org.tencwebrtc.Loggable;
import org.tencwebrtc.Logging;
import org.tencwebrtc.MediaConstraints;
import org.tencwebrtc.MediaStream;
import org.tencwebrtc.MediaStreamTrack;
import org.tencwebrtc.PeerConnection;
import org.tencwebrtc.PeerConnectionFactory;
import org.tencwebrtc.RendererCommon;
import org.tencwebrtc.RtpReceiver;
import org.tencwebrtc.RtpTransceiver;
import org.tencwebrtc.SdpObserver;
import org.tencwebrtc.SessionDescription;
import org.tencwebrtc.Setting;
import org.tencwebrtc.SurfaceViewRenderer;
import org.tencwebrtc.ThreadUtils;
import org.tencwebrtc.VideoDecoderFactory;
import org.tencwebrtc.VideoTrack;

/**
 * One object serves as the listener for signalling, the peer connection, SDP results, the engine
 * channel and stats reports. Its callbacks can arrive on different threads. The ones that change
 * the connected or stopped state post their work to the handler thread instead of acting where
 * they are called.
 */
public class YjpRtcClient implements SignallingClient.SignallingListener, PeerConnection.Observer, SdpObserver, ChannelBridge.ChannelListener, XfRtcStatsCollector.StatsReportListener {
    private static final String TAG = "YjpRtcClient";
    /**
     * Identifies the local microphone track that createLocalAudioTrack adds to the offer.
     * STREAM_ID below is the single stream id that track is attached to.
     */
    private static final String AUDIO_TRACK_ID = "TencAudioTrackTenc";
    private static final String STREAM_ID = "ARDAMS";

    /**
     * Both values are used as the reason given to stopInner and forwarded through
     * signalingClient.sendMessage. onDisconnected compares its reason with RESTART_CMD to decide
     * whether to run start() again.
     */
    private static final String RESTART_CMD = "CMD_RESTART";
    private static final String STOP_CMD = "CMD_STOP";

    private static final int DEFAULT_LIMIT = 16;

    /**
     * Read only once, when the constructor creates the StreamSignallingClient. It must therefore
     * be assigned before Builder.build(); setting it later has no effect on clients that already
     * exist.
     */
    public static String serverUrl;

    private GameEventListener listener;

    /**
     * startHandlerThread creates this pair each time start() runs, and disposeHandlerThread clears
     * it. While handler is null, stop, restart, release, switchVoice, switchAudio and
     * setAudioVolume only log and return.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Starts as true. It becomes false in the task posted by start() and true again in the task
     * posted by stop(). Both writes run on the handler thread, where it is also read.
     */
    private boolean stopped = true;
    /**
     * Set by the onConnectionChange task when the state is CONNECTED, and cleared on DISCONNECTED
     * or FAILED. switchVoice, switchAudio and setAudioVolume drop their request while it is false.
     */
    private boolean connected = false;

    private final Logging.Severity logSeverity = Logging.Severity.LS_WARNING;

    private final String gameId;
    private final String deviceId;
    private final String instanceId;
    private final String appId;
    private final String room;
    private final String controlKey;
    private final String userId;
    private final int minBitrate;
    private final int maxBitrate;
    private final String fieldTrials;
    /**
     * The three dump settings are used only by setupDumpBitstream. An empty or null dumpPath turns
     * dumping off altogether, whatever dumpRecvBitStream says.
     */
    private final boolean dumpRecvBitStream;
    private final long dumpSize;
    private final String dumpPath;

    private final boolean preferH265;
    private final int direction;
    private final int resolutionLevel;
    private final int fps;
    /**
     * The constructor never leaves this null: a missing array from the Builder is replaced by an
     * empty one, which makes initSensors and uninitSensors do nothing.
     */
    private final int[] sensorTypes;
    /**
     * The divisor in setAudioVolume. When it is 0, every requested volume becomes 0.
     */
    private final double maxAudioVolume;
    /**
     * The value 1 allows the soft keyboard and keyboard-height requests. The value 2 is passed as
     * a true flag to the CloudMessageHub constructor.
     */
    private final int computerArch;
    private final StreamSignallingClient signalingClient;
    private final EglBase eglBase;
    private final PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;

    private AudioTrack localAudioTrack;
    private AudioSource localAudioSource;
    private AudioTrack remoteAudioTrack;

    private final SurfaceViewRenderer renderer;
    private final ChannelBridge engine;

    private boolean resumePending;
    private boolean legacyMode = false;
    private boolean fallbackMode = false;
    private boolean strictMode = false;
    private boolean voiceEnabled = false;
    private boolean debugMode = false;
    private boolean verboseMode = false;
    /**
     * Set to true when a remote audio track arrives in onAddTrack, then follows whatever
     * switchAudio last applied.
     */
    private boolean remoteAudioEnabled;
    private final XfRtcStatsCollector statsCollector = new XfRtcStatsCollector();
    /**
     * Counts touch events that the renderer's touch listener forwarded while input was enabled. It
     * is incremented on the UI thread, read by getEventCounter and cleared by resetEventCounter.
     */
    private long eventCounter = 0L;

    private SensorEventListener sensorListener;
    private boolean sensorsActive = false;
    /**
     * Changed through setInputEnabled. It only gates the renderer's own touch listener;
     * onSendTouchEvent forwards events without checking it.
     */
    private boolean inputEnabled = true;

    /**
     * The steps run in this order for a reason. eglBase has to exist before
     * createPeerConnectionFactory, which may share its context with the decoder, and before
     * initRenderer, which passes it to renderer.init. The engine has to exist before
     * setTextEditor, sendSessionInfo and initRenderer, because each of them calls it. Building the
     * client therefore already initializes the global peer connection factory and queues renderer
     * setup.
     */
    private YjpRtcClient(Builder builder) {
        renderer = Builder.getSurfaceViewRenderer(builder);

        gameId = Builder.getGameId(builder);
        deviceId = Builder.getDeviceId(builder);
        instanceId = Builder.getInstanceId(builder);
        appId = Builder.getAppId(builder);
        room = Builder.getRoom(builder);
        controlKey = Builder.getControlKey(builder);
        userId = Builder.getUserId(builder);
        minBitrate = Builder.getMinBitrate(builder);
        maxBitrate = Builder.getMaxBitrate(builder);
        // Takes a snapshot of the trial string with a trailing newline added. Builder toggles
        // called after build() do not reach this client.
        fieldTrials = Builder.getFieldTrials(builder).toString() + "\n";
        dumpRecvBitStream = Builder.isDumpRecvBitStream(builder);
        dumpPath = Builder.getDumpPath(builder);
        dumpSize = Builder.getDumpSize(builder);

        preferH265 = Builder.isPreferH265(builder);
        direction = Builder.getDirection(builder);
        resolutionLevel = Builder.getResolutionLevel(builder);
        fps = Builder.getFps(builder);
        // The getter is called twice. A null array becomes an empty one, so later code can loop
        // without checking for null.
        sensorTypes = Builder.getSensorTypes(builder) != null ? Builder.getSensorTypes(builder) : new int[0];
        maxAudioVolume = Builder.getMaxAudioVolumeConfig(builder);
        computerArch = Builder.getComputerArch(builder);
        signalingClient = new StreamSignallingClient(Builder.isProd(builder), serverUrl, this);
        eglBase = EglBase.create();
        peerConnectionFactory = createPeerConnectionFactory(builder);
        // The second argument is true only when computerArch is 2, which is also the Builder's
        // default.
        engine = new CloudMessageHub(true, Builder.getComputerArch(builder) == 2, this);

        // Runs before any session exists. Text committed in the editor goes straight to the
        // engine, whether or not start() has been called.
        setTextEditor(Builder.getXfcgTextEditor(builder));
        sendSessionInfo();
        initRenderer(
                Builder.isHardwareDecode(builder), Builder.getFrameWidth(builder), Builder.getFrameHeight(builder), Builder.getSuperResolution(builder), Builder.getSuperResolutionCallback(builder)
        );
        setupRenderer();
        setupDumpBitstream();

        // The listener field is read each time a callback fires, so calling setListener after
        // build() still receives stats batches and codec names.
        statsCollector.setEventListener(
                new XfRtcStatsCollector.StatsEventListener() {
                    @Override
                    public void onStatsBatch(XfRtcPerfData record) {
                        if (null != listener) {
                            listener.onStatsData(record);
                        }
                    }
                    @Override
                    public void onCodecDetected(String codecName) {
                        if (null != listener) {
                            listener.onStatus(codecName);
                        }
                    }
                }
        );
        statsCollector.setReportListener(this);
    }

    /**
     * Does nothing unless dumpPath is non-empty. If mkdirs fails, the failure is only logged and
     * Setting.configure is still applied with the same path.
     */
    private void setupDumpBitstream() {
        CGLog.i(TAG, "setupDumpRecvBitStream");
        if (!TextUtils.isEmpty(dumpPath)) {
            File dumpDir = new File(dumpPath);
            if (!dumpDir.exists()) {
                boolean created = dumpDir.mkdirs();
                CGLog.i(TAG, "set dump path " + dumpDir.getAbsolutePath() + " " + created);
            }
            Setting setting = new Setting();
            setting.dump_received_bitstream = dumpRecvBitStream;
            setting.dump_path = dumpPath;
            setting.dump_size = dumpSize;
            setting.configure();
            CGLog.i(TAG, "finish setting.configure()");
        }
    }

    /**
     * The touch listener always returns true, so it consumes every touch even while input is
     * disabled. Views underneath the renderer never receive touches.
     */
    private void setupRenderer() {
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        renderer.setEnableHardwareScaler(true);
        renderer.setZOrderMediaOverlay(true);
        renderer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (inputEnabled) {
                    // Counted before sending, and only for touches that are actually forwarded.
                    // Touches dropped because input is disabled are not counted.
                    eventCounter = eventCounter + 1L;
                    engine.sendTouchEvent(event);
                }
                return true;
            }
        });
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        CGLog.i(TAG, "onAddStream");
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        CGLog.i(TAG, "onAddTrack");
        // Only video and audio tracks are handled here. A video track is attached to the renderer,
        // and an audio track is kept so switchAudio and setAudioVolume can act on it later.
        MediaStreamTrack track = receiver.track();
        if (track instanceof VideoTrack) {
            CGLog.i("onAddTrack VideoTrack");
            attachRemoteVideo((VideoTrack) track);
        } else if (track instanceof AudioTrack) {
            CGLog.i("onAddTrack VideoTrack");
            remoteAudioTrack = (AudioTrack) track;
            remoteAudioEnabled = true;
        }
    }

    @Override
    public void onChannelAck(String data) {
        if (listener != null) {
            listener.onChannelData(data);
        }
    }

    @Override
    public void onChannelData(String data) {
        if (listener != null) {
            listener.onChannelData(data);
        }
    }

    /**
     * Each signalling connection disposes any earlier peer connection inside createPeerConnection,
     * passes the new one to the engine and starts an offer. The reconnect flag does not change
     * this path.
     */
    @Override
    public void onConnected(boolean reconnect) {
        peerConnection = createPeerConnection();
        engine.setPeerConnection(peerConnection);
        createOffer();
    }

    /**
     * The state is handled on the handler thread so that connected and stopped change only there.
     * A state change that arrives before start() or after release() is logged and dropped. NEW and
     * CLOSED produce no listener call.
     */
    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        if (handler == null) {
            CGLog.i(TAG, "onConnectionChange ignored caused by rtc handler is null");
            return;
        }

        handler.post(
                new Runnable() {
                    public void run() {
                        CGLog.i(TAG, "onConnectionChange(" + newState + ")");
                        if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                            // A CONNECTED that arrives after stop() has been handled is ignored.
                            // This keeps the listener from being told about a session that has
                            // already been torn down.
                            if (stopped) {
                                CGLog.w("ignore connection connected caused by stopped");
                                return;
                            }

                            connected = true;
                            if (listener != null) {
                                listener.onConnected();
                            }
                            // Stats polling starts on whichever peer connection the field holds
                            // right now. stopInner stops it again before that connection is
                            // disposed.
                            statsCollector.startCollecting(peerConnection, 1);
                        } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                            connected = false;
                            if (listener != null) {
                                listener.onResume();
                            }
                        } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                            connected = false;
                            if (listener != null) {
                                listener.onClose();
                            }
                        } else if (newState == PeerConnection.PeerConnectionState.CONNECTING) {
                            if (listener != null) {
                                listener.onPause();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Disposes the previous connection first, so only one exists at a time. The ICE server list is
     * empty, Unified Plan semantics are used, and the audio jitter buffer is capped at 10 packets
     * with fast accelerate enabled.
     */
    private PeerConnection createPeerConnection() {
        disposePeerConnection("before create");

        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);

        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        configuration.audioJitterBufferMaxPackets = 10;
        configuration.audioJitterBufferFastAccelerate = true;
        return peerConnectionFactory.createPeerConnection(configuration, this);
    }

    @Override
    public void onCreateFailure(String errMsg) {
        CGLog.e(TAG, "onCreateFailure(" + errMsg + ")");
    }

    /**
     * The codec preference is rewritten into the SDP before setLocalDescription. This way the
     * local description and the SDP sent to the server are the same text.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        if (preferH265) {
            sessionDescription.description =
                    SdpUtils.preferCodec(
                            "H265",
                            sessionDescription.description,
                            "m=video"
                    );
        }

        CGLog.i(TAG, "offer: \n" + sessionDescription.description);
        peerConnection.setLocalDescription(this, sessionDescription);

        int width = renderer.getWidth();
        int height = renderer.getHeight();
        // The renderer reports width or height 0 until layout has happened. In that case the send
        // is posted to the view so that sendOffer reads the measured size. For example, a renderer
        // laid out at 1080 by 2340 sends param.res.width 1080 and param.res.height 2340.
        if (width == 0 || height == 0) {
            renderer.post(
                    () -> sendOffer(sessionDescription)
            );
        } else {
            signalingClient.sendRequest(buildOfferParams(sessionDescription.description, width, height));
        }

        // The listener receives the offer SDP right away, even when the offer itself is still
        // waiting for layout.
        if (listener != null) {
            listener.onInfo(sessionDescription.description);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        CGLog.i(TAG, "onDataChannel");
    }

    /**
     * Sends the stream settings and then the device id with the control key over the newly
     * connected channel. The casts narrow the values: resolutionLevel becomes a byte, and fps and
     * the bitrates become shorts. A maxBitrate of 40000 therefore arrives as -25536.
     */
    @Override
    public void onDataChannelConnected(String label) {
        engine.sendKeyState(label, (byte) resolutionLevel, (short) fps, (short) minBitrate, (short) maxBitrate);
        engine.sendStringTriple(label, deviceId, controlKey);

        if (listener != null) {
            listener.onDataChannelConnected(label);
        }
    }

    @Override
    public void onGalleryOpen() {
        if (listener != null) {
            listener.onGalleryOpen();
        }
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        CGLog.i(TAG, "onIceCandidate");
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        CGLog.i(TAG, "onIceCandidatesRemoved");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        CGLog.i(TAG, "onIceConnectionChange(" + iceConnectionState + ")");
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        CGLog.i(TAG, "onIceConnectionReceivingChange");
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        CGLog.i(TAG, "onIceGatheringChange");
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        CGLog.i(TAG, "onRemoveStream");
    }

    @Override
    public void onRenegotiationNeeded() {
        CGLog.i(TAG, "onRenegotiationNeeded");
    }

    @Override
    public void onSetFailure(String errMsg) {
        CGLog.e(TAG, "onSetFailure(" + errMsg + ")");
    }

    @Override
    public void onSetSuccess() {
        CGLog.i(TAG, "onSetSuccess");
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        CGLog.i(TAG, "onSignalingChange");
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        CGLog.i(TAG, "onTrack");
    }

    /**
     * Every call replaces the handler thread, so a second start() abandons tasks still queued on
     * the old one. The posted task then clears stopped, reports onStart, registers sensors,
     * connects signalling and reports onOpen, in that order.
     */
    public void start() {
        startHandlerThread();

        if (handler == null) {
            CGLog.i(TAG, "start ignored caused by rtc handler is null");
            return;
        }

        handler.post(
                new Runnable() {
                    public void run() {
                        CGLog.i(TAG, "start()");
                        stopped = false;
                        if (listener != null) {
                            listener.onStart();
                        }
                        initSensors(renderer.getContext());
                        signalingClient.connect();
                        if (listener != null) {
                            listener.onOpen();
                        }
                    }
                }
        );
    }

    /**
     * The perf callback is cleared and sensors are unregistered even when the session is already
     * stopped. The handler thread keeps running afterward; only release() disposes it.
     */
    public void stop() {
        if (handler == null) {
            CGLog.i(TAG, "stop ignored caused by rtc handler is null");
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                EglRenderer.setPerfCb(null);
                uninitSensors(renderer.getContext());
                if (stopped) {
                    CGLog.w(TAG, "Yjp RTC already stopped");
                    return;
                }

                CGLog.i(TAG, "stop()");
                stopped = true;
                stopInner(STOP_CMD);
            }
        });
    }

    /**
     * When the reason equals RESTART_CMD, the same value restart() passes to stopInner, the full
     * start sequence runs again on a fresh handler thread. Any other reason is only logged.
     */
    @Override
    public void onDisconnected(Object reason) {
        CGLog.i(TAG, "onDisconnected(" + reason + ")");
        if (RESTART_CMD.equals(reason)) {
            start();
        }
    }

    /**
     * quitSafely, available from API 18, still runs messages that are already due, while quit
     * drops everything pending. Nulling both fields makes every later post attempt take its
     * null-handler early return.
     */
    private void disposeHandlerThread(String by) {
        if (handlerThread == null) {
            return;
        }

        CGLog.i(TAG, "dispose handler thread by " + by);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handlerThread.quitSafely();
        } else {
            handlerThread.quit();
        }
        handlerThread = null;
        handler = null;
    }

    /**
     * The track is disposed before its source. Both fields are nulled, so calling this again does
     * nothing.
     */
    private void disposeLocalAudio(String by) {
        if (localAudioTrack != null) {
            CGLog.i("dispose local audio track by " + by);
            localAudioTrack.dispose();
            localAudioTrack = null;
        }
        if (localAudioSource != null) {
            CGLog.i("dispose local audio source by " + by);
            localAudioSource.dispose();
            localAudioSource = null;
        }
    }

    private void disposePeerConnection(String by) {
        if (peerConnection == null) {
            return;
        }

        CGLog.i(TAG, "dispose peer connection by " + by);
        peerConnection.dispose();
        peerConnection = null;
    }

    /**
     * The factory field is final and is never nulled. During construction it is still null when
     * this runs, so the "before create" call returns at once.
     */
    private void disposePeerConnectionFactory(String by) {
        if (peerConnectionFactory == null) {
            return;
        }

        CGLog.i("dispose peer connection factory by " + by);
        peerConnectionFactory.dispose();
    }

    private void releaseRenderer(String by) {
        CGLog.i(TAG, "release renderer " + by + " at " + Thread.currentThread().getName());
        renderer.release();
    }

    /**
     * Used by onRequestSoftKeyboard and setKeyboardHeight. Any computerArch other than 1 disables
     * both of them.
     */
    private boolean isArmArch() {
        return computerArch == 1;
    }

    private boolean isX86Arch() {
        return computerArch == 2;
    }

    @Override
    public void onPerfReport(XfRtcPerfData perfStats) {
        if (listener != null) {
            listener.onPerfReport(perfStats);
        }
    }

    /**
     * The engine is started only after the renderer reports its first drawn frame, not when the
     * connection comes up.
     */
    private void handleFirstFrame() {
        engine.start();
        if (listener != null) {
            listener.onFirstFrameRendered();
        }
    }

    /**
     * Runs once from the constructor, before start(). The control key is sent under the session id
     * key.
     */
    private void sendSessionInfo() {
        Map<String, Object> params = new HashMap<>(5);
        params.put("KEY_USER_ID", userId);
        params.put("KEY_GAME_ID", gameId);
        params.put("KEY_DEVICE_ID", deviceId);
        params.put("KEY_SESSION_ID", controlKey);
        params.put("KEY_INSTANCE_ID", instanceId);
        engine.sendParams(params);
    }

    /**
     * Sends the same engine mode value as the text editor's onEditorAction.
     */
    public void sendEnterKey() {
        engine.setMode(66);
    }

    public boolean isRemoteAudioEnabled() {
        return remoteAudioEnabled;
    }

    /**
     * The renderer is released at once on the caller's thread. The factory is disposed in a task
     * posted to the handler thread. The thread is then quit safely, so that queued task still
     * runs, and the caller blocks until the task counts the latch down. After this the client
     * cannot be used again, because the factory is final and has been disposed.
     */
    public void release() {
        releaseRenderer("release");

        if (handler == null) {
            CGLog.i(TAG, "release ignore caused by rtc handler is null");
            return;
        }

        CountDownLatch barrier = new CountDownLatch(1);
        handler.post(
                new Runnable() {
                    public void run() {
                        String threadName = Thread.currentThread().getName();
                        CGLog.i(TAG, "release start at " + threadName);
                        EglRenderer.setPerfCb(null);
                        disposePeerConnectionFactory("release");

                        CGLog.i(TAG, "release finish at " + threadName);
                        barrier.countDown();
                    }
                }
        );

        disposeHandlerThread("release");
        ThreadUtils.awaitUninterruptibly(barrier);
    }

    public void resetEventCounter() {
        eventCounter = 0L;
    }

    /**
     * Unlike stop(), this neither sets stopped nor unregisters sensors. It tears down the peer
     * connection and audio, then sends RESTART_CMD through signalling.
     */
    public void restart() {
        if (handler == null) {
            CGLog.i(TAG, "restart ignore caused by rtc handler is null");
            return;
        }

        handler.post(
                new Runnable() {
                    public void run() {
                        CGLog.i(TAG, "restart()");
                        stopInner(RESTART_CMD);
                    }
                }
        );
    }

    /**
     * Only acts when computerArch is 1. Any other value just logs a warning.
     */
    @Override
    public void onRequestSoftKeyboard() {
        if (isArmArch()) {
            engine.setMode(61);
        } else {
            CGLog.w("非Arm架构不使用软键盘");
        }
    }

    /**
     * The value is read when an offer is created and in switchVoice. It must be true before the
     * connection is negotiated, or the offer will carry no local audio track.
     */
    public void setVoiceEnabled(boolean enabled) {
        voiceEnabled = enabled;
    }

    public void sendChannelAck(String data) {
        engine.sendChannelAck(data);
    }

    public void sendChannelData(String data) {
        engine.sendChannelData(data);
    }

    public void sendCopiedText(String data) {
        engine.sendCopiedText(data);
    }

    /**
     * One shared listener is registered for each positive type at game rate. sensorsActive is set
     * to true even if every registration failed. Events are forwarded only while that flag is
     * true.
     */
    private void initSensors(Context context) {
        CGLog.i(TAG, "init sensors");
        if (sensorTypes != null && sensorTypes.length != 0) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (sensorsActive) {
                        engine.sendSensorEvent(event);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {}
            };
            for (int type : sensorTypes) {
                if (type > 0) {
                    Sensor sensor = manager.getDefaultSensor(type);
                    if (manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)) {
                        CGLog.i(TAG, "register sensor success: " + type);
                    } else {
                        CGLog.w(TAG, "register sensor failed: " + type);
                    }
                }
            }
            sensorsActive = true;
        }
    }

    /**
     * Clearing sensorsActive first means events that were already queued are dropped rather than
     * sent. Every configured type is unregistered, including non-positive ones that were never
     * registered.
     */
    private void uninitSensors(Context context) {
        CGLog.i(TAG, "uninit sensors");
        sensorsActive = false;
        if (sensorTypes == null || sensorTypes.length == 0) {
            return;
        }

        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (int type : sensorTypes) {
            Sensor sensor = manager.getDefaultSensor(type);
            manager.unregisterListener(sensorListener, sensor);
        }
    }

    /**
     * The engine callbacks and the signalling worker share this thread. Their callbacks are
     * therefore serialized with the tasks posted to handler.
     */
    private void startHandlerThread() {
        disposeHandlerThread("before init");

        handlerThread = new HandlerThread("YjpRtc");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        engine.setCallbackThread(handlerThread);
        signalingClient.setWorkerThread(handlerThread);
    }

    @Override
    public void onNotice(String data) {
        if (listener != null) {
            listener.onNotice(data);
        }
    }

    /**
     * With a FilterSurfaceViewRenderer, superResolution 2 sets up the filter with a callback that
     * forwards to the Builder's callback when one was given, and 3 sets it up without a callback.
     * Other values add no filter. Renderer init runs on the CloudTaskRunner, while the perf
     * callback is installed right away on the constructing thread.
     */
    private void initRenderer(boolean isHardwareDecode, int frameWidth, int frameHeight, int superResolution, VideoFilter.SuperResolutionCallback callback) {
        releaseRenderer("before init");

        if (renderer instanceof FilterSurfaceViewRenderer) {
            FilterSurfaceViewRenderer filterSurfaceViewRenderer = (FilterSurfaceViewRenderer) renderer;
            if (superResolution == 2) {
                filterSurfaceViewRenderer.setupFilterWithCallback(isHardwareDecode, new VideoFilter.SuperResolutionCallback() {
                    @Override
                    public void onResult(int frameWidth, int frameHeight, int fps, int oldWidth, String code) {
                        if (callback != null) {
                            callback.onResult(frameWidth, frameHeight, fps, oldWidth, code);
                        }
                    }
                });
            } else if (superResolution == 3) {
                filterSurfaceViewRenderer.setupFilter(isHardwareDecode);
            }
        } else if (superResolution != 0) {
            CGLog.w(TAG, "video renderer is not type of FilterSurfaceViewRenderer, can't use super resolution: " + superResolution);
        }

        CloudTaskRunner.post(
                new Runnable() {
                    public void run() {

                        int width = renderer.getWidth();
                        int height = renderer.getHeight();
                        // The same layout check as in onCreateSuccess. The posted runnable
                        // measures the renderer again, so the engine gets the laid-out view size
                        // together with the requested frame size.
                        if (width == 0 || height == 0) {
                            renderer.post(
                                    new Runnable() {
                                        public void run() {
                                            CGLog.i(TAG, "post set size: " + frameWidth + " " + frameHeight);
                                            engine.setRect(renderer.getWidth(), renderer.getHeight(), frameWidth, frameHeight);
                                        }
                                    }
                            );
                        } else {
                            CGLog.i(TAG, "direct set size: " + frameWidth + " " + frameHeight);
                            engine.setRect(width, height, frameWidth, frameHeight);
                        }

                        CGLog.i(TAG, "init renderer");
                        renderer.init(
                                eglBase.getEglBaseContext(),
                                new RendererCommon.RendererEvents() {
                                    @Override
                                    public void onFirstFrameRendered() {
                                        // The first drawn frame is what starts the engine and
                                        // fires the listener's onFirstFrameRendered.
                                        handleFirstFrame();
                                    }

                                    @Override
                                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                                        // Each change in the video resolution resends the engine
                                        // rect, using the current view size with the new video
                                        // size.
                                        CGLog.i(TAG, "onFrameResolutionChanged set size: " + videoWidth + " " + videoHeight);
                                        engine.setRect(renderer.getWidth(), renderer.getHeight(), videoWidth, videoHeight);
                                    }
                                }
                        );
                        renderer.setSEIParser(new SeiDataParser());
                    }
                }
        );

        EglRenderer.setPerfCb(
                new SeiPerfCallback(engine)
        );
    }

    @Override
    public void onWarning(String data) {
        if (listener != null) {
            listener.onWarning(data);
        }
    }

    public long getEventCounter() {
        return eventCounter;
    }

    @Override
    public void onGpsSwitched(boolean enabled) {
        if (listener != null) {
            listener.onGpsSwitched(enabled);
        }
    }

    /**
     * The local audio track is created first, so the offer includes a send section for it when
     * voice is enabled. The constraints ask to receive both audio and video.
     */
    private void createOffer() {
        if (peerConnection == null) {
            return;
        }

        createLocalAudioTrack();
        MediaConstraints sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", String.valueOf(true))
        );
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(true))
        );
        peerConnection.createOffer(this, sdpMediaConstraints);
    }

    /**
     * Returns null when hardware decoding is off. With hardware decoding, enabling the VDecoder
     * option throws IllegalArgumentException out of the constructor (the message says the new
     * decoder is not supported yet). Otherwise the default factory gets the shared EGL context if
     * sharing is on, plus a YjpDecodeSEIParser.
     */
    private VideoDecoderFactory createVideoDecoderFactory(Builder builder) {
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = null;
        if (Builder.isHardwareDecode(builder)) {
            if (Builder.isEnableVDecoder(builder)) {
                throw new IllegalArgumentException("暂不支持新解码器");
            } else {
                defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(Builder.isShareEglContext(builder) ? eglBase.getEglBaseContext() : null);
                defaultVideoDecoderFactory.setSEIParser(new YjpDecodeSEIParser(Builder.getApplicationContext(builder)));
            }
        }

        return defaultVideoDecoderFactory;
    }

    /**
     * The encoder factory wraps the decoder factory. Initialization is process-wide, and the
     * logger and field trials are handed to it before the factory is built. The Options object is
     * created only when a network ignore mask is set; otherwise null is passed.
     */
    private PeerConnectionFactory createPeerConnectionFactory(Builder builder) {
        disposePeerConnectionFactory("before create");
        VideoDecoderFactory videoDecoderFactory = createVideoDecoderFactory(builder);
        final FakeVideoEncoderFactory encoderFactory = new FakeVideoEncoderFactory(videoDecoderFactory);

        PeerConnectionFactory.InitializationOptions.Builder optionsBuilder = PeerConnectionFactory.InitializationOptions.builder(Builder.getApplicationContext(builder));

        Logging.Severity severity;
        Loggable loggable = Builder.getLoggable(builder);
        severity = Builder.getLoggingSeverity(builder);
        // When no custom logger is supplied, messages go to CGLog by severity and the Builder's
        // severity is replaced with LS_WARNING. A custom logger keeps the severity from the
        // Builder.
        if (loggable == null) {
            //use default loggable
            loggable = new Loggable() {
                @Override
                public void onLogMessage(String msg, Logging.Severity sev, String label) {
                    switch (sev) {
                        case LS_ERROR:
                            CGLog.e(label, msg);
                            break;
                        case LS_WARNING:
                            CGLog.w(label, msg);
                            break;
                        case LS_INFO:
                            CGLog.i(label, msg);
                            break;
                        case LS_VERBOSE:
                            CGLog.v(label, msg);
                            break;
                    }
                }
            };

            severity = Logging.Severity.LS_WARNING;
            CGLog.w(TAG, "yjp not set custom loggable, use default loggable and severity: " + severity);
        }

        CGLog.i("enable inject loggable with severity " + severity);
        // Debug output from the EGL renderer is on for any severity other than LS_NONE.
        EglRenderer.enableLogToDebugOutput(severity != Logging.Severity.LS_NONE);
        optionsBuilder.setInjectableLogger(loggable, severity);
        CGLog.i(TAG, "field trials: " + fieldTrials);
        optionsBuilder.setFieldTrials(fieldTrials).setEnableInternalTracer(true);
        PeerConnectionFactory.initialize(optionsBuilder.createInitializationOptions());
        PeerConnectionFactory.Options options = null;
        // A mask of 0 leaves options null. Any other mask is ORed with 0x10; for example, 0x01
        // becomes 0x11.
        if (Builder.getNetworkIgnoreMask(builder) != 0) {
            options = new PeerConnectionFactory.Options();
            options.networkIgnoreMask = 0x10 | Builder.getNetworkIgnoreMask(builder);
        }

        return PeerConnectionFactory.builder()
                                    .setVideoEncoderFactory(encoderFactory)
                                    .setVideoDecoderFactory(videoDecoderFactory)
                                    .setOptions(options)
                                    .setUseOpenSles(Builder.isEnableOpenSles(builder))
                                    .setEnableReadFile(resumePending)
                                    .createPeerConnectionFactory();
    }

    /**
     * Disposes any earlier track first. It stops early when voice is disabled or creation fails. A
     * created track starts disabled with recording off, so the microphone stays idle until
     * switchVoice turns it on.
     */
    private void createLocalAudioTrack() {
        disposeLocalAudio("before create");
        if (!voiceEnabled) {
            CGLog.w("create local audio track ignore caused by disable voice");
            return;
        }

        if (peerConnectionFactory == null) {
            CGLog.w("create local audio track ignore caused by factory is null");
            return;
        }

        MediaConstraints audioConstraints = new MediaConstraints();
        localAudioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        if (localAudioSource == null) {
            CGLog.w("create audio source failed!");
            return;
        }

        localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, localAudioSource);
        if (localAudioTrack == null) {
            CGLog.w("create audio track " + AUDIO_TRACK_ID + " failed!");
            return;
        }
        localAudioTrack.setEnabled(false);
        if (peerConnection != null) {
            peerConnection.setAudioRecording(false);
            peerConnection.addTrack(localAudioTrack, Collections.singletonList(STREAM_ID));
        }
    }

    /**
     * The request is dropped when the session is stopped, disconnected or has voice disabled.
     * Turning on enables recording before the track. Turning off only disables the track and
     * leaves recording as it was.
     */
    public void switchVoice(boolean on) {
        if (handler == null) {
            CGLog.w("switch voice " + on + " ignored caused by rtc handler is null");
            return;
        }

        handler.post(
                new Runnable() {
                    public void run() {
                        if (stopped) {
                            CGLog.w("switch voice " + on + " ignored caused by stopped");
                            return;
                        }

                        if (!connected) {
                            CGLog.w("switch voice " + on + " ignored caused by peer connection disconnected");
                            return;
                        }

                        if (!voiceEnabled) {
                            CGLog.w("switch voice " + on + " ignored caused by voice disabled");
                            return;
                        }

                        if (localAudioTrack != null) {
                            if (on && peerConnection != null) {
                                peerConnection.setAudioRecording(true);
                            }
                            localAudioTrack.setEnabled(on);
                        }
                    }
                }
        );
    }

    /**
     * Stats are stopped and the engine uninitialized before the peer connection is disposed,
     * because the collector polls that connection. Local audio is disposed before the connection
     * its track belongs to. The reason goes to signalling last.
     */
    private void stopInner(Object reason) {
        CGLog.i(TAG, Thread.currentThread().getName() + " stopInner " + reason);
        engine.setMode(111);

        CGLog.i("stop stats collector");
        statsCollector.stop();
        engine.uninit();

        disposeLocalAudio("stop");
        disposePeerConnection("stop");
        signalingClient.sendMessage(reason);
    }

    @Override
    public void onDisconnect(String data) {
        if (listener != null) {
            listener.onDisconnect(data);
        }
    }

    @Override
    public void onVoiceSwitched(boolean enabled) {
        if (listener != null) {
            listener.onVoiceSwitched(enabled);
        }
    }

    @Override
    public void onIdle() {
        if (listener != null) {
            listener.onIdle();
        }
    }

    /**
     * Applies only while started and connected, and only once a remote track has arrived. The
     * enabled flag is updated together with the track, so isRemoteAudioEnabled matches what was
     * applied.
     */
    public void switchAudio(boolean on) {
        if (handler == null) {
            CGLog.i(TAG, "switch on audio " + on + "ignored caused by rtc handler is null");
            return;
        }

        handler.post(
                new Runnable() {
                    public void run() {
                        if (stopped) {
                            CGLog.w("switch audio " + on + " ignored caused by stopped");
                            return;
                        }

                        if (!connected) {
                            CGLog.w("switch audio " + on + " ignored caused by peer connection disconnected");
                            return;
                        }

                        if (remoteAudioTrack != null) {
                            CGLog.i(TAG, "switch audio: " + on);
                            remoteAudioEnabled = on;
                            remoteAudioTrack.setEnabled(on);
                        } else {
                            CGLog.w(TAG, "no remote audio track can't switch " + on);
                        }
                    }
                }
        );
    }

    /**
     * A null editor leaves no text input hooked up. Committed text goes to the engine as a string,
     * while delete and any editor action are sent as fixed engine mode values.
     */
    private void setTextEditor(XfCgTextEditor editor) {
        if (editor == null) {
            return;
        }
        editor.setActionListener(new XfCgTextEditor.ActionListener() {
            @Override
            public void onCommitText(String text) {
                engine.sendText(text);
            }

            @Override
            public void onDelete() {
                engine.setMode(67);
            }

            @Override
            public void onEditorAction(int action) {
                engine.setMode(66);
            }
        });
    }

    public void setListener(GameEventListener listener) {
        this.listener = listener;
    }

    /**
     * The level is passed unchanged to the engine's scale, and only when computerArch is 1.
     */
    public void setKeyboardHeight(float level) {
        if (isArmArch()) {
            engine.setScale(level);
        } else {
            CGLog.w("非Arm架构不设置键盘高度");
        }
    }

    /**
     * 设置音量
     */
    public void setAudioVolume(double volume) {
        if (handler == null) {
            CGLog.i(TAG, "set audio volume " + volume + " ignored caused by rtc handler is null");
            return;
        }

        handler.post(
                new Runnable() {
                    public void run() {
                        if (stopped) {
                            CGLog.w("set audio volume " + volume + " ignored caused by stopped");
                            return;
                        }

                        if (!connected) {
                            CGLog.w("set audio volume" + volume + " ignored caused by peer connection disconnected");
                            return;
                        }

                        if (remoteAudioTrack != null) {
                            double vol = maxAudioVolume == 0.0D ? 0.0D : volume * 10.0D / maxAudioVolume;
                            remoteAudioTrack.setVolume(vol);

                            CGLog.i(TAG, "set audio volume: " + volume + " current vol: " + vol);
                        } else {
                            CGLog.w(TAG, "no remote audio track can't set volume");
                        }
                    }
                }
        );
    }

    /**
     * Goes straight to the engine without a handler check. Width and height are cast to short, so
     * values above 32767 wrap around.
     */
    public void setVideoSize(int width, int height) {
        engine.setControllerState((byte) resolutionLevel, (short) fps, (short) width, (short) height);
    }

    /**
     * Reads the renderer size when the posted task runs, after layout, rather than when the offer
     * was created.
     */
    private void sendOffer(SessionDescription sessionDescription) {
        int width = renderer.getWidth();
        int height = renderer.getHeight();
        signalingClient.sendRequest(buildOfferParams(sessionDescription.description, width, height));
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * clientType comes from direction and resolutionLevel. Direction 1 gives 4 at level 3 and 2 at
     * any other level; any other direction gives 3 at level 3 and 1 otherwise. The codec is sent
     * as 2 when H265 is preferred and 1 otherwise.
     */
    private Map<String, Object> buildOfferParams(String sdp, int frameWidth, int frameHeight) {
        int clientType;
        if (direction == 1) {
            clientType = resolutionLevel == 3 ? 4 : 2;
        } else {
            clientType = resolutionLevel == 3 ? 3 : 1;
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("param.offer.sdp", sdp);
        params.put("param.instance.id", instanceId);
        params.put("param.app.id", appId);
        params.put("param.room", room);
        params.put("param.session.id", controlKey);
        params.put("param.user.id", userId);
        params.put("param.res.width", frameWidth);
        params.put("param.res.height", frameHeight);
        params.put("param.res.type", clientType);
        params.put("param.res.level", resolutionLevel);
        params.put("param.codec", preferH265 ? 2 : 1);
        params.put("param.res.direction", direction);
        params.put("param.res.flip", false);
        params.put("param.res.align", 0);
        return params;
    }

    /**
     * The track is enabled before the renderer is added as a sink. An IllegalStateException from
     * either call is logged instead of being propagated.
     */
    private void attachRemoteVideo(VideoTrack track) {
        try {
            track.setEnabled(true);
            if (renderer != null) {
                CGLog.i("onAddTrack VideoTrack: " + renderer);
                track.addSink(renderer);
            } else {
                CGLog.w("no VideoTrack to add!!!");
            }
        } catch (IllegalStateException e) {
            CGLog.e("addRemoteVideoTrack: " + e);
        }
    }

    /**
     * The file name is whatever follows the first 14 characters of type. It is resolved inside the
     * app's external pictures directory and refused if it lands outside it. The file is opened in
     * append mode, so repeated calls with the same name add to one file. The media scan broadcast
     * is sent whenever toMedia is true.
     */
    @Override
    public void onPictureDownload(String type, byte[] picData, boolean toMedia) {
        Context context = renderer.getContext();
        String pictureName = type.substring(14);
        File pictureDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File pictureFile = new File(pictureDir, pictureName);
        try {
            if (!isInsideDir(pictureDir, pictureFile)) {
                CGLog.e(TAG, "picture path " + pictureFile.getPath() + " is outside of picture dir!");
                return;
            }
            // Missing parent directories are created first. If that fails, or createNewFile fails,
            // the method returns before writing.
            if (!pictureFile.exists()) {
                File parent = pictureFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        CGLog.e(TAG, "mkdirs " + parent.getAbsolutePath() + " failed!");
                        return;
                    }
                }

                if (!pictureFile.createNewFile()) {
                    CGLog.e(TAG, "createNewFile " + pictureFile.getAbsolutePath() + " failed!");
                    return;
                }
            }
            FileOutputStream fos = new FileOutputStream(pictureFile, true);
            fos.write(picData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            CGLog.e(TAG, "onPictureDownload failed: " + e);
        }
        if (toMedia) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(pictureFile));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Both paths are made canonical, so a name such as "../x.png" resolves to the pictures
     * directory's parent and is refused. The walk goes up from the file's parent, so files in
     * nested subfolders of the base are accepted. A null base falls back to the canonical form of
     * new File(""), the current working directory.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        File base = (baseDir != null ? baseDir : new File("")).getCanonicalFile();
        for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects onConnected to have created peerConnection already. The SDP under param.answer.sdp
     * becomes the remote ANSWER, and the result comes back to onSetSuccess or onSetFailure.
     */
    @Override
    public void onAnswer(Map<String, String> params) {
        String answer = params.get("param.answer.sdp");
        CGLog.i(TAG, "answer:\n" + answer);
        peerConnection.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, answer));
    }

    @Override
    public void onMessage(String command) {
        if (listener != null) {
            listener.onMessage(command);
        }
    }

    @Override
    public void onSignallingError(YjpSignallingException e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onClientConnectionMsgData(int msgCenter, int msgType, String appId, String data, int seqId) {
        if (listener != null) {
            listener.onClientConnectionMsgData(msgCenter, msgType, appId, data, seqId);
        }
    }

    @Override
    public void onVirtualGamepadMsgData(int vgppId, int clientId, int seqId, int keyCode) {
        if (listener != null) {
            listener.onVirtualGamepadMsgData(vgppId, clientId, seqId, keyCode);
        }

    }

    @Override
    public void onVirtualGamepadMsgData(int vgppId, int clientId, String data) {
        if (listener != null) {
            listener.onVirtualGamepadMsgData(vgppId, clientId, data);
        }
    }

    @Override
    public void onSwitchSendChannel(int pingpong) {
        CGLog.w(TAG, "onSwitchSendChannel(" + pingpong + ")");
    }

    /**
     * The four timestamps are passed through to the engine unchanged.
     */
    @Override
    public void onTimestamps(int eventId, long clientSend, long ackClientRecv, long ackServerSend) {
        engine.setTimestamps(eventId, clientSend, ackClientRecv, ackServerSend);
    }

    /**
     * The target fps and scale factor go to the stats collector. The level is only logged.
     */
    @Override
    public void onSetWebRtcNetworkBandWidth(int level, int fps, double factor) {
        CGLog.i(TAG, "onSetWebRtcNetworkBandWidth(" + level + ", " + fps + ", " + factor);
        statsCollector.setTargetFps(fps);
        statsCollector.setScaleFactor(factor);
    }

    @Override
    public void onBinaryMessage(ByteBuffer buffer, int type) {
        if (listener != null) {
            listener.onBinaryMessage(buffer, type);
        }
    }

    @Override
    public void onSendBinary(ByteBuffer data) {
        engine.sendBinary(data);
    }

    @Override
    public void onSendTouchEvent(MotionEvent event) {
        engine.sendTouchEvent(event);
    }

    /**
     * Affects only the renderer's touch listener. onSendTouchEvent and sensor forwarding are not
     * gated by this flag.
     */
    @Override
    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    /**
     * Setters return the builder so calls can be chained. The static getters are how the client's
     * constructor reads each field. Several toggles append entries to the shared field trial
     * string instead of storing a flag, so calling one twice appends its entries twice.
     */
    public static class Builder {
        private final Context applicationContext;
        private final StringBuilder fieldTrials;
        private SurfaceViewRenderer surfaceViewRenderer;
        private XfCgTextEditor textEditor;
        private boolean isProd;
        private String gameId;
        /**
         * Defaults to an empty string, and setDeviceId ignores null, so the device id is never
         * null.
         */
        private String deviceId = "";
        private String instanceId;
        private String appId;
        private String room;
        private String controlKey;
        private String userId;
        private boolean preferH265;
        private int startBitrate;
        private int minBitrate;
        private int maxBitrate;
        /**
         * Defaults to 60 and is changed only by positive values passed to setFps.
         */
        private int fps = 60;
        private int direction;
        private int resolutionLevel;
        private double maxAudioVolume = 10.0D;
        private int computerArch = 2;
        private Loggable loggable;
        private Logging.Severity loggingSeverity;
        private boolean isHardwareDecode = true;
        private boolean isShareEglContext = true;
        private boolean isEnableOpenSles = true;
        private boolean isEnableVDecoder = false;
        private int networkIgnoreMask;
        private int frameWidth;
        private int frameHeight;
        private VideoFilter.SuperResolutionCallback superResolutionCallback;
        private boolean dumpRecvBitStream;
        private int superResolution = 0;
        /**
         * The default dump size is 0x20000000, that is 536870912. enableDump uses the same value.
         */
        private long dumpSize = 0X20000000;
        private int[] sensorTypes;
        private String dumpPath;

        /**
         * The field trial string starts from a fixed base set. Every enable or disable toggle
         * appends to the end of it.
         */
        public Builder(Context applicationContext) {
            this.applicationContext = applicationContext;
            this.fieldTrials = new StringBuilder("CM-SendSidePlayoutDelayEstimate/" + "Enabled,HighPassJitterMs:33/CM-Bwe-SQRProbingConfiguration/" + "allow_target_transfer_filter,allow_rapid_recovery,bw_up_intervel_ms:3000,LowRTTNackThresholdMs:0,allow_rapid_nack,nack_resend_ms:20,nack_verify_ms:1/WebRTC-KeyframeInterval/max_wait_for_frame_ms:800/WebRTC-Audio-Allocation/min:64,max:128,prio:1/CM-Audio-Jitter-buffer-Max-Packets/10/WebRTC-Bwe-TransportWideFeedbackIntervals/min:10,max:20,def:20/WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/");
        }

        public static Loggable getLoggable(Builder builder) {
            return builder.loggable;
        }

        public static Logging.Severity getLoggingSeverity(Builder builder) {
            return builder.loggingSeverity;
        }

        public static int getNetworkIgnoreMask(Builder builder) {
            return builder.networkIgnoreMask;
        }

        public static boolean isEnableOpenSles(Builder builder) {
            return builder.isEnableOpenSles;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getRoom(Builder builder) {
            return builder.room;
        }

        public static String getControlKey(Builder builder) {
            return builder.controlKey;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static int getMinBitrate(Builder builder) {
            return builder.minBitrate;
        }

        public static SurfaceViewRenderer getSurfaceViewRenderer(Builder builder) {
            return builder.surfaceViewRenderer;
        }

        public static int getMaxBitrate(Builder builder) {
            return builder.maxBitrate;
        }

        public static StringBuilder getFieldTrials(Builder builder) {
            return builder.fieldTrials;
        }

        public static boolean isDumpRecvBitStream(Builder builder) {
            return builder.dumpRecvBitStream;
        }

        public static String getDumpPath(Builder builder) {
            return builder.dumpPath;
        }

        public static long getDumpSize(Builder builder) {
            return builder.dumpSize;
        }

        public static boolean isPreferH265(Builder builder) {
            return builder.preferH265;
        }

        public static int getDirection(Builder builder) {
            return builder.direction;
        }

        public static int getResolutionLevel(Builder builder) {
            return builder.resolutionLevel;
        }

        public static int getFps(Builder builder) {
            return builder.fps;
        }

        public static int[] getSensorTypes(Builder builder) {
            return builder.sensorTypes;
        }

        public static String getGameId(Builder builder) {
            return builder.gameId;
        }

        public static double getMaxAudioVolumeConfig(Builder builder) {
            return builder.maxAudioVolume;
        }

        public static int getComputerArch(Builder builder) {
            return builder.computerArch;
        }

        public static boolean isProd(Builder builder) {
            return builder.isProd;
        }

        public static XfCgTextEditor getXfcgTextEditor(Builder builder) {
            return builder.textEditor;
        }

        public static boolean isHardwareDecode(Builder builder) {
            return builder.isHardwareDecode;
        }

        public static int getFrameWidth(Builder builder) {
            return builder.frameWidth;
        }

        public static int getFrameHeight(Builder builder) {
            return builder.frameHeight;
        }

        public static int getSuperResolution(Builder builder) {
            return builder.superResolution;
        }

        public static VideoFilter.SuperResolutionCallback getSuperResolutionCallback(Builder builder) {
            return builder.superResolutionCallback;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static boolean isEnableVDecoder(Builder builder) {
            return builder.isEnableVDecoder;
        }

        public static boolean isShareEglContext(Builder builder) {
            return builder.isShareEglContext;
        }

        public static Context getApplicationContext(Builder builder) {
            return builder.applicationContext;
        }

        public static String getInstanceId(Builder builder) {
            return builder.instanceId;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "applicationContext=" + applicationContext +
                    ", surfaceViewRenderer=" + surfaceViewRenderer +
                    ", xfcgTextEditor=" + textEditor +
                    ", isProd=" + isProd +
                    ", gameId='" + gameId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", instanceId='" + instanceId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", room='" + room + '\'' +
                    ", controlKey='" + controlKey + '\'' +
                    ", userId='" + userId + '\'' +
                    ", preferH265=" + preferH265 +
                    ", startBitrate=" + startBitrate +
                    ", minBitrate=" + minBitrate +
                    ", maxBitrate=" + maxBitrate +
                    ", fps=" + fps +
                    ", superResolution=" + superResolution +
                    ", sensorTypes=" + Arrays.toString(sensorTypes) +
                    ", direction=" + direction +
                    ", resolutionLevel=" + resolutionLevel +
                    ", maxAudioVolume=" + maxAudioVolume +
                    ", fieldTrials=" + fieldTrials +
                    ", loggable=" + loggable +
                    ", loggingSeverity=" + loggingSeverity +
                    ", isHardwareDecode=" + isHardwareDecode +
                    "\n" +
                    ", isShareEglContext=" + isShareEglContext +
                    ", isEnableOpenSles=" + isEnableOpenSles +
                    ", isEnableVDecoder=" + isEnableVDecoder +
                    ", networkIgnoreMask=" + networkIgnoreMask +
                    ", computerArch=" + computerArch +
                    ", frameWidth=" + frameWidth +
                    ", frameHeight=" + frameHeight +
                    ", superResolutionCallback=" + superResolutionCallback +
                    ", dumpRecvBitStream=" + dumpRecvBitStream +
                    ", dumpSize=" + dumpSize +
                    ", dumpPath='" + dumpPath + '\'' +
                    '}';
        }

        public Builder setSurfaceViewRenderer(SurfaceViewRenderer val) {
            surfaceViewRenderer = val;
            return this;
        }

        public Builder setDeviceId(String val) {
            if (val != null) {
                deviceId = val;
            }
            return this;
        }

        public Builder setGameId(String val) {
            gameId = val;
            return this;
        }

        public Builder setUserId(String val) {
            userId = val;
            return this;
        }

        /**
         * Appends only when val is true. Passing false leaves the string unchanged.
         */
        public Builder enableAudioDump(boolean val) {
            if (val) {
                fieldTrials.append("CM-Enable-Audio-Dump/Enabled/");
            }
            return this;
        }

        public Builder enableIpv6Network(boolean enable) {
            if (enable) {
                fieldTrials.append("WebRTC-AllowMACBasedIPv6/Enabled/")
                        .append("WebRTC-BindUsingInterfaceName/Enabled/")
                        .append("WebRTC-FindNetworkHandleWithoutIpv6TemporaryPart/Enabled/");
            }
            return this;
        }

        public Builder setEnableOpenSles(boolean enable) {
            isEnableOpenSles = enable;
            return this;
        }

        public Builder setEnableVDecoder(boolean enable) {
            isEnableVDecoder = enable;
            return this;
        }

        /**
         * Unlike most toggles, false also appends explicit Disabled entries. Enabling adds the
         * audio FlexFEC entry as well, which enableAudioFlexFec can also append.
         */
        public Builder enableFlexFec(boolean enable) {
            if (enable) {
                fieldTrials.append("WebRTC-FlexFEC-03/Enabled/").append("WebRTC-FlexFEC-03-Advertised/Enabled/").append("WebRTC-Audio-FlexFEC/Enabled/");
            } else {
                fieldTrials.append("WebRTC-FlexFEC-03/Disabled/").append("WebRTC-FlexFEC-03-Advertised/Disabled/");
            }
            return this;
        }

        public Builder enableForceFastRender(boolean enable) {
            if (enable) {
                fieldTrials.append("CM-ForceFastRender/Enabled/");
            }
            return this;
        }

        public Builder enableFrameFeedback(boolean val) {
            if (val) {
                fieldTrials.append("WebRTC-FrameFeedbackAdvertised/Enabled/");
            }
            return this;
        }

        public Builder setHardwareDecode(boolean enable) {
            isHardwareDecode = enable;
            return this;
        }

        public Builder setPreferH265(boolean enable) {
            preferH265 = enable;
            return this;
        }

        public Builder setProd(boolean val) {
            isProd = val;
            return this;
        }

        public Builder enableRsFec(boolean val) {
            if (val) {
                fieldTrials.append("WebRTC-Video-RSFEC/Enabled/");
            } else {
                fieldTrials.append("WebRTC-Video-RSFEC/Disabled/");
            }
            return this;
        }

        public Builder setShareEglContext(boolean enable) {
            isShareEglContext = enable;
            return this;
        }

        public Builder setXfcgTextEditor(XfCgTextEditor val) {
            textEditor = val;
            return this;
        }

        public Builder enableLogConfig(boolean val) {
            if (val) {
                fieldTrials.append("log_dir_path/cm_log/").append("cg_log_trial_enabled/Enabled/");
            }
            return this;
        }

        public Builder disableMediaEncryption(boolean val) {
            if (val) {
                fieldTrials.append("WebRTC-DisableMediaEncryption/Enabled/");
            }
            return this;
        }

        /**
         * Dumping goes to a new folder in the app's external files directory, named with the
         * current time in milliseconds so each build gets its own folder. The size is fixed at the
         * default.
         */
        public Builder enableDump(boolean isEnable) {
            return setDump(
                    isEnable, 0x20000000L,
                    new File(
                            applicationContext.getExternalFilesDir(null), System.currentTimeMillis() + "_rtc_dump"
                    ).getAbsolutePath()
            );
        }

        public Builder setResolutionLevel(int val) {
            resolutionLevel = val;
            return this;
        }

        /**
         * Stores all three room values at once. They are sent only in the offer parameters, and
         * instanceId also in the session info.
         */
        public Builder setRoomInfo(String instanceId, String appId, String room) {
            this.instanceId = instanceId;
            this.appId = appId;
            this.room = room;
            return this;
        }

        public Builder setFps(int val) {
            if (val > 0) {
                fps = val;
            }

            return this;
        }

        public Builder setDirection(int val) {
            direction = val;
            return this;
        }

        public Builder setSuperResolution(int val) {
            superResolution = val;
            return this;
        }

        public Builder setControlKey(String val) {
            controlKey = val;
            return this;
        }

        public Builder setNetworkIgnoreMask(int val) {
            networkIgnoreMask = val;
            return this;
        }

        public Builder setDump(boolean dump, long size, String path) {
            dumpRecvBitStream = dump;
            dumpSize = size;
            dumpPath = path;
            return this;
        }

        public Builder enableAudioFlexFec(boolean val) {
            if (val) {
                fieldTrials.append("WebRTC-Audio-FlexFEC/Enabled/");
            } else {
                fieldTrials.append("WebRTC-Audio-FlexFEC/Disabled/");
            }
            return this;
        }

        public Builder enableEventLog(boolean val, boolean remoteInclude) {
            if (val) {
                if (remoteInclude) {
                    fieldTrials.append(
                            "CM-Log-Configuration/" + "allow_event_log_datachannel,allow_get_remote,allow_local_event_log_record,allow_remote_event_log_record/")
                               .append("WebRTC-RtcEventLogNewFormat/Enabled/");
                } else {
                    fieldTrials.append("CM-Log-Configuration/" + "allow_event_log_datachannel/").append("WebRTC-RtcEventLogNewFormat/Enabled/");
                }
            }
            return this;
        }

        public Builder setLoggable(Loggable val) {
            loggable = val;
            return this;
        }

        /**
         * Besides storing the severity, this appends trials: LS_VERBOSE and LS_INFO each append
         * their own logging entries, and any other value, including null, appends the verbose-log
         * Disabled entry.
         */
        public Builder setLoggingSeverity(Logging.Severity val) {
            loggingSeverity = val;
            if (val == Logging.Severity.LS_VERBOSE) {
                fieldTrials.append("CM-Connection-VerboseLog-Enabled/Enabled/")
                           .append("CM-RtcEventLog-LogMessage-Enabled/Enabled/CM-LogMessage-Severity/LS_VERBOSE/");
            } else if (val == Logging.Severity.LS_INFO) {
                fieldTrials.append("CM-RtcEventLog-LogMessage-Enabled/Enabled/" + "CM-LogMessage-Severity/LS_INFO/");
            } else {
                fieldTrials.append("CM-Connection-VerboseLog-Enabled/Disabled/");
            }
            return this;
        }

        /**
         * startBitrate is stored but only printed by toString. Only min and max reach the client,
         * and onDataChannelConnected casts both to short.
         */
        public Builder setBitrates(int start, int min, int max) {
            startBitrate = start;
            minBitrate = min;
            maxBitrate = max;
            return this;
        }

        public Builder setMaxAudioVolume(double val) {
            maxAudioVolume = val;
            return this;
        }

        public Builder setComputerArch(int val) {
            computerArch = val;
            return this;
        }

        public Builder setFrameSize(int width, int height) {
            frameWidth = width;
            frameHeight = height;
            return this;
        }

        /**
         * The array is stored as given. A null array ends up as an empty one in the client, so no
         * sensors are registered.
         */
        public Builder setSensorTypes(int[] sensorTypes) {
            this.sensorTypes = sensorTypes;
            return this;
        }

        public Builder setSuperResolutionCallback(VideoFilter.SuperResolutionCallback callback) {
            superResolutionCallback = callback;
            return this;
        }

        /**
         * Logs the builder's full toString and then constructs the client. The constructor
         * performs all setup, so serverUrl has to be set before this call.
         */
        public YjpRtcClient build() {
            CGLog.i("YjpRtcClient", "YjpRtcClient.Builder: " + this);
            return new YjpRtcClient(this);
        }
    }
}
