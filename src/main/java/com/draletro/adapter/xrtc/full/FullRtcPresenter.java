/*
 * Runs one streaming session in which audio, video and a data channel labelled "control" are only
 * received. init builds the video pipeline, signaling client, data channel, stats collector, codec
 * factories and decode adapter, then queues creation of the router on the endpoint thread; start
 * opens a wss signaling connection to the session host and port. Signaling events create or feed
 * the endpoint, and the endpoint observer sends local SDP and ICE back over signaling. The
 * observer also passes decode callbacks to the decode adapter, dispatches data-channel bytes and
 * turns stats JSON into snapshots. Every router and endpoint call is queued on one single-thread
 * executor, so these calls run in submission order.
 */
package com.draletro.adapter.xrtc.full;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.draletro.adapter.contract.DeviceContract;
import com.draletro.adapter.xrtc.base.PlayCallback;
import com.draletro.adapter.xrtc.base.PresenterCallback;
import com.draletro.adapter.xrtc.base.RenderView;
import com.draletro.adapter.xrtc.base.datachannel.DataChannelHub;
import com.draletro.adapter.xrtc.base.datachannel.DataChannelListener;
import com.draletro.adapter.xrtc.base.datachannel.DataChannelManager;
import com.draletro.adapter.xrtc.base.impl.RenderImpl;
import com.draletro.adapter.xrtc.base.impl.VRTCEngineMediator;
import com.draletro.adapter.xrtc.base.signal.SignalingClient;
import com.draletro.adapter.xrtc.base.signal.SignalingEvents;
import com.draletro.adapter.xrtc.base.stat.StatCollector;
import com.draletro.adapter.xrtc.base.stat.StatSnapshot;
import com.draletro.adapter.xrtc.base.util.CodecInfoUtils;
import com.draletro.adapter.xrtc.base.util.VRTCLogger;
import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus2;
import com.draletro.core.eventsystem.NetworkChangeEvent;
import com.draletro.core.exception.ExceptionRecorder;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.helper.PendingDataQueue;
import com.draletro.core.helper.SystemHelper;
import com.draletro.core.receiver.ReceiverSettingData;
import com.draletro.play.binding.audio.AudioBinding2;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.deviceInfo.DeviceInfoEntity;
import com.draletro.play.deviceInfo.DeviceInfoManager;
import com.draletro.play.utils.AppExecutors;
import com.draletro.player.PlayerManager;

import io.welvilio.CallProfile;
import io.welvilio.DefaultVideoDecoderFactory;
import io.welvilio.DefaultVideoEncoderFactory;
import io.welvilio.EglBase;
import io.welvilio.EncodedImage;
import io.welvilio.Endpoint;
import io.welvilio.EndpointObserver;
import io.welvilio.Loggable;
import io.welvilio.Logging;
import io.welvilio.PeerConnectionFactory;
import io.welvilio.RtcNetworkPriority;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoderFactory;
import io.welvilio.VideoEncoderFactory;
import io.welvilio.VideoSink;
import io.welvilio.WelviLio;
import io.welvilio.audio.AudioDeviceModule;
import io.welvilio.videodecode.DecodeAdapter;
import io.welvilio.videodecode.DecodeAdapterFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Full 模式：基于 WebRTC 的完整实现。
 */
public class FullRtcPresenter implements PlayCallback, DataChannelListener<byte[]> {

    private static final String TAG = "VRTCFullPresenter";

    /**
     * Forwards native log lines to VIULogger under tags prefixed with "RTC.", so a message tagged
     * "Peer" at LS_WARNING becomes a warning under "RTC.Peer". Any other severity, such as
     * LS_NONE, is dropped. applyLoggable installs this logger only when logging is enabled.
     */
    public Loggable rtcLogger = new Loggable() {
        @Override
        public void onLogMessage(String msg, Logging.Severity severity, String tag) {
            String newTag = "RTC." + tag;
            switch (severity) {
                case LS_VERBOSE:
                    VIULogger.v(newTag, msg);
                    break;
                case LS_INFO:
                    VIULogger.i(newTag, msg);
                    break;
                case LS_WARNING:
                    VIULogger.w(newTag, msg);
                    break;
                case LS_ERROR:
                    VIULogger.e(newTag, msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All router, endpoint and audio-module work runs on this one thread, so tasks run one after
     * another in submission order. The router built by init therefore exists before any later task
     * runs, and release disposes it only after the deletions and sends already queued. All three
     * executors are static, so every presenter instance shares them.
     */
    private static final ExecutorService endpointExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService workExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs work that must not hold up the endpoint thread: the decoder-name listing in init, and
     * the parsing and reporting of each stats round.
     */
    private static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * Is true only from onConnected until the next disconnect or the first network change; it is
     * volatile because observer callbacks write it while event and signaling threads read it.
     * While it is true, signaling channel errors are ignored and a network change asks for a
     * reconnect once.
     */
    private volatile boolean needsReconnect;
    private Context appContext;
    /**
     * Is set in init when the stream render type is 0; only then does rotate forward its degrees
     * to the pipeline.
     */
    private boolean rotationEnabled;
    private RenderView renderer;
    private VRTCEngineMediator videoPipeline;
    private EglBase eglBase;
    private SignalingClient signalingClient;
    private RenderImpl renderImpl;
    /**
     * Stops start from connecting signaling twice; resetSession clears it so that start can
     * connect again.
     */
    private boolean started;
    private PresenterCallback callback;
    /**
     * Is set by onConnectedToRoom and decides the negotiation side. When true, this side starts
     * the call and sends an offer; when false, it waits for a remote description and sends an
     * answer.
     */
    private boolean offerMode;
    /**
     * Is true from changeEncodeFormat until the next onConnected. While it is true, onDisconnected
     * does not ask for a reconnect, because the signaling cycle started by changeEncodeFormat is
     * already reconnecting.
     */
    private boolean changingEncode;
    private VideoEncoderFactory videoEncoderFactory;
    private VideoDecoderFactory videoDecoderFactory;
    private EndpointObserver endpointObserver;
    private DataChannelManager dataChannel;
    /**
     * Is set and cleared by the data channel open and close callbacks, and also cleared by
     * resetSession. While it is false, sendData queues payloads and sendControlData's endpoint
     * task drops whatever it was given.
     */
    private volatile boolean dataOpened;
    /**
     * Makes the codec-block report go out at most once per presenter; init presets it when
     * decoding is disabled, which keeps that report from ever being sent.
     */
    private boolean codecBlocked;
    private StatCollector statsCollector;
    private WelviLio router;
    private String roomId;

    /**
     * These codec lists are advertised on every new endpoint. The single video codec the profile
     * asks for is picked separately from the session's h265Enabled flag.
     */
    private int[] audioCodecs = {CallProfile.AUDIO_CODEC_TYPE_OPUS};
    private int[] videoCodecs = {CallProfile.VIDEO_CODEC_TYPE_H264,
            CallProfile.VIDEO_CODEC_TYPE_H265};
    private AudioDeviceModule audioDeviceModule;
    private PendingDataQueue pendingDataQueue;
    private DecodeAdapterFactory decodeAdapterFactory;
    private DecodeAdapter decodeAdapter;
    /**
     * Holds the size last passed to onVideoDecodeInit; stats snapshots that report a zero width
     * take this size instead.
     */
    private int frameWidth;
    private int frameHeight;

    /**
     * Signaling callbacks. Each one that touches the router queues its work on the endpoint thread
     * and returns early if the router is null, which happens before init's task has run or after
     * release.
     */
    private SignalingEvents signalingEvents = new SignalingEvents() {
        @Override
        public void onConnectedToRoom(boolean isOfferMode) {
            VRTCLogger.debug(TAG, "SignalingEvents.onConnectedToRoom");
            offerMode = isOfferMode;
            // In offer mode this side starts the call: any endpoint left for this peer id is
            // replaced, and callOrAnswer gets no remote type or SDP. The local description that
            // follows reaches onLocalDescription, which sends it as an offer because offerMode is
            // set.
            if (isOfferMode) {
                endpointExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 先清空上一次的endpoint
                        if (null == router) {
                            return;
                        }
                        if (null != router.getEndpoint(signalingClient.getPeerId())) {
                            router.deleteEndpoint(signalingClient.getPeerId());
                        }
                        // The shared endpointObserver is attached here, so every endpoint's SDP,
                        // ICE, stats, data and decode callbacks go through the handlers built in
                        // the constructor.
                        Endpoint mEndPoint = router.newEndpoint(signalingClient.getPeerId(),
                                endpointObserver);
                        mEndPoint.setSupportAudioCodecs(audioCodecs);
                        mEndPoint.setSupportVideoCodecs(videoCodecs);
                        // Builds a receive-only profile: audio and video are received but not sent
                        // or captured, and video is received encoded. Stats are turned on with the
                        // value 1000, which feeds onStatsReady. The data channel is labelled
                        // "control", the label that onDataOpened checks and that sendControlData
                        // writes to. The video codec is H265 when the session enables it,
                        // otherwise H264.
                        CallProfile profile = new CallProfile.Builder()
                                .setStatsEnable(true, 1000)
                                .setDataEnable(true)
                                .setDataLabel("control")
                                .setAudioEnable(true)
                                .setAudioSendEnable(false)
                                .setAudioRecvEnable(true)
                                .setAudioCaptureSupport(false)
                                .setAudioCodecType(CallProfile.AUDIO_CODEC_TYPE_OPUS)
                                .setVideoEnable(true)
                                .setVideoSendEnable(false)
                                .setVideoRecvEnable(true)
                                .setVideoRecvEncoded(true)
                                .setVideoCaptureSupport(false)
                                .setVideoPrerendererSmoothing(false)
                                .setVideoCodecType(
                                        DataCenter.getInstance().getSessionInfo().h265Enabled
                                                ? CallProfile.VIDEO_CODEC_TYPE_H265
                                                : CallProfile.VIDEO_CODEC_TYPE_H264)
                                .setVideoLocalSink(null)
                                .setVideoRemoteSink(null)
                                .setVideoScreencastEnable(true).setDisableEncryption(DeviceContract.isDisableEncryption()).setMediaSync(false).build();
                        mEndPoint.callOrAnswer(profile, null, null);
                    }
                });
            }

            // In low-latency mode this arms a one-shot check that undoes cellular network priority
            // if the data channel is still closed when the check fires.
            if (PlayConfig.getInstance().isLowLatencyMode()) {
                scheduleNetworkPriorityCheck2();
            }
        }

        @Override
        public void onRemoteDescription(String roomId, String sdp, final String type) {
            VRTCLogger.debug(
                    TAG,
                    "SignalingEvents.onRemoteDescription"
                            + " remotePeer=" + roomId + ", type=" + type
            );
            FullRtcPresenter.this.roomId = roomId;
            // In offer mode the remote description is the answer to our offer, and it is added to
            // the endpoint created earlier; an empty type or SDP is ignored. Otherwise the
            // description is an offer, and a fresh endpoint is built to answer it.
            if (offerMode) {
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(sdp)) {
                    return;
                }
                endpointExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (null == router) {
                            return;
                        }
                        // If the endpoint has already been deleted, for example by stop, the
                        // description is dropped.
                        Endpoint mEndPoint = router.getEndpoint(signalingClient.getPeerId());
                        if (null != mEndPoint) {
                            mEndPoint.addRemoteDescription(type, sdp);
                        }
                    }
                });

            } else {
                endpointExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (null == router) {
                            return;
                        }
                        // 先清空上一次的Endpoint
                        if (null != router.getEndpoint(signalingClient.getPeerId())) {
                            router.deleteEndpoint(signalingClient.getPeerId());
                        }
                        Endpoint mEndPoint = router.newEndpoint(signalingClient.getPeerId(),
                                endpointObserver);
                        mEndPoint.setSupportAudioCodecs(audioCodecs);
                        mEndPoint.setSupportVideoCodecs(videoCodecs);
                        CallProfile profile = new CallProfile.Builder()
                                .setStatsEnable(true, 1000)
                                .setDataEnable(true)
                                .setDataLabel("control")
                                .setAudioEnable(true)
                                .setAudioSendEnable(false)
                                .setAudioRecvEnable(true)
                                .setAudioCaptureSupport(false)
                                .setAudioCodecType(CallProfile.AUDIO_CODEC_TYPE_OPUS)
                                .setVideoEnable(true)
                                .setVideoSendEnable(false)
                                .setVideoRecvEnable(true)
                                .setVideoRecvEncoded(true)
                                .setVideoCaptureSupport(false)
                                .setVideoPrerendererSmoothing(false)
                                .setVideoCodecType(
                                        DataCenter.getInstance().getSessionInfo().h265Enabled
                                                ? CallProfile.VIDEO_CODEC_TYPE_H265
                                                : CallProfile.VIDEO_CODEC_TYPE_H264)
                                .setVideoLocalSink(null)
                                .setVideoRemoteSink(null)
                                .setVideoScreencastEnable(true)
                                .setDisableEncryption(DeviceContract.isDisableEncryption())
                                .setMediaSync(false)
                                .build();
                        // Passing the remote offer makes this side answer it. The resulting local
                        // description reaches onLocalDescription and goes out through sendAnswer,
                        // because offerMode is false.
                        mEndPoint.callOrAnswer(profile, type, sdp);
                    }
                });
            }
        }

        @Override
        public void onRemoteIceCandidate(
                String roomId,
                String sdpMid,
                int sdpMLineIndex,
                String sdp
        ) {
            VRTCLogger.debug(
                    TAG,
                    "onRemoteIceCandidate"
                            + " remotePeer=" + roomId
                            + ", sdpMid=" + sdpMid
                            + ", candidateSdp=" + sdp
            );
            // Candidates with an empty mid or an empty SDP are ignored. The rest queue on the same
            // thread behind any pending endpoint creation, so a candidate that arrives just after
            // its description is added to the endpoint that the description created. A candidate
            // for which no endpoint exists is dropped.
            if (!TextUtils.isEmpty(sdpMid) && !TextUtils.isEmpty(sdp)) {
                endpointExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (null == router) {
                            return;
                        }
                        Endpoint mEndPoint = router.getEndpoint(signalingClient.getPeerId());
                        if (null != mEndPoint) {
                            mEndPoint.addRemoteIceCandidate(sdpMid, sdpMLineIndex, sdp);
                        }
                    }
                });
            }
        }

        @Override
        public void onChannelClose() {
            VRTCLogger.debug(TAG, "SignalingEvents.onChannelClose");
        }

        @Override
        public void onChannelError(String errorMessage) {
            VRTCLogger.debug(TAG, "SignalingEvents.onChannelError: " + errorMessage);
            // A signaling error asks for a reconnect only before the media connection is up. After
            // onConnected, signaling has been closed on purpose, so its errors are ignored.
            if (!needsReconnect) {
                callback.onReconnectRequired();
            }
        }
    };

    public FullRtcPresenter() {
        // The observer is shared by every endpoint. Most of its callbacks catch exceptions and
        // pass them to VRtcContext.onException, so a failure is reported instead of being thrown
        // back into the endpoint's calling thread.
        endpointObserver = new EndpointObserver() {
            @Override
            public void onLocalDescription(String roomId, final String type, String sdp) {
                try {
                    VRTCLogger.debug(TAG, "VRtcObserver.onLocalDescription"
                            + " remotePeer=" + roomId + ", type=" + type);
                    if (null != signalingClient) {
                        // offerMode picks the signaling message that carries our SDP: sendOffer
                        // when this side started the call, sendAnswer when it is answering.
                        if (offerMode) {
                            signalingClient.sendOffer(roomId, sdp, type);
                        } else {
                            signalingClient.sendAnswer(roomId, sdp, type);
                        }
                    }
                } catch (Exception e) {
                    VRtcContext.onException(e);
                }
            }

            @Override
            public void onIceCandidate(String roomId, String sdpMid, int sdpMLineIndex, String sdp) {
                VRTCLogger.debug(TAG, "VRtcObserver.onIceCandidate"
                        + " remotePeer=" + roomId
                        + ", sdpMid=" + sdpMid
                        + ", sdpMLineIndex=" + sdpMLineIndex
                        + ", sdp=" + sdp);
                if (null != signalingClient) {
                    try {
                        signalingClient.sendIceCandidate(roomId, sdpMid, sdpMLineIndex, sdp);
                    } catch (Exception e) {
                        VRtcContext.onException(e);
                    }
                }
            }

            @Override
            public void onStatsReady(String roomId, final String jsonStat) {
                // Parsing and reporting run on cachedExecutor. A JSON parse error, or a null
                // statsCollector, leaves the snapshot null, and nothing is reported for that
                // round.
                cachedExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StatSnapshot snapshot = null;
                            try {
                                if (null != statsCollector) {
                                    snapshot = statsCollector.parse(jsonStat);
                                    // When the parsed stats carry no frame width, the size
                                    // recorded by onVideoDecodeInit is filled in. For example, if
                                    // decoding was initialised at 1280x720, a snapshot with width
                                    // 0 reports 1280x720.
                                    if (0 == snapshot.frameWidth) {
                                        snapshot.frameWidth = frameWidth;
                                        snapshot.frameHeight = frameHeight;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (null != snapshot) {
                                callback.onStats(snapshot);

                                // Outside low-latency mode, two stat values are dispatched to app
                                // listeners as an RTT status. In low-latency mode the snapshot
                                // instead drives the cellular network-priority check.
                                if (!PlayConfig.getInstance().isLowLatencyMode()) {
                                    APPListenerHelper.getInstance()
                                            .dispatchOnPlayStatusListener(
                                                    ReportCode.CODE_RTC_RTT_STAT.errCode(),
                                                    snapshot.statValue1,
                                                    snapshot.statValue2,
                                                    ReportCode.CODE_RTC_RTT_STAT.reportCode(),
                                                    "RTT Stat"
                                            );
                                } else {
                                    checkNetworkPriority(snapshot);
                                }

                                // When a snapshot suspects a codec block, the collector's
                                // description is logged every time, but the report is sent only
                                // once because codecBlocked latches.
                                if (snapshot.codecBlockSuspected) {
                                    VRTCLogger.info(TAG, null == statsCollector
                                            ? ""
                                            : statsCollector.describe());
                                    if (!codecBlocked) {
                                        AppReportManager.getInstance().report(
                                                ReportCode.CODE_PLAYER_CODEC_BLOCK,
                                                "WebRTC Codec may be blocked!!!"
                                        );
                                        codecBlocked = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            VRtcContext.onException(e);
                        }
                    }
                });
            }

            @Override
            public void onConnected(String roomId) {
                // Marks the session as connected. needsReconnect moves reconnect handling from
                // signaling errors to network changes, and changingEncode is cleared so the next
                // disconnect asks for a reconnect again. Once signaling is closed here,
                // changeEncodeFormat is the method that reopens it.
                try {
                    VRTCLogger.debug(TAG, "VRtcObserver.onConnected remotePeer=" + roomId);
                    FullRtcPresenter.this.roomId = roomId;
                    needsReconnect = true;
                    changingEncode = false;
                    if (callback != null) {
                        callback.onConnected();
                    }

                    if (signalingClient != null) {
                        // 连接建立后断开信令
                        signalingClient.disconnect();
                    }

                    AppReportManager.getInstance().report(ReportCode.CODE_RTC_RENDER_TYPE,
                            "RenderType: " + DeviceContract.getRenderTypeName());
                } catch (Exception e) {
                    VRtcContext.onException(e);
                }
            }

            @Override
            public void onDisconnected(String roomId) {
                VRTCLogger.debug(
                        TAG,
                        "VRtcObserver.onDisConnected"
                                + " remotePeer=" + roomId + ", mIsChangingEncode = "
                                + changingEncode
                );
                try {
                    // needsReconnect is cleared first, so a later network change does not ask for
                    // a reconnect again. A reconnect is requested unless the drop comes from
                    // changeEncodeFormat.
                    needsReconnect = false;
                    if (callback != null && !changingEncode) {
                        callback.onReconnectRequired();
                    }
                } catch (Exception e) {
                    VRtcContext.onException(e);
                }
            }

            @Override
            public void onError(final String roomId, int errorCode, final String errorMessage) {
                // Endpoint errors are only logged and reported; no reconnect is started from here.
                final String error = "remotePeer=" + roomId
                        + ", error_code=" + errorCode
                        + ", error_message=" + errorMessage;
                VRTCLogger.debug(TAG, "VRtcObserver.onError " + error);

                AppReportManager.getInstance().report(ReportCode.CODE_RTC_PEER_ONERROR,
                        "WebRTC onError " + error);
            }

            @Override
            public void onDataOpened(String roomId, String label) {
                VRTCLogger.debug(TAG, "onDataOpened:" + roomId + " lable:" + label);
                // dataOpened is set for any label, but the keys are sent only when the "control"
                // channel opens, because that is the channel sendControlData delivers on.
                dataOpened = true;
                if ("control".equalsIgnoreCase(label)) {
                    try {
                        sendEncryptionKeys();
                    } catch (Exception e) {
                        VRtcContext.onException(e);
                    }
                }
            }

            @Override
            public void onDataClosed(String roomId, String label) {
                VRTCLogger.debug(TAG, "onDataClosed:" + roomId + " lable:" + label);
                dataOpened = false;
            }

            @Override
            public void onDataMessage(
                    String roomId,
                    String label,
                    ByteBuffer byteBuffer,
                    boolean isBinary
            ) {
                if (null != dataChannel) {
                    // clear sets the position to 0 and the limit to the capacity, so the whole
                    // buffer is copied whatever its position was. A 64-byte buffer whose position
                    // already sits at its end still gives a 64-byte array, which is recorded and
                    // then dispatched.
                    try {
                        ((Buffer) byteBuffer).clear();
                        byte[] data = new byte[byteBuffer.remaining()];
                        byteBuffer.get(data);
                        ExceptionRecorder.getInstance().recordInbound(data);
                        dataChannel.dispatchData(data);
                    } catch (Exception e) {
                        VRtcContext.onException(e);
                    }
                }
            }

            @Override
            public void onRtcTraceEvent(String message, String innerMsg, String errMsg) {
                String eventMessage =
                        "eventType: " + message + " eventCode: " + innerMsg + " " +
                                "eventDesc: " + errMsg;
                // Only trace events of type "flow" or "1" are reported; all other events are
                // dropped.
                if ("flow".equals(message) || "1".equals(message)) {
                    AppReportManager.getInstance().report(ReportCode.CODE_RTC_NATIVE_EVENT,
                            eventMessage);
                }
            }

            @Override
            public VideoCodecStatus onVideoDecodeInit(
                    String roomId,
                    int width,
                    int height,
                    VideoCodecInfo videoCodecInfo
            ) {
                VRTCLogger.info(TAG, "onVideoDecodeInit");
                // The size is stored for the stats fallback before the call is delegated. Without
                // a decode adapter, every decode callback returns OK and the frames are not
                // handled here.
                frameWidth = width;
                frameHeight = height;
                if (null != decodeAdapter) {
                    return decodeAdapter.onVideoDecodeInit(roomId, width, height, videoCodecInfo);
                }
                return VideoCodecStatus.OK;
            }

            @Override
            public VideoCodecStatus onVideoDecodeFrame(
                    String roomId,
                    EncodedImage encodedImage
            ) {
                if (null != decodeAdapter) {
                    return decodeAdapter.onVideoDecodeFrame(roomId, encodedImage);
                }
                return VideoCodecStatus.OK;
            }

            @Override
            public VideoCodecStatus onVideoDecodeRelease(String roomId) {
                VRTCLogger.info(TAG, "onVideoDecodeRelease");
                if (null != decodeAdapter) {
                    return decodeAdapter.onVideoDecodeRelease(roomId);
                }
                return VideoCodecStatus.OK;
            }
        };
    }

    /**
     * The payload is copied into a flipped buffer on the caller's thread, so the endpoint task
     * sends exactly data.length bytes from position 0. The task checks dataOpened again, because
     * the channel can close between queuing and running; data dropped at that point is not put
     * back in pendingDataQueue.
     */
    private void sendControlData(byte[] data) {
        if (null == data) {
            return;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(data.length);
        byteBuffer.put(data);
        ((Buffer) byteBuffer).flip();
        FullRtcPresenter.endpointExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!dataOpened) {
                    return;
                }
                if (null == router) {
                    return;
                }
                Endpoint mEndPoint = router.getEndpoint(signalingClient.getPeerId());
                if (null != mEndPoint) {
                    ExceptionRecorder.getInstance().recordOutbound(data);
                    mEndPoint.deliverData("control", byteBuffer);
                }
            }
        });
    }

    @Override
    public void init(final Context context, PresenterCallback callback) {
        VRTCLogger.info(TAG, "init->");

        cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String info = CodecInfoUtils.getAllDecoderNames();
                VRTCLogger.info(TAG, "Read all decoder: " + info);
            }
        });

        // When decoding is disabled, codecBlocked is set in advance so the codec-block report is
        // never sent.
        if (VRtcContext.isDisableDecode()) {
            codecBlocked = true;
        }

        appContext = context.getApplicationContext();
        this.callback = callback;
        // Registers this presenter for network changes, which reach onEvent; release unregisters
        // it before tearing down.
        EventBus2.getInstance().register(NetworkChangeEvent.class, this);

        // 设置pacing模式
        final boolean isPtsEnabled = isPtsEnabled();
        AppReportManager
                .getInstance().reportOnce(
                        isPtsEnabled
                                ? ReportCode.CODE_ENABLE_PTS
                                : ReportCode.CODE_DISABLE_PTS);

        // The pacing mode is 1 when isPtsEnabled finds the session's biz id in the cloud list, and
        // 0 otherwise; the matching report is sent only once.
        VRtcContext.setPacingMode(isPtsEnabled ? 1 : 0);
        videoPipeline = new VRTCEngineMediator();
        videoPipeline.registerCallbacks();
        videoPipeline.setContext(appContext);
        // Video dumping is on if either the debug config or the receiver settings ask for it.
        videoPipeline.setDumpVideo(
                DataCenter.getInstance().getDebugConfig().dumpVideo
                        || ReceiverSettingData.getInstance().isDumpVideoEnabled()
        );
        videoPipeline.setRenderType(DeviceContract.isHardwareRender());
        VRtcContext.setShowPts(DataCenter.getInstance().getDebugConfig().showPts);
        VRtcContext.setDumpFrameStat(DataCenter.getInstance().getDebugConfig().dumpFrameStat);

        // 初始化GLBase
        if (DeviceContract.isHardwareRender()) {
            // An EGL base exists only for hardware rendering. Otherwise it stays null, both codec
            // factories get a null context, and setRender hands the renderer null.
            eglBase = EglBase.create(null, EglBase.CONFIG_PLAIN);
        }

        // 渲染类型为0时在本地进行旋转
        rotationEnabled = DataCenter.getInstance().getStreamConfig().getRenderType() == 0;

        // 如果需要本地旋转, 初始化旋转数值
        if (rotationEnabled) {
            // The starting rotation is 90 when SystemHelper reports that the device needs
            // rotation, and 0 otherwise; later values come from rotate.
            videoPipeline.setRotation(shouldRotateFrame() ? 90 : 0);
        }
        // The signaling client is only built here; it does not connect until start.
        signalingClient = new SignalingClient(
                DeviceContract.getSignalingUrl(),
                signalingEvents
        );
        renderImpl = new RenderImpl();
        // Holds sendData payloads while the control channel is closed; sendData drains it once the
        // channel is open, and release clears it.
        pendingDataQueue = new PendingDataQueue();

        // 初始化数据通道
        dataChannel = new DataChannelManager();
        dataChannel.setListener(this);
        // This presenter is the manager's listener, and the manager is registered with the shared
        // hub that sendEncryptionKeys writes to.
        DataChannelHub.getInstance().register(dataChannel);

        // 初始化统计通道
        statsCollector = new StatCollector();
        // The same collector is shared with the pipeline and parses every stats round in
        // onStatsReady; resetSession resets it.
        videoPipeline.setStatCollector(statsCollector);

        // 初始化WebRtc工厂
        videoEncoderFactory = new DefaultVideoEncoderFactory(
                eglBase != null ? eglBase.getEglBaseContext() : null,
                false,
                true
        );
        videoDecoderFactory = new DefaultVideoDecoderFactory(
                eglBase != null ? eglBase.getEglBaseContext() : null
        );
        audioDeviceModule = WelviLio.createMediaStreamAudioDevice(context);
        // The adapter is chosen by the device decode mode and the connect-state decode mode, and
        // it outputs to renderImpl. setRender later connects renderImpl to the renderer's video
        // sink.
        decodeAdapterFactory = new DecodeAdapterFactory(videoDecoderFactory);
        decodeAdapter = decodeAdapterFactory.createDecodeAdapter(
                DeviceContract.getVideoDecodeMode(),
                renderImpl,
                DataCenter.getInstance().getConnectState().getDecodeMode()
        );

        // WelviLio dependencies and the router are set up on the endpoint thread. Endpoint tasks
        // queued later on this single thread run after it and see the router, and any task that
        // finds it null, for example after release, returns early.
        endpointExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 设置调试开关并输出参数
                FullRtcPresenter.this.applyLoggable(DeviceContract.isLogEnabled());

                // When the cloud config disables RS FEC, a field-trial string turns it off in the
                // library; otherwise the field trials are empty.
                final boolean rsFecDisabled = FullRtcPresenter.this.isRsFecDisabled();
                // 上报是否禁用FEC
                AppReportManager.getInstance().reportOnce(
                        rsFecDisabled
                                ? ReportCode.CODE_DISABLE_RSFEC
                                : ReportCode.CODE_ENABLE_RSFEC);
                String fieldTrials = rsFecDisabled
                        ? "WebRTC-FlexFEC-03-RsCode/Disabled/"
                        : "";
                // The dependencies are set before the router is constructed. Native logging is
                // verbose only when logging is enabled, and the audio module and codec factories
                // built in init are passed in here.
                WelviLio.initDependencies(WelviLio.getDependencies()
                        .setFieldTrials(fieldTrials)
                        .enableLogThreads()
                        .enableLogTimeStamps()
                        .enableLoggingSeverity(DeviceContract.isLogEnabled()
                                ? Logging.Severity.LS_VERBOSE
                                : Logging.Severity.LS_NONE)
                        .setContext(context)
                        .setAudioDeviceModule(audioDeviceModule)
                        .setVideoEncoderFactory(videoEncoderFactory)
                        .setVideoDecoderFactory(videoDecoderFactory));
                // The router is assigned last, so any endpoint-thread task that runs after this
                // one sees a fully initialised router.
                router = new WelviLio();
            }
        });

        // Speaker changes mute or unmute the audio device module on the endpoint thread, so they
        // are ordered with the other router and endpoint work; release unbinds this.
        AudioBinding2.getInstance().setSpeakerListener(
                new AudioBinding2.SpeakerListener() {
                    @Override
                    public void onSpeakerChanged(final boolean isSpeaker) {
                        endpointExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                audioDeviceModule.setSpeakerMute(!isSpeaker);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Enabling injects rtcLogger at verbose level; disabling injects null with LS_NONE, and
     * release does that to stop native log output.
     */
    private void applyLoggable(boolean isEnable) {
        // 是否打印调试日志
        if (isEnable) {
            PeerConnectionFactory.injectLoggable(rtcLogger, Logging.Severity.LS_VERBOSE);
        } else {
            PeerConnectionFactory.injectLoggable(null, Logging.Severity.LS_NONE);
        }
    }

    @Override
    public void setRender(RenderView renderView, SurfaceView renderSurface) {
        VRTCLogger.debug(TAG, "setRender->" + renderSurface);

        this.renderer = renderView;
        this.renderer.setCallback(this);

        if (null != renderSurface) {
            renderer.setSurfaceView(renderSurface);
            if (null != renderImpl) {
                renderImpl.setVideoSink(renderer.getVideoSink());
            }

            // 在UI线程设置EglBase
            AppExecutors.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    renderer.setEglBase(eglBase);
                }
            });

            SurfaceHolder surfaceHolder = renderSurface.getHolder();
            VRTCLogger.debug(
                    TAG,
                    "setRender->"
                            + " renderView: " + renderSurface.getClass().getSimpleName()
                            + ", holder: " + surfaceHolder
            );
            if (null != videoPipeline) {
                videoPipeline.setTargetSurface(surfaceHolder);
            }
        } else {
            renderImpl.setVideoSink((VideoSink) null);
            if (null != renderer) {
                renderer.release();
            }
        }
    }

    /**
     * Checks are made in this order: no cloud config or body gives false (FEC on); a switch value
     * other than 1 gives true; an empty or missing blacklist gives false. Otherwise the result is
     * true only when "brand-model-board-hardware" matches an entry, ignoring case. For example,
     * the entry "brandA-m1-b1-h1" matches brand BRANDA, model M1, board b1 and hardware H1.
     */
    private boolean isRsFecDisabled() {
        CloudJsonEntity cloudJsonEntity = CloudConfigCenter.getInstance().getCloudConfig();
        if (null == cloudJsonEntity || null == cloudJsonEntity.getBody()) {
            return false;
        }

        // 开关不为 1 时禁用
        if (cloudJsonEntity.getBody().getRsFecSwitch() != 1) {
            return true;
        }

        // fec 禁用名单中
        List<String> deviceBlackList = cloudJsonEntity.getBody().getRsFecDeviceBlackList();
        if (null == deviceBlackList || 0 == deviceBlackList.size()) {
            return false;
        }
        DeviceInfoEntity deviceInfoEntity = DeviceInfoManager.getInstance().getDeviceInfo();
        String device = deviceInfoEntity.brand + "-" + deviceInfoEntity.model + "-"
                + deviceInfoEntity.board + "-" + deviceInfoEntity.hardware;
        for (int i = 0; i < deviceBlackList.size(); i++) {
            if (device.equalsIgnoreCase(deviceBlackList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the cloud PTS list contains the session's biz id. For example, the
     * list [3, 7] with biz id 7 gives true, while an empty or missing list gives false.
     */
    private boolean isPtsEnabled() {
        CloudJsonEntity cloudJsonEntity = CloudConfigCenter.getInstance().getCloudConfig();
        if (cloudJsonEntity != null
                && cloudJsonEntity.getBody() != null) {
            List<Integer> ptsBizList = cloudJsonEntity.getBody().getPtsBizList();
            if (ptsBizList != null && ptsBizList.size() != 0) {
                final int bizId = DataCenter.getInstance().getSessionInfo().getBizId();
                for (int i = 0; i < ptsBizList.size(); i++) {
                    if (bizId == ptsBizList.get(i)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void start() {
        VRTCLogger.info(TAG, "start->");
        if (!started) {
            if (null != signalingClient) {
                signalingClient.connect(buildSignalingUri());
            }
            started = true;
        }
    }

    private URI buildSignalingUri() {
        try {
            String serverAddress = DataCenter.getInstance().getSessionInfo().getHost();
            int port = DataCenter.getInstance().getSessionInfo().getPort();
            return new URI(
                    "wss",
                    null,
                    serverAddress,
                    port,
                    null,
                    null,
                    null
            );
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void stop() {
        VRTCLogger.info(TAG, "stop->");
        resetSession();
    }

    /**
     * Tears down the current call but keeps the objects from init, so start can run again.
     * Signaling is closed, endpoint deletion is queued on the endpoint thread, and the control
     * channel counts as closed at once. Render and stats are then reset, and started is cleared.
     */
    private void resetSession() {
        if (null != signalingClient) {
            // 先断开WebRTC的应用层Signal
            signalingClient.disconnect();
        }

        endpointExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null == router) {
                    return;
                }
                // This runs after any endpoint tasks already queued, so sends or negotiation steps
                // queued earlier finish before the endpoint is deleted.
                router.deleteEndpoint(signalingClient.getPeerId());
            }
        });

        // 关闭后将控制通道置为未打开状态
        dataOpened = false;

        if (null != renderImpl) {
            renderImpl.release();
        }
        if (null != statsCollector) {
            statsCollector.reset();
        }
        started = false;
    }

    @Override
    public void release() {
        VRTCLogger.info(TAG, "release->");
        EventBus2.getInstance().unregister(NetworkChangeEvent.class, this);
        if (null != renderer) {
            renderer.release();
        }
        resetSession();
        if (null != eglBase) {
            eglBase.release();
        }

        // 在endpoint线程中释放XRouter
        endpointExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (null != router) {
                    router.dispose();
                    router = null;
                }
                WelviLio.releaseDependencies();
            }
        });

        // 解注册回调
        if (null != videoPipeline) {
            videoPipeline.unregisterCallbacks();
        }

        if (null != pendingDataQueue) {
            pendingDataQueue.clear();
        }

        // 关闭日志输出
        applyLoggable(false);

        AudioBinding2.getInstance().unbind();
    }

    @Override
    public void pause() {
        VRTCLogger.info(TAG, "pause->");
        if (null != renderImpl) {
            renderImpl.pause();
        }
        if (null != videoPipeline) {
            videoPipeline.setForeground(false);
        }
        if (null != decodeAdapter) {
            decodeAdapter.onPaused();
        }
    }

    @Override
    public void resume() {
        VRTCLogger.info(TAG, "resume->");
        if (null != renderImpl) {
            renderImpl.resume();
        }
        if (null != videoPipeline) {
            videoPipeline.setForeground(true);
        }
        if (null != decodeAdapter) {
            decodeAdapter.onResumed();
        }
    }

    @Override
    public void rotate(int degree) {
        VRTCLogger.debug(TAG, "rotate-> degrees = " + degree);
        if (null != videoPipeline && rotationEnabled) {
            videoPipeline.setRotation(degree);
        }
    }

    @Override
    public void changeEncodeFormat(boolean isHevc) {
        VRTCLogger.debug(TAG, "changeEncodeFormat-> isHevc = " + isHevc);
        changingEncode = true;
        if (null != signalingClient) {
            signalingClient.disconnect();
            signalingClient.connect(buildSignalingUri());
        }
    }

    @Override
    public boolean sendData(byte[] data) {
        if (!dataOpened) {
            VRTCLogger.warn(TAG, "mIsDataOpened has not been opened..");
            if (null != pendingDataQueue) {
                pendingDataQueue.add(data);
            }
            return false;
        }

        if (null != pendingDataQueue) {
            while (pendingDataQueue.hasNext()) {
                sendControlData(pendingDataQueue.next());
            }
        }

        sendControlData(data);

        return true;
    }

    @Override
    public void flushStats() {
        // Asks the collector to flush whatever it has gathered; this does nothing before init.
        if (null != statsCollector) {
            statsCollector.flush();
        }
    }

    private static boolean shouldRotateFrame() {
        return SystemHelper.getInstance().needsRotation();
    }

    /**
     * Runs when the control channel opens. The decoded session key goes out first, only if the
     * session has one, followed by the two key parts from ControlStreamer. Each one goes through
     * the hub with its full length.
     */
    private void sendEncryptionKeys() {
        String controlKey = DataCenter.getInstance().getSessionInfo().getEncryptionKey();
        byte[] controlKeyBytes = TextUtils.isEmpty(controlKey)
                ? null
                : ControlStreamer.decodeKey(controlKey);
        byte[] controlKeyPart1 = ControlStreamer.buildKeyPart1();
        byte[] controlKeyPart2 = ControlStreamer.buildKeyPart2();

        if (controlKeyBytes != null) {
            DataChannelHub.getInstance().send(controlKeyBytes, controlKeyBytes.length);
        }
        DataChannelHub.getInstance().send(controlKeyPart1, controlKeyPart1.length);
        DataChannelHub.getInstance().send(controlKeyPart2, controlKeyPart2.length);
    }

    /**
     * Arms the check only when cellular priority is selected and no check with this name is
     * pending. It fires once after 2100 ms. If the data channel is still closed then, priority is
     * disabled and reset to default. checkNetworkPriority cancels the task once the download speed
     * shows data flowing.
     */
    private void scheduleNetworkPriorityCheck2() {
        if (VRtcContext.getNetworkPriority() == RtcNetworkPriority.CELLULAR) {
            if (!TimeoutManager.getInstance().hasTask("NetworkPriorityFailedChecker2")) {
                TimeoutManager.getInstance().schedule(
                        "NetworkPriorityFailedChecker2",
                        2100L,
                        1,
                        new TimeoutCallback() {
                            @Override
                            public void onTimeout(String id, long timeoutMs) {
                                if (!dataOpened) {
                                    // The active flag is read before priority is disabled, so the
                                    // report can tell a failed acceleration apart from a plain
                                    // reset to default.
                                    final boolean wasActive = PlayerManager.getInstance().isNetworkPriorityActive();
                                    PlayerManager.getInstance().setNetworkPriorityEnabled(false);
                                    VRtcContext.setNetworkPriorityDefault();
                                    PlayerManager.getInstance().resetNetworkPriority();
                                    if (wasActive) {
                                        AppReportManager.getInstance().report(
                                                ReportCode.CODE_GAME_STATUS_NETWORK_PRIORITY_FAILED_STATUS,
                                                "示例流量加速失败"
                                        );
                                    } else {
                                        AppReportManager.getInstance().report(
                                                ReportCode.CODE_GAME_STATUS_NETWORK_PRIORITY_RESET_DEFAULT_STATUS,
                                                "示例流量加速异常, 导致重置默认设置"
                                        );
                                    }
                                    VIULogger.water(
                                            9,
                                            TAG,
                                            0,
                                            "checkReportNetworkPriorityFailed2 setNetworkPriorityDefault: restartWelviLioConnect!"
                                    );
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Runs once per stats snapshot in low-latency mode, and acts only on valid snapshots while
     * cellular priority is selected. A positive download speed counts as traffic flowing, and a
     * speed of zero or less arms a 2000 ms checker; each checker name is pending at most once.
     */
    private void checkNetworkPriority(StatSnapshot snapshot) {
        if (null != snapshot && snapshot.isValid()) {
            long start = System.currentTimeMillis();
            // 是否已经开启加速
            if (VRtcContext.getNetworkPriority() == RtcNetworkPriority.CELLULAR) {
                int downloadSpeed = snapshot.downloadSpeed;
                // When priority is active, a positive speed turns off the active flag, cancels
                // both checkers and reports success. Otherwise a checker is armed that reports
                // success or failure when it fires.
                if (PlayerManager.getInstance().isNetworkPriorityActive()) {
                    if (downloadSpeed > 0) {
                        PlayerManager.getInstance().setNetworkPriorityEnabled(false);
                        TimeoutManager.getInstance().cancelTask("NetworkPriorityFailedChecker");
                        TimeoutManager.getInstance().cancelTask("NetworkPriorityFailedChecker2");
                        AppReportManager.getInstance().report(
                                ReportCode.CODE_GAME_STATUS_NETWORK_PRIORITY_SUCCESS_STATUS,
                                "示例流量加速成功"
                        );
                        VIULogger.water(
                                9,
                                TAG,
                                0,
                                "checkReportNetworkPriority1 成功: downloadSpeed = " + downloadSpeed
                        );
                    } else {
                        if (!TimeoutManager.getInstance()
                                .hasTask("NetworkPriorityFailedChecker")) {
                            TimeoutManager.getInstance().schedule(
                                    "NetworkPriorityFailedChecker",
                                    2000L,
                                    1,
                                    new TimeoutCallback() {
                                        @Override
                                        public void onTimeout(String id, long timeoutMs) {
                                            // The checker reads the snapshot object captured when
                                            // it was armed, so its result depends on that
                                            // snapshot's downloadSpeed at firing time. Either way,
                                            // the active flag is switched off afterwards.
                                            if (null != snapshot) {
                                                if (snapshot.downloadSpeed > 0) {
                                                    AppReportManager.getInstance().report(
                                                            ReportCode.CODE_GAME_STATUS_NETWORK_PRIORITY_SUCCESS_STATUS,
                                                            "示例流量加速成功"
                                                    );
                                                    VIULogger.water(
                                                            9,
                                                            TAG,
                                                            0,
                                                            "checkReportNetworkPriority2 成功: downloadSpeed = "
                                                                    + downloadSpeed
                                                                    + ", downloadSpeed2 = "
                                                                    + snapshot.downloadSpeed
                                                                    + ", timeout = " + timeoutMs
                                                    );
                                                } else {
                                                    AppReportManager.getInstance().report(
                                                            ReportCode.CODE_GAME_STATUS_NETWORK_PRIORITY_FAILED_STATUS,
                                                            "示例流量加速失败"
                                                    );
                                                    VIULogger.water(
                                                            9,
                                                            TAG,
                                                            0,
                                                            "checkReportNetworkPriority2 setNetworkPriorityDefault: " +
                                                                    "downloadSpeed = "
                                                                    + downloadSpeed
                                                                    + ", downloadSpeed2 = "
                                                                    + snapshot.downloadSpeed
                                                                    + ", timeout = " + timeoutMs
                                                    );
                                                }
                                            }
                                            PlayerManager.getInstance()
                                                    .setNetworkPriorityEnabled(false);
                                        }
                                    }
                            );
                        }
                    }
                } else {
                    // When priority is not active, a positive speed only cancels the pending
                    // checkers. Otherwise a checker is armed that, if the speed is still zero or
                    // less, resets priority to default and reports the reset.
                    if (downloadSpeed > 0) {
                        TimeoutManager.getInstance().cancelTask("NetworkPriorityFailedChecker");
                        TimeoutManager.getInstance().cancelTask("NetworkPriorityFailedChecker2");
                    } else {
                        if (!TimeoutManager.getInstance()
                                .hasTask("NetworkPriorityFailedChecker")) {
                            TimeoutManager.getInstance().schedule(
                                    "NetworkPriorityFailedChecker",
                                    2000L,
                                    1,
                                    new TimeoutCallback() {
                                        @Override
                                        public void onTimeout(String id, long timeoutMs) {
                                            // 检查下载速度
                                            if (null != snapshot) {
                                                if (snapshot.downloadSpeed <= 0) {
                                                    VRtcContext.setNetworkPriorityDefault();
                                                    PlayerManager.getInstance()
                                                            .setNetworkPriorityEnabled(false);
                                                    PlayerManager.getInstance()
                                                            .resetNetworkPriority();
                                                    AppReportManager.getInstance().report(
                                                            ReportCode.CODE_GAME_STATUS_NETWORK_PRIORITY_RESET_DEFAULT_STATUS,
                                                            "示例流量加速异常, 导致重置默认设置"
                                                    );
                                                    VIULogger.water(
                                                            9,
                                                            TAG,
                                                            0,
                                                            "checkReportNetworkPriority3 setNetworkPriorityDefault: " +
                                                                    "downloadSpeed = "
                                                                    + downloadSpeed
                                                                    + ", downloadSpeed2 = "
                                                                    + snapshot.downloadSpeed
                                                    );
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
            }
            // Logs the duration of the check only when it takes more than 1 ms, for example 3 ms.
            long ts = System.currentTimeMillis() - start;
            if (ts > 1) {
                VIULogger.water(
                        3,
                        TAG,
                        0,
                        "-------------devuser ts = " + ts
                );
            }
        }
    }

    @Subscribe
    public void onEvent(NetworkChangeEvent event) {
        if (needsReconnect) {
            if (null != callback) {
                callback.onReconnectRequired();
            }
            needsReconnect = false;
        }
    }
}
