/*
 * Wraps one WebRTC PeerConnection together with the factory, EGL context, stats collector, audio
 * track and data channel that go with it. The constructor builds the factory, and a connection
 * must then be made with createPeerConnection or createDefaultPeerConnection before most other
 * methods run; otherwise they throw NullPointerException from their requireNonNull guards. Native
 * callbacks, such as connection events, SDP results, stats and data channel events, are not
 * handled on the thread that delivers them but handed to an executor built over a single-thread
 * pool, which then calls the caller's listeners. A shared closed flag makes most operations return
 * early once close() has run. close() queues the teardown on that executor and then shuts it down,
 * so an instance cannot be reopened.
 */
package com.tencent.gamematrix.xfcg.webrtc.peerconnection;

import android.content.Context;
import android.util.Log;

import com.zennorio.paas.PeerObserver;
import com.zennorio.paas.RtcConfig;
import com.zennorio.paas.RtcStatsReporter;
import com.zennorio.paas.WebRtcOptions;
import com.zennorio.paas.CodecUtil;
import com.zennorio.paas.SdpUtil;
import com.zennorio.paas.VideoSrConfig;
import com.zennorio.paas.Logger2;
import com.zennorio.paas.DataChannelListener;
import com.zennorio.paas.PeerConnectionObserver;
import com.tencent.gamematrix.xfcg.webrtc.utils.XfSafeExecutor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.tencwebrtc.AudioSource;
import org.tencwebrtc.AudioTrack;
import org.tencwebrtc.DataChannel;
import org.tencwebrtc.DefaultVideoDecoderFactory;
import org.tencwebrtc.EglBase;
import org.tencwebrtc.FakeVideoEncoderFactory;
import org.tencwebrtc.IceCandidate;
import org.tencwebrtc.Logging;
import org.tencwebrtc.MediaConstraints;
import org.tencwebrtc.MediaStream;
import org.tencwebrtc.MediaStreamTrack;
import org.tencwebrtc.PeerConnection;
import org.tencwebrtc.PeerConnectionFactory;
import org.tencwebrtc.RTCStatsCollectorCallback;
import org.tencwebrtc.RTCStatsReport;
import org.tencwebrtc.RtcCertificatePem;
import org.tencwebrtc.RtpReceiver;
import org.tencwebrtc.RtpSender;
import org.tencwebrtc.RtpTransceiver;
import org.tencwebrtc.SdpObserver;
import org.tencwebrtc.SessionDescription;
import org.tencwebrtc.VideoSink;
import org.tencwebrtc.VideoTrack;

/**
 * Registered as the observer of the native connection in both creation methods, so every
 * PeerConnection event arrives here and is forwarded to peerObserver through the executor.
 */
public class XfPeerConnection implements PeerConnection.Observer {

    private static final String TAG = XfPeerConnection.class.getSimpleName();

    /**
     * Holds the application context rather than the one passed in, and is set to null during
     * close.
     */
    private Context context;
    /**
     * Built once by initPeerConnectionFactory from the constructor; stays null if no context was
     * available, and in that case neither creation method can make a connection.
     */
    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Null until createPeerConnection or createDefaultPeerConnection succeeds, and set back to
     * null by close; the public wrappers guard it with requireNonNull before touching it.
     */
    private PeerConnection peerConnection;

    /**
     * Read when the factory is built (decoder choice, field trials, log severity, network mask)
     * and again when audio tracks are created and torn down.
     */
    private final WebRtcOptions config;
    /**
     * Written only through setClosed and read through isClosed, both synchronized; it starts false
     * and close() sets it to true.
     */
    private volatile boolean closed = false;

    /**
     * Stored by setVideoRenderer and attached to a remote video track only inside
     * updateRenderView, so it must be set before that call to have any effect.
     */
    private VideoSink videoSink;
    /**
     * Created either by createOffer or by createLocalAudioTrack, and disposed by close only when
     * audio is enabled in config.
     */
    private AudioSource audioSource;
    /**
     * createOffer builds a track only while this is null, so repeated offers add one audio track
     * at most.
     */
    private AudioTrack audioTrack;

    /**
     * Set by createPeerConnection; while it is null the forwarded callbacks only log and are
     * otherwise dropped.
     */
    private PeerConnectionObserver peerObserver;
    /**
     * Stored by setMediaListener and set to null during close.
     */
    private PeerObserver mediaListener;

    /**
     * Started when the connection reaches CONNECTED, and stopped on DISCONNECTED, on FAILED and at
     * the start of close.
     */
    private final XfRtcStatsCollector statsCollector;
    /**
     * Set by setStateListener; createPeerConnection and the offer success path call it without a
     * null check, so it has to be set before either is used.
     */
    private RtcStatsReporter stateListener;

    /**
     * Every callback that leaves this class goes through this executor, and close() queues its
     * teardown here too, so the teardown runs after any listener calls already queued.
     */
    private final XfSafeExecutor executor;

    /**
     * Holds only the channel most recently made by createDataChannel; channels the remote side
     * opens arrive through onDataChannel and are not stored here. sendBuffer sends on this channel
     * and close disposes it.
     */
    private DataChannel dataChannel;
    /**
     * Created in the constructor and never replaced; initPeerConnectionFactory may hand its
     * context to the video decoder factory, and getEglBase exposes it.
     */
    private final EglBase eglBase;

    public static final String STREAM_ID = "TencStreamTenc";
    /**
     * Track id used for both local audio tracks this class creates, whether made in createOffer or
     * in createLocalAudioTrack.
     */
    public static final String AUDIO_TRACK_ID = "TencAudioTrackTenc";

    /**
     * Throws NullPointerException if context is null, because getApplicationContext is called on
     * it directly. The factory is built here, but no connection is created.
     */
    public XfPeerConnection(Context context, WebRtcOptions config) {
        this.context = context.getApplicationContext();
        this.config = config;

        // Has to exist before init(), because initPeerConnectionFactory may pass
        // eglBase.getEglBaseContext() to the decoder factory.
        eglBase = EglBase.create();
        statsCollector = new XfRtcStatsCollector();
        // Single-thread pool, so the forwarded callbacks reach listeners one at a time in the
        // order they were queued.
        executor = new XfSafeExecutor(Executors.newSingleThreadExecutor());

        init();
    }

    /**
     * Resets the closed flag and builds the factory. It is only called from the constructor, so
     * there is no path back to an open state after close.
     */
    private void init() {
        setClosed(false);
        initPeerConnectionFactory(this.context);
    }

    private synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Gets the RtpSenders describing currently attached media sender.
     *
     * @return
     */
    public List<RtpSender> getSenders() {
        // Throws if no connection was ever created, and returns null rather than an empty list
        // once closed; close also nulls peerConnection, so after close this line throws before the
        // closed check is reached.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.info("getSenders return null caused by closed");
            return null;
        }
        Logger2.info(TAG, "getSenders");
        return peerConnection.getSenders();
    }

    /**
     * Gets the RtpTransceiver describing currently transceiver.
     *
     * @return
     */
    public List<RtpTransceiver> getTransceivers() {
        // Same guards as getSenders: it throws without a connection and returns null while closed.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.info("getTransceivers return null caused by closed");
            return null;
        }
        Logger2.info(TAG, "getTransceivers");
        return peerConnection.getTransceivers();
    }

    /**
     * Has no closed check; after close the field is null, so this throws NullPointerException.
     */
    public PeerConnection.IceConnectionState getIceConnectionState() {
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.iceConnectionState();
    }

    /**
     * 远端对端出现了media stream
     *
     * @param mediaStream
     */
    @Override
    public void onAddStream(final MediaStream mediaStream) {
        // Hands the remote stream to the executor rather than calling the listener on the native
        // callback thread; the same hand-off is used by every observer method below.
        executor.execute("onAddStream", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onAddStream ");
                if (peerObserver != null) {
                    peerObserver.onAddStream(mediaStream);
                }
            }
        });
    }

    /**
     * Called any time a new MediaStreamTrack is signaled to be added to the PeerConnection as part of the SDP
     * offer/answer exchange. If the MediaStreamTrack was already signalled in a previous O/A exchange, this
     * callback will not be called.
     *
     * @param rtpReceiver
     * @param mediaStreams
     */
    @Override
    public void onAddTrack(final RtpReceiver rtpReceiver, final MediaStream[] mediaStreams) {
        executor.execute("onAddTrack", new Runnable() {
            @Override
            public void run() {
                // Logs the receiver's track before forwarding; the receiver and the streams array
                // are passed to peerObserver unchanged.
                Logger2.info(TAG, "onAddTrack " + rtpReceiver.track());
                if (peerObserver != null) {
                    peerObserver.onAddTrack(rtpReceiver, mediaStreams);
                }
            }
        });
    }

    /**
     * Triggered when the PeerConnectionState of a PeerConnection changes.
     *
     * @param newState
     */
    @Override
    public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
        // Inside the task the order is fixed: the state listener is told first, then the stats
        // collector is started or stopped, and peerObserver is called last.
        executor.execute("onConnectionChange", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onConnectionChange " + newState);
                // Turns the state into the connecting, connected or failed report on
                // stateListener; other states report nothing.
                notifyStateListener(newState);
                // On CONNECTED this starts stats polling on the current peerConnection, so the
                // connection must still exist when the task runs.
                updateStatsForConnectionState(newState);
                if (peerObserver != null) {
                    peerObserver.onConnectionChange(newState);
                }
            }
        });
    }

    /**
     * 对端创建了dataChannel
     *
     * @param dataChannel
     */
    @Override
    public void onDataChannel(final DataChannel dataChannel) {
        executor.execute("onDataChannel", new Runnable() {
            @Override
            public void run() {
                // Guards the label lookup so a null channel is logged as "null" instead of
                // throwing before the listener is called.
                Logger2.info(TAG, "onDataChannel " + (dataChannel != null ? dataChannel.label() : "null"));
                if (peerObserver != null) {
                    peerObserver.onDataChannel(dataChannel);
                }
            }
        });
    }

    /**
     * 当本地需要通过信令服务器与远端对端交换信息时被调用
     *
     * @param iceCandidate
     */
    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        executor.execute("onIceCandidate", new Runnable() {
            @Override
            public void run() {
                // The candidate is passed on as-is; sending it to the remote side is left to
                // peerObserver.
                Logger2.info(TAG, "onIceCandidate " + iceCandidate);
                if (peerObserver != null) {
                    peerObserver.onIceCandidate(iceCandidate);
                }
            }
        });
    }

    /**
     * The removed candidates array is passed on unchanged, and only the event name is logged.
     */
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] iceCandidates) {
        executor.execute("onIceCandidatesRemoved", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onIceCandidatesRemoved");
                if (peerObserver != null) {
                    peerObserver.onIceCandidatesRemoved(iceCandidates);
                }
            }
        });
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
        // Observer and ICE state are captured by the task; a later state change is queued after
        // this one and cannot overtake it.
        executor.execute("onIceConnectionChange", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onIceConnectionChange " + iceConnectionState);
                if (peerObserver != null) {
                    peerObserver.onIceConnectionChange(iceConnectionState);
                }
            }
        });
    }

    @Override
    public void onIceConnectionReceivingChange(final boolean b) {
        // The receiving flag is logged and forwarded without further handling.
        executor.execute("onIceConnectionReceivingChange", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onIceConnectionReceivingChange " + b);
                if (peerObserver != null) {
                    peerObserver.onIceConnectionReceivingChange(b);
                }
            }
        });
    }

    @Override
    public void onIceGatheringChange(final PeerConnection.IceGatheringState iceGatheringState) {
        // The gathering state is forwarded as-is; a caller can also read it at any time through
        // getIceGatheringState.
        executor.execute("onIceGatheringChange", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onIceGatheringChange " + iceGatheringState);
                if (peerObserver != null) {
                    peerObserver.onIceGatheringChange(iceGatheringState);
                }
            }
        });
    }

    @Override
    public void onRemoveStream(final MediaStream mediaStream) {
        // Mirrors onAddStream for removal; the stream object is forwarded unchanged.
        executor.execute("onRemoveStream", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onRemoveStream ");
                if (peerObserver != null) {
                    peerObserver.onRemoveStream(mediaStream);
                }
            }
        });
    }

    @Override
    public void onRenegotiationNeeded() {
        // Only forwards the event; this class does not start a new offer itself.
        executor.execute("onRenegotiationNeeded", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onRenegotiationNeeded");
                if (peerObserver != null) {
                    peerObserver.onRenegotiationNeeded();
                }
            }
        });
    }

    @Override
    public void onSignalingChange(final PeerConnection.SignalingState signalingState) {
        // The signaling state is forwarded unchanged; getSignalingState reads the live value
        // instead.
        executor.execute("onSignalingChange", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onSignalingChange " + signalingState);
                if (peerObserver != null) {
                    peerObserver.onSignalingChange(signalingState);
                }
            }
        });
    }

    @Override
    public void onTrack(final RtpTransceiver rtpTransceiver) {
        // Forwards the transceiver so the listener can inspect its receiver and track.
        executor.execute("onTrack", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onTrack");
                if (peerObserver != null) {
                    peerObserver.onTrack(rtpTransceiver);
                }
            }
        });
    }

    /**
     * Like getIceConnectionState, there is no closed check, so this throws after close.
     */
    public PeerConnection.IceGatheringState getIceGatheringState() {
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.iceGatheringState();
    }

    public PeerConnection.SignalingState getSignalingState() {
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.signalingState();
    }

    /**
     * Synchronized together with isClosed, so the flag is read and written under the instance lock
     * as well as through the volatile field.
     */
    private synchronized void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Builds the WebRTC field trials string.
     */
    private String buildFieldTrialsString() {
        // Builds the field trials string as a run of "Name/Value/" pairs. It has to be ready
        // before PeerConnectionFactory.initialize, because initPeerConnectionFactory passes it in
        // the initialization options. Apart from the log severity block and the frame feedback
        // entry, every entry is appended unconditionally.
        Logger2.info("Force fastRender");
        StringBuilder rtcConfig = new StringBuilder();
        rtcConfig.append("CM-SendSidePlayoutDelayEstimate/Enabled,HighPassJitterMs:33/");
        rtcConfig.append("CM-Bwe-SQRProbingConfiguration/allow_target_transfer_filter,allow_rapid_recovery,bw_up_intervel_ms:3000,LowRTTNackThresholdMs:0,allow_rapid_nack,nack_resend_ms:20,nack_verify_ms:1/");
        rtcConfig.append("WebRTC-KeyframeInterval/max_wait_for_frame_ms:800/");
        rtcConfig.append("WebRTC-Audio-Allocation/min:64,max:128,prio:1/");
        // Keeps the jitter buffer trial at 10 packets, the same number that both connection
        // builders put in audioJitterBufferMaxPackets.
        rtcConfig.append("CM-Audio-Jitter-buffer-Max-Packets/" + 10 + "/");
        rtcConfig.append("WebRTC-Bwe-TransportWideFeedbackIntervals/min:10,max:20,def:20/"); // 开启transport-wide-feedback时间间隔 （transport-wide-cc-02）
        rtcConfig.append("WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/");
        rtcConfig.append("CM-ForceFastRender/Enabled/");
        rtcConfig.append("WebRTC-FlexFEC-03/Enabled/"); // 开启flexFEC
        rtcConfig.append("WebRTC-FlexFEC-03-Advertised/Enabled/"); // 客户端上报flexFEC

        // FlexFec
        rtcConfig.append("WebRTC-Audio-FlexFEC/Enabled/");
        Logger2.info("FlexFEC is enabled");

        // audio fec
        rtcConfig.append("WebRTC-Audio-FlexFEC/Enabled/");
        Logger2.info("AudioFEC is enabled");

        // video rs-fec
        rtcConfig.append("WebRTC-Video-RSFEC/Enabled/");
        Logger2.info("RS-FEC is enabled");

        // VERBOSE appends three logging trials and INFO appends two; any other severity appends
        // only the entry that disables verbose connection logging.
        if (config.getLogSeverity() == Logging.Severity.LS_VERBOSE) {
            rtcConfig.append("CM-Connection-VerboseLog-Enabled/Enabled/");
            rtcConfig.append("CM-RtcEventLog-LogMessage-Enabled/Enabled/");
            rtcConfig.append("CM-LogMessage-Severity/LS_VERBOSE/");
        } else if (config.getLogSeverity() == Logging.Severity.LS_INFO) {
            rtcConfig.append("CM-RtcEventLog-LogMessage-Enabled/Enabled/");
            rtcConfig.append("CM-LogMessage-Severity/LS_INFO/");
        } else {
            rtcConfig.append("CM-Connection-VerboseLog-Enabled/Disabled/");
        }

        // The frame feedback trial is added only when config enables it.
        if (config != null && config.isFrameFeedbackEnabled()) { // 支持帧反馈
            rtcConfig.append("WebRTC-FrameFeedbackAdvertised/Enabled/");
        }

        // These three network binding trials are appended regardless of config.
        rtcConfig.append("WebRTC-AllowMACBasedIPv6/Enabled/");
        rtcConfig.append("WebRTC-BindUsingInterfaceName/Enabled/");
        rtcConfig.append("WebRTC-FindNetworkHandleWithoutIpv6TemporaryPart/Enabled/");
        // The string ends with a newline after the last "/" separator, and it is passed to the
        // builder in that form.
        rtcConfig.append("\n");

        return rtcConfig.toString();
    }

    /**
     * Gets the RtpReceivers describing currently attached media receiver.
     *
     * @return
     */
    public List<RtpReceiver> getReceivers() {
        // Throws without a connection and returns null while closed, matching getSenders and
        // getTransceivers.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.info("getReceivers return null caused by closed");
            return null;
        }
        Logger2.info(TAG, "getReceivers");
        return peerConnection.getReceivers();
    }

    /**
     * Has no closed check; it returns whatever the native connection currently holds, possibly
     * null before any description has been set.
     */
    public SessionDescription getLocalDescription() {
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.getLocalDescription();
    }

    public void dispose() {
        // Disposes only the native connection. The field, the factory, the data channel and the
        // closed flag are left as they are, whereas close() also disposes the rest.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        Logger2.info(TAG, "dispose");
        peerConnection.dispose();
    }

    public RtcCertificatePem getCertificate() {
        // Passes the native certificate through with no closed check.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.getCertificate();
    }

    public PeerConnection.PeerConnectionState getConnectionState() {
        // Reads the live connection state; the stats collector and the listeners only see this
        // value through onConnectionChange.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.connectionState();
    }

    public SessionDescription getRemoteDescription() {
        // Like getLocalDescription, it returns the current native value with no closed check.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.getRemoteDescription();
    }

    /**
     * When audio is enabled in config, this first attaches a muted local audio track so the offer
     * carries an audio section, then asks for the offer. Every SDP callback is forwarded to
     * sdpObserver through the executor. It returns silently while closed.
     */
    public void createOffer(final SdpObserver sdpObserver, MediaConstraints mediaConstraints) {
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            return;
        }
        Logger2.info(TAG, "createOffer mediaConstraints: " + mediaConstraints);

        if (config != null && config.isAudioEnabled()) {
            // Uses the same stream id as createLocalAudioTrack, so both paths add the track to one
            // stream.
            List streamIds = Collections.singletonList("ARDAMS");
            MediaConstraints audioConstraints = new MediaConstraints();
            // The audioTrack null check stops a second track from being added on later offers;
            // without a factory nothing is created.
            if (peerConnectionFactory != null && audioTrack == null) {
                audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
                audioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
                try {
                    if (peerConnection != null) {
                        // Recording and the track both start disabled, so no microphone audio is
                        // sent until setAudioRecordingWithPermission enables them.
                        peerConnection.setAudioRecording(false);
                    }
                    audioTrack.setEnabled(false);
                } catch (Exception e) {
                    Logger2.error("Failed to mAudioTrack.setEnabled, cause: " + e);
                }
                if (peerConnection != null) {
                    // The track is added before createOffer below, which is what places it in the
                    // generated offer.
                    peerConnection.addTrack(audioTrack, streamIds);
                }
            }
        }

        if (peerConnection == null) {
            Logger2.warn("PeerConnection is null, can not create offer");
            return;
        }

        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                executor.execute("onCreateSuccess", new Runnable() {
                    @Override
                    public void run() {
                        String offerSdp = sessionDescription.description;
                        // Takes the value SdpUtil.extractValue derives from the offer text with
                        // the "m=video" key and "" as fallback, and hands it to stateListener as
                        // the request id before the caller sees the offer.
                        String requestId = SdpUtil.extractValue("m=video", offerSdp, "");
                        stateListener.setRequestId(requestId);

                        // The caller's observer gets the offer only after the request id is
                        // recorded; setting it as the local description is left to the caller.
                        if (sdpObserver != null) {
                            sdpObserver.onCreateSuccess(sessionDescription);
                        }
                    }
                });
            }

            @Override
            public void onSetSuccess() {
                executor.execute("onSetSuccess", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onSetSuccess();
                        }
                    }
                });
            }

            @Override
            public void onCreateFailure(final String s) {
                executor.execute("onCreateFailure", new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown by the caller's failure handler are caught and logged
                        // inside the task instead of escaping from it.
                        try {
                            if (sdpObserver != null) {
                                sdpObserver.onCreateFailure(s);
                            }
                        } catch (Exception e) {
                            Logger2.error("onSetFailure error: " + e);
                        }
                    }
                });
            }

            @Override
            public void onSetFailure(final String s) {
                executor.execute("onSetFailure", new Runnable() {
                    @Override
                    public void run() {
                        // Same catch-and-log wrapping as the create failure path above.
                        try {
                            if (sdpObserver != null) {
                                sdpObserver.onSetFailure(s);
                            }
                        } catch (Exception e) {
                            Logger2.error("onSetFailure error: " + e);
                        }
                    }
                });
            }
        }, mediaConstraints);
    }

    public void setVideoRenderer(final VideoSink videoSink) {
        // Only stores the sink, and is ignored after close. Nothing is rendered until
        // updateRenderView finds a matching remote video track.
        if (isClosed()) {
            return;
        }
        Logger2.info(TAG, "setVideoRender");
        this.videoSink = videoSink;
    }

    public void sendRemoteTrackEnabled(boolean enable) {
        // Enabling sends cmd 2 and disabling sends cmd 1.
        int cmd = enable ? 2 : 1;

        try {
            // The JSON text becomes the payload of a framed message laid out as one header byte, a
            // 4-byte length and the payload.
            JSONObject json = new JSONObject();
            json.put("cmd", cmd);
            byte[] bytes = json.toString().getBytes();

            // Example: {"cmd":2} is 9 bytes of ASCII, so totalSize is 14 and the length field
            // holds 09 00 00 00 in little-endian order.
            int sendSize = bytes.length;
            // header byte, 4-byte length, json payload
            int totalSize = sendSize + 5;
            // Little-endian order applies to the putInt length field. After the writes the
            // position is reset to 0, so the whole frame from the header byte onward is sent; the
            // cast to Buffer binds that call to Buffer.position(int).
            ByteBuffer byteBuffer = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) 110);
            byteBuffer.putInt(sendSize);
            byteBuffer.put(bytes);
            ((Buffer) byteBuffer).position(0);

            Logger2.info(TAG, "remoteMediaStreamTrackSetEnabled json: " + json + ", mClosed=" + closed);
            // sendBuffer drops the frame silently when the instance is closed, has no channel, or
            // the channel is not OPEN.
            sendBuffer(byteBuffer);
        } catch (Exception e) {
            // A failed JSON build or send only logs the requested flag; nothing is retried.
            Logger2.error("remoteMediaStreamTrackSetEnabled: " + enable);
        }
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, SessionDescription sessionDescription) {
        // Throws if no connection exists and returns silently while closed; otherwise every result
        // of applying the remote description is re-posted to sdpObserver through the executor.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            return;
        }

        Logger2.info(TAG, "setRemoteDescription");

        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                executor.execute("onCreateSuccess", new Runnable() {
                    @Override
                    public void run() {
                        // onCreateSuccess is forwarded for completeness; for a set operation the
                        // outcome comes through onSetSuccess or onSetFailure.
                        if (sdpObserver != null) {
                            sdpObserver.onCreateSuccess(sessionDescription);
                        }
                    }
                });
            }

            @Override
            public void onSetSuccess() {
                executor.execute("onSetSuccess", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onSetSuccess();
                        }
                    }
                });
            }

            @Override
            public void onCreateFailure(final String s) {
                executor.execute("onCreateFailure", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onCreateFailure(s);
                        }
                    }
                });
            }

            @Override
            public void onSetFailure(final String s) {
                executor.execute("onSetFailure", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onSetFailure(s);
                        }
                    }
                });
            }
        }, sessionDescription);
    }

    /**
     * Sends a binary message on the stored channel, and only while it is OPEN. A closed instance,
     * a missing channel or connection, or any other channel state drops the buffer without notice.
     */
    public void sendBuffer(ByteBuffer buffer) {
        if (isClosed()) {
            return;
        }
        if (dataChannel == null || peerConnection == null) {
            return;
        }
        try {
            if (dataChannel.state() == DataChannel.State.OPEN) {
                // The true flag marks the message as binary; the boolean result of send is not
                // checked.
                dataChannel.send(new DataChannel.Buffer(buffer, true));
            }
        } catch (Exception e) {
            // Send errors are logged and swallowed, so the caller gets no failure signal.
            Logger2.error("Failed to mDataChannel.send, cause: " + e);
        }
    }

    /**
     * 更新视频流数据
     *
     * @param trackId 视频流ID
     */
    public void updateRenderView(String trackId) {
        // Scans the current receivers for a video track whose id equals trackId, enables it and
        // attaches videoSink. It returns early while closed or when trackId is null or empty.
        Logger2.info("updateWebrtcRenderView, trackId: " + trackId + ", mClosed: " + isClosed());
        if (isClosed()) {
            return;
        }

        if (trackId == null || trackId.isEmpty()) {
            return;
        }

        if (peerConnection != null) {
            List<RtpReceiver> receivers = peerConnection.getReceivers();
            for (RtpReceiver receiver : receivers) {
                MediaStreamTrack mediaStreamTrack = receiver.track();
                // Receivers that have no track yet are skipped rather than dereferenced.
                if (mediaStreamTrack == null) {
                    continue;
                }

                // Both the id and the type must match, so an audio track that happens to share the
                // id is ignored.
                if (mediaStreamTrack.id().equals(trackId)
                        && mediaStreamTrack instanceof VideoTrack) {
                    Logger2.info("onAddTrack VideoTrack");
                    VideoTrack videoTrack = (VideoTrack) mediaStreamTrack;
                    try {
                        // Enabling is wrapped separately, so a failure here is logged but the sink
                        // is still attached below.
                        videoTrack.setEnabled(true);
                    } catch (Exception e) {
                        Logger2.error("Failed to mAudioTrack.setEnabled, cause: " + e);
                    }
                    // If no sink has been set, the track stays enabled but is not rendered
                    // anywhere.
                    if (videoSink != null) {
                        Logger2.info("onAddTrack VideoTrack: " + videoSink);
                        ((VideoTrack) mediaStreamTrack).addSink(videoSink);
                    } else {
                        Logger2.warn("no VideoTrack to add!!!");
                    }
                }
            }
        }
    }

    public void setAudioPlayout(boolean audioPlayout) {
        // Throws without a connection and is ignored while closed; playout is toggled on the
        // native connection directly.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("setAudioPlayout ignore caused by closed");
            return;
        }
        Logger2.info(TAG, "setAudioPlayout");
        peerConnection.setAudioPlayout(audioPlayout);
    }

    public void setAudioRecording(boolean audioRecording) {
        // This toggles native recording alone; setAudioRecordingWithPermission additionally
        // manages the local track.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("setAudioRecording ignore caused by closed");
            return;
        }
        Logger2.info(TAG, "setAudioRecording");
        peerConnection.setAudioRecording(audioRecording);
    }

    public void removeStream(MediaStream mediaStream) {
        // Same guards as the other wrappers: it throws without a connection and logs and returns
        // while closed.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("removeStream ignore caused by closed");
            return;
        }
        Logger2.info(TAG, "removeStream");
        peerConnection.removeStream(mediaStream);
    }

    /**
     * Delegates to addTransceiverForTrack with a default RtpTransceiverInit.
     */
    public RtpTransceiver addTrackTransceiver(MediaStreamTrack mediaStreamTrack) {
        RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit();
        return addTransceiverForTrack(mediaStreamTrack, init);
    }

    /**
     * Passes 1 as the second argument to startCollecting on CONNECTED. NEW, CONNECTING and CLOSED
     * leave the collector as it is, and close() stops it either way.
     */
    private void updateStatsForConnectionState(PeerConnection.PeerConnectionState newState) {
        if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
            statsCollector.startCollecting(peerConnection, 1);
        } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
            statsCollector.stop();
        } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
            statsCollector.stop();
        }
    }

    /**
     * Creates the peer connection with default settings if the factory exists and none was created yet.
     */
    public void createDefaultPeerConnection() {
        // Does nothing without a factory or when a connection already exists. It uses an empty ICE
        // server list with unified plan, and does not set peerObserver, so events are only logged
        // until createPeerConnection sets one.
        if (peerConnectionFactory == null) {
            return;
        }
        if (peerConnection != null) {
            return;
        }
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new ArrayList<>());
        // Unified plan is also what createPeerConnection uses, so transceiver-based calls act the
        // same whichever builder made the connection.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.audioJitterBufferMaxPackets = 10;
        rtcConfig.audioJitterBufferFastAccelerate = true;
        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);
        }
    }

    public boolean createPeerConnection(PeerConnectionObserver observer, RtcConfig config) {
        // Returns false while closed; when a connection already exists it only replaces the
        // observer and returns true. A fresh build returns whether the factory produced a
        // connection, which is false if the factory is missing.
        Logger2.info(TAG, "createPeerConnection, mClosed: " + isClosed());

        if (isClosed()) {
            return false;
        }

        // Called before anything else is created, so stateListener must already be set through
        // setStateListener.
        stateListener.reportStart();

        // Replacing the observer applies even when peerConnection already exists, for example one
        // built by createDefaultPeerConnection.
        this.peerObserver = observer;
        if (peerConnection == null) {
            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new ArrayList<>());
            // GATHER_CONTINUALLY is the default; it is replaced only when a config is given.
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
            // 10 packets and fast accelerate are used either way, the same values as
            // createDefaultPeerConnection.
            if (config != null) {
                rtcConfig.audioJitterBufferMaxPackets = 10;
                rtcConfig.audioJitterBufferFastAccelerate = true;
                // Pool size, gathering policy and ICE servers come from config as given; with no
                // config the server list stays empty.
                rtcConfig.iceCandidatePoolSize = config.iceCandidatePoolSize;
                rtcConfig.continualGatheringPolicy = config.continualGathering
                        ? PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
                        : PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
                rtcConfig.iceServers = config.iceServers;
            } else {
                rtcConfig.audioJitterBufferMaxPackets = 10;
                rtcConfig.audioJitterBufferFastAccelerate = true;
            }

            if (peerConnectionFactory != null) {
                Log.i(TAG, "start to create pc");
                peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);
            }

            // False here means the factory was missing or createPeerConnection returned null.
            return peerConnection != null;
        }

        return true;
    }

    /**
     * @param newState
     */
    private void notifyStateListener(PeerConnection.PeerConnectionState newState) {
        // Without a listener nothing is reported. Only CONNECTING, CONNECTED and FAILED produce
        // reports; NEW, DISCONNECTED and CLOSED are not passed on.
        if (stateListener == null) {
            return;
        }

        if (newState == PeerConnection.PeerConnectionState.CONNECTING) {
            stateListener.reportConnecting();
        } else if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
            stateListener.reportConnected();
        }

        if (newState == PeerConnection.PeerConnectionState.FAILED) {
            stateListener.reportConnectFailed();
        }
    }

    public DataChannel createDataChannel(String label, final DataChannel.Init init, final DataChannelListener observer) {
        // Throws without a connection and returns null while closed. The new channel replaces the
        // stored one without disposing the previous channel, and its events reach observer through
        // the executor.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");

        if (isClosed()) {
            return null;
        }

        Logger2.info(TAG, "createDataChannel");

        dataChannel = peerConnection.createDataChannel(label, init);
        if (dataChannel != null) {
            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long l) {
                }

                @Override
                public void onStateChange() {
                    // Checked before posting because close() can null the field; the task checks
                    // again, since close may run between posting and execution.
                    if (dataChannel == null) {
                        Logger2.warn("DataChannel onStateChange: mDataChannel is null");
                        return;
                    }
                    executor.execute("onStateChange", new Runnable() {
                        @Override
                        public void run() {
                            if (dataChannel == null) {
                                return;
                            }
                            // The state is read when the task runs, not when the event fired, so
                            // the listener sees the channel's state at that later moment.
                            DataChannel.State state = dataChannel.state();
                            Logger2.info("DataChannel onStateChange: data channel state = " + state);
                            // Only OPEN and CLOSED reach the listener; CONNECTING and CLOSING
                            // changes are logged and dropped.
                            if (state == DataChannel.State.OPEN && observer != null) {
                                observer.onOpen();
                            }

                            if (state == DataChannel.State.CLOSED && observer != null) {
                                observer.onClose();
                            }
                        }
                    });
                }

                @Override
                public void onMessage(final DataChannel.Buffer buffer) {
                    // Each message buffer is passed on unchanged; onBufferedAmountChange above is
                    // ignored entirely.
                    executor.execute("onMessage", new Runnable() {
                        @Override
                        public void run() {
                            Logger2.info("DataChannel onMessage start");
                            if (observer != null) {
                                observer.onMessage(buffer);
                            }
                        }
                    });
                }
            });
        }

        return dataChannel;
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints mediaConstraints) {
        // Unlike offer and the set calls, the caller's observer goes straight to the native
        // connection, so its callbacks arrive on the native thread rather than through the
        // executor.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            return;
        }
        Logger2.info(TAG, "createAnswer");
        peerConnection.createAnswer(sdpObserver, mediaConstraints);
    }

    public boolean setConfiguration(PeerConnection.RTCConfiguration configuration) {
        // Has no closed check; the boolean from the native setConfiguration is returned as-is.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");

        return peerConnection.setConfiguration(configuration);
    }

    public boolean addIceCandidate(IceCandidate iceCandidate) {
        // Returns false while closed; otherwise the native result says whether the candidate was
        // accepted.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("addIceCandidate ignore caused by closed");
            return false;
        }
        Logger2.info(TAG, "addIceCandidate");
        return peerConnection.addIceCandidate(iceCandidate);
    }

    public void setLocalDescription(final SdpObserver sdpObserver, SessionDescription sessionDescription) {
        // Logs and returns while closed; each result is re-posted to sdpObserver through the
        // executor, as in setRemoteDescription.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("setLocalDescription ignore caused by closed");
            return;
        }
        Logger2.info(TAG, "setLocalDescription");
        peerConnection.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                executor.execute("onCreateSuccess", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onCreateSuccess(sessionDescription);
                        }
                    }
                });
            }

            @Override
            public void onSetSuccess() {
                executor.execute("onSetSuccess", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onSetSuccess();
                        }
                    }
                });
            }

            @Override
            public void onCreateFailure(final String s) {
                executor.execute("onCreateFailure", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onCreateFailure(s);
                        }
                    }
                });
            }

            @Override
            public void onSetFailure(final String s) {
                executor.execute("onSetFailure", new Runnable() {
                    @Override
                    public void run() {
                        if (sdpObserver != null) {
                            sdpObserver.onSetFailure(s);
                        }
                    }
                });
            }
        }, sessionDescription);
    }

    public boolean removeIceCandidates(IceCandidate[] iceCandidates) {
        // Returns false while closed; otherwise it reports the native result.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");

        if (isClosed()) {
            Logger2.warn("removeIceCandidates ignore caused by closed");
            return false;
        }

        Logger2.info(TAG, "removeIceCandidates");
        return peerConnection.removeIceCandidates(iceCandidates);
    }

    public boolean addStream(MediaStream mediaStream) {
        // Stream-based API kept next to the track API; it returns false while closed.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");

        if (isClosed()) {
            Logger2.warn("addStream ignore caused by closed");
            return false;
        }

        Logger2.info(TAG, "addStream");
        return peerConnection.addStream(mediaStream);
    }

    public RtpSender createSender(String kind, String stremId) {
        // Has no closed check; kind and stream id go to the native createSender unchanged.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.createSender(kind, stremId);
    }

    public RtpSender addTrackToDefaultStreams(MediaStreamTrack mMediaStreamTrack) {
        // An empty stream id list adds the track without tying it to any stream.
        return addTrack(mMediaStreamTrack, Collections.<String>emptyList());
    }

    public RtpSender addTrack(MediaStreamTrack mediaStreamTrack, List<String> streamIds) {
        // Returns null while closed, so callers have to handle a missing sender.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("addTrack ignore caused by closed");
            return null;
        }
        Logger2.info(TAG, "addTrack");
        return peerConnection.addTrack(mediaStreamTrack, streamIds);
    }

    public boolean removeTrack(RtpSender rtpSender) {
        // Returns false while closed, and otherwise the native result of removing the sender.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("removeTrack ignore caused by closed");
            return false;
        }
        Logger2.info(TAG, "removeTrack");
        return peerConnection.removeTrack(rtpSender);
    }

    public RtpTransceiver addTransceiverForTrack(MediaStreamTrack mediaStreamTrack,
                                                 RtpTransceiver.RtpTransceiverInit init) {
        // Returns null while closed without logging, unlike the other addTransceiverOfType
        // overload.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            return null;
        }
        Logger2.info(TAG, "addTransceiver");
        return peerConnection.addTransceiver(mediaStreamTrack, init);
    }

    public RtpTransceiver addTransceiverOfType(MediaStreamTrack.MediaType mediaType) {
        // Uses a default RtpTransceiverInit and delegates to the overload below.
        RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit();
        return addTransceiverOfType(mediaType, init);
    }

    public RtpTransceiver addTransceiverOfType(MediaStreamTrack.MediaType mediaType,
                                               RtpTransceiver.RtpTransceiverInit init) {
        // Logs and returns null while closed; otherwise the native transceiver for the media type
        // is returned.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("addTransceiver ignore caused by closed");
            return null;
        }
        Logger2.info(TAG, "addTransceiver");
        return peerConnection.addTransceiver(mediaType, init);
    }

    public void getStats(final RTCStatsCollectorCallback callback) {
        // Has no closed check. The report is re-posted to callback through the executor, and a
        // null callback just drops it.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        Logger2.info("getStats");
        peerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(final RTCStatsReport rtcStatsReport) {
                executor.execute("onStatsDelivered", new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onStatsDelivered(rtcStatsReport);
                        }
                    }
                });
            }
        });
    }

    /**
     * Integer arguments are passed as given, so null values reach the native setBitrate unchanged;
     * it returns false while closed.
     */
    public boolean setBitrate(Integer min, Integer current, Integer max) {
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        if (isClosed()) {
            Logger2.warn("setBitrate ignore caused by closed");
            return false;
        }
        Logger2.info(TAG, "setBitrate");
        return peerConnection.setBitrate(min, current, max);
    }

    /**
     * 方法指令接口
     *
     * @param methodId
     * @param params
     * @return
     */
    public int callMethod(String methodId, List<String> params) {
        // Has no closed check; methodId and params go to the native MethodCall and its int result
        // is returned unchanged.
        Objects.requireNonNull(peerConnection, "PeerConnection is null. need create PeerConnection");
        return peerConnection.MethodCall(methodId, params);
    }

    public void close() {
        // The teardown is queued behind any callbacks still waiting on the executor rather than
        // run on the caller's thread.
        executor.execute("XfPeerConnection.close", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "xf peer connection close");

                // Stops stats before the closed check, so even a repeat close stops polling.
                if (statsCollector != null) {
                    statsCollector.stop();
                }

                if (isClosed()) {
                    // means have closed
                    Logger2.warn(TAG, "xf peer is finish close");
                    return;
                }

                // The flag is set before anything is disposed, so public methods that check
                // isClosed return early during and after teardown.
                setClosed(true);

                if (dataChannel != null) {
                    Logger2.info(TAG, "dispose data channel");
                    // The observer is unregistered before dispose, and the field set to null, so
                    // the checks in the channel callbacks stop them after this point.
                    dataChannel.unregisterObserver();
                    dataChannel.dispose();
                    dataChannel = null;
                }

                if (peerConnection != null) {
                    Logger2.info(TAG, "dispose peer connection");
                    peerConnection.dispose();
                    peerConnection = null;
                }

                // The audio source is disposed only when config has audio enabled and a source
                // exists; the track reference is then dropped as well.
                if (config != null && config.isAudioEnabled() && audioSource != null) {
                    Logger2.info(TAG, "dispose audio source");
                    audioSource.dispose();

                    audioSource = null;
                    audioTrack = null;
                }

                // The factory is disposed last, after the channel, connection and audio source it
                // created.
                if (peerConnectionFactory != null) {
                    Logger2.info(TAG, "dispose peer connection factory");
                    peerConnectionFactory.dispose();
                    peerConnectionFactory = null;
                }

                if (context != null) {
                    context = null;
                }

                if (mediaListener != null) {
                    mediaListener = null;
                }
            }
        });

        // The shutdown is requested right after the teardown is queued; together with init() being
        // reachable only from the constructor, an instance is finished after close.
        executor.shutdown();
    }

    public EglBase getEglBase() {
        // Returns the EGL base made in the constructor; it may be the one whose context the
        // decoder factory shares.
        return this.eglBase;
    }

    /**
     * Builds the decoder and encoder factories, sets up the process-wide WebRTC initialization
     * with the field trials, and creates the factory. A null context only logs and leaves
     * peerConnectionFactory null.
     */
    private void initPeerConnectionFactory(Context context) {
        if (context == null) {
            Logger2.warn("initPeerConnectionFactory failed, context is null");
            return;
        }

        DefaultVideoDecoderFactory videoDecoderFactory = null;

        // A decoder factory is made only when config asks for one or one of the CodecUtil checks
        // requires it; otherwise null is passed to both the encoder factory and the builder.
        if (config.isVideoDecoderFactoryEnabled() || CodecUtil.isDecoderFactoryRequired()
                || CodecUtil.isDecoderFactoryRequiredByDevice()) {
            Logger2.info("isUseShareEglContext=" + VideoSrConfig.getInstance().isUseShareEglContext());
            // With a shared EGL context the decoder uses eglBase's context; otherwise it is
            // created with a null context.
            if (VideoSrConfig.getInstance().isUseShareEglContext()) {
                videoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
            } else {
                videoDecoderFactory = new DefaultVideoDecoderFactory((EglBase.Context) null);
            }

            Logger2.info("create DefaultVideoDecoderFactory");
        }

        // The encoder factory wraps the decoder factory, which may be null.
        FakeVideoEncoderFactory videoEncoderFactory = new FakeVideoEncoderFactory(videoDecoderFactory);

        String fieldTrialsString = buildFieldTrialsString();
        Logger2.info("rtc config:" + fieldTrialsString);
        PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory
                .InitializationOptions.builder(context)
                .setFieldTrials(fieldTrialsString)
                .setEnableInternalTracer(true);

        if (config != null && config.getInjectableLogger() != null) {
            // The injectable logger, when config supplies one, is registered at warning severity.
            builder.setInjectableLogger(config.getInjectableLogger(), Logging.Severity.LS_WARNING);
        }
        PeerConnectionFactory.InitializationOptions initializationOptions = builder.createInitializationOptions();
        // initialize is a static call, so the field trials apply to the whole process, not just
        // this instance.
        PeerConnectionFactory.initialize(initializationOptions);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        Logger2.info("options.networkIgnoreMask=" + config.getNetworkIgnoreMask());
        if (config.getNetworkIgnoreMask() != 0) {
            // Bit 4 is always OR'd into a non-zero mask; for example, a mask of 2 becomes 18. A
            // mask of 0 sends null options to the builder instead.
            options.networkIgnoreMask = (1 << 4) | config.getNetworkIgnoreMask();
        } else {
            options = null;
        }

        // OpenSL ES audio is switched on and file reading is switched off for every factory built
        // here.
        peerConnectionFactory = PeerConnectionFactory
                .builder()
                .setVideoEncoderFactory(videoEncoderFactory)
                .setVideoDecoderFactory(videoDecoderFactory)
                .setOptions(options)
                .setUseOpenSles(true)
                .setEnableReadFile(false)
                .createPeerConnectionFactory();

        // Debug output logging at config's severity is enabled only when no injectable logger was
        // given.
        if (config.getInjectableLogger() == null) {
            // 只debug打印
            Logging.enableLogToDebugOutput(config.getLogSeverity());
        }
    }

    public void setStateListener(RtcStatsReporter stateListener) {
        // Also hands the listener to the stats collector; it must be called before
        // createPeerConnection or createOffer, both of which use stateListener without a null
        // check.
        this.stateListener = stateListener;
        statsCollector.setReportListener(stateListener);
    }

    public void setMediaListener(PeerObserver mediaListener) {
        // Only stores the listener; close() releases it.
        this.mediaListener = mediaListener;
    }

    public void setAudioRecordingWithPermission(boolean enabled, boolean permissionEnabled) {
        // Returns silently while closed, without a connection, or when permission is not granted.
        // With audio enabled in config it creates a local track if config reports none prepared,
        // then applies the flag.
        Logger2.info("setAudioRecording : " + enabled + ", openPermission: " + permissionEnabled + ", mClosed: " + isClosed());

        if (isClosed()) {
            return;
        }

        if (peerConnection == null) {
            return;
        }

        if (!permissionEnabled) {
            return;
        }

        if (config != null && config.isAudioEnabled()) {
            // Whether a track is created here depends only on config.isAudioTrackPrepared(), not
            // on whether audioTrack is already set.
            if (!config.isAudioTrackPrepared()) {
                createLocalAudioTrack();
            }

            if (audioTrack != null) {
                try {
                    // Native recording is switched on only when enabling; disabling turns off the
                    // track but leaves native recording as it was.
                    if (enabled) {
                        peerConnection.setAudioRecording(enabled);
                    }
                    audioTrack.setEnabled(enabled);
                } catch (Exception e) {
                    Logger2.error("Failed to mAudioTrack.setEnabled, cause: " + e);
                }
            } else {
                // Reached when no factory was available to create a track; the request is then
                // only logged.
                Logger2.info("Tried to switchOnVoice while mAudioTrack==null");
            }
        }

    }

    private void createLocalAudioTrack() {
        // Creates an audio source and track with AUDIO_TRACK_ID and adds the track under the same
        // stream id createOffer uses. Unlike createOffer, it leaves the track enabled and native
        // recording unchanged.
        Logger2.info(TAG, "createAudioTrack");
        List streamIds = Collections.singletonList("ARDAMS");
        MediaConstraints audioConstraints = new MediaConstraints();
        // Without a factory nothing is created, and audioTrack keeps its earlier value.
        if (peerConnectionFactory != null) {
            audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
            audioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
            if (peerConnection != null) {
                peerConnection.addTrack(audioTrack, streamIds);
            }
        }
    }
}
