/*
 * Wraps one peer connection and its surface renderer behind PeerConnectionController, sharing a
 * single RtcStatsReporter between them. Construction through create registers the reporter, render
 * view and observer with the connection and can set up a video filter that writes the reporter's
 * sr type. A successful createPeerConnection then builds a WebrtcVideoController on the main
 * thread, using the orientation last stored by setBitrate. close releases the controller and the
 * connection and clears the held references; the other methods forward to the connection, the
 * reporter or CodecUtil.
 */
package com.zennorio.paas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmvideofilter.VideoFilter;
import com.tencent.gamematrix.xfcg.webrtc.peerconnection.XfPeerConnection;
import com.tencent.gamematrix.xfcg.webrtc.view.XfSurfaceViewRenderer;

import org.tencwebrtc.EglRenderer;
import org.tencwebrtc.IceCandidate;
import org.tencwebrtc.SessionDescription;

public class XfWebRtcClient implements PeerConnectionController {
    private static final String TAG = "q5";
    private XfPeerConnection peerConnection;
    private Context context;

    /**
     * 主线程
     */
    private Handler mainHandler;
    /**
     * Handed to the connection at construction and to the video controller in initSurfaceRender;
     * cleared by close.
     */
    private PeerObserver observer;
    //游戏输出横竖屏方向
    private int gameScreenOrientation = 2;

    // 视频渲染
    private WebrtcVideoController videoRenderer;
    private XfSurfaceViewRenderer renderView;
    //用于收发自定义消息
    private final RtcStatsReporter bizDataChannel;

    private WebRtcOptions options;

    /**
     * The reporter is created before the connection so it can be registered with it; callers use
     * create.
     */
    private XfWebRtcClient(XfSurfaceViewRenderer context, WebRtcOptions options, PeerObserver observer){
        this.context = context.getContext();
        this.options = options;
        this.observer = observer;
        bizDataChannel = new RtcStatsReporter();
        peerConnection = new XfPeerConnection(this.context, this.options);
        peerConnection.a(bizDataChannel);
        this.renderView = context;
        peerConnection.a(context);
        peerConnection.a(this.observer);

        // Both filter flags are checked separately, so with both on the view is configured twice;
        // the second block sets sr type 3 at once, while this callback may overwrite it later.
        if (options.isVideoFilterEnabled()) {
            this.renderView.a(this.options.getVideoFilterParam(), new VideoFilter.b() {
                @Override
                public void a(int w, int h, int ow, int oh, String info) {
                    // Writes sr type 2 when oh is zero and 0 otherwise; for example, oh = 720
                    // gives 0.
                    getBizDataChannel(XfWebRtcClient.this).setSrType(oh == 0 ? 2 : 0);
                }
            });
        }
        if (options.isDefaultVideoFilterEnabled()) {
            this.renderView.a(this.options.getVideoFilterParam());
            bizDataChannel.setSrType(3);
        }
    }

    /**
     * Static accessor that the anonymous filter callback uses to reach the reporter.
     */
    public static RtcStatsReporter getBizDataChannel(XfWebRtcClient client) {
        return client.bizDataChannel;
    }

    private void initSurfaceRenderAsync() {
        runOnMainThread(this::initSurfaceRender);
    }

    private void initSurfaceRender() {
        Logger2.log(TAG, "initSurfaceRender mGameScreenOrientation: " + gameScreenOrientation);
        // If the connection or its i() result is null, no controller is built, videoRenderer stays
        // null and close skips releasing it.
        if (peerConnection != null && peerConnection.i() != null) {
            videoRenderer = new WebrtcVideoController(renderView, peerConnection.i(), bizDataChannel);
            // Orientation 2 gives 90 degrees and any other value 360; the field starts at 2, so
            // without an earlier setBitrate call the rotation is 90.
            videoRenderer.setRotation(gameScreenOrientation == 2 ? 90 : 360);
            videoRenderer.setWebrtcObserver(observer);
            if (options != null && options.isTouchCollectEnabled()) {
                videoRenderer.startCollectTouchEvent(this.peerConnection);
            }
        }
    }

    @Override
    public void setSurface(String surface) {
        Logger2.log(TAG, "updateWebRTCRenderView");
        if (peerConnection != null) {
            peerConnection.a(surface);
        }
    }

    @Override
    public void close() {
        Logger2.log(TAG, "xf webrtc client close");
        // The static perf callback is cleared first, and the controller is released before the
        // connection. A second call finds both fields null and only repeats the logging and the
        // callback reset.
        EglRenderer.setPerfCb(null);
        if (videoRenderer != null) {
            videoRenderer.release();
            videoRenderer = null;
        }
        if (peerConnection != null) {
            peerConnection.c();
            peerConnection = null;
        }
        context = null;
        observer = null;
    }

    public static XfWebRtcClient create(XfSurfaceViewRenderer context, WebRtcOptions options, PeerObserver observer){
        return new XfWebRtcClient(context, options, observer);
    }

    @Override
    public XfPeerConnection createPeerConnection(RtcConfig config, PeerConnectionObserver connectionObserver) {
        Logger2.log(TAG, "createPeerConnection");
        if (peerConnection != null) {
            // Returns the connection held since construction only on success; it returns null on
            // failure or after close.
            boolean isSuccess = peerConnection.a(connectionObserver, config);
            if (isSuccess) {
                initSurfaceRenderAsync();
                return peerConnection;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return CodecUtil.isReady();
    }

    @Override
    public void setBitrate(int orientation) {
        Logger2.log(TAG, "configGameScreenOrientation: " + orientation);
        // The stored value is read later by initSurfaceRender, while the static EglRenderer degree
        // changes at once with the same 2 → 90, else 360 mapping.
        gameScreenOrientation = orientation;
        if (2 == orientation) {
            EglRenderer.setDegree(90);
        } else {
            EglRenderer.setDegree(360);
        }
    }

    private void runOnMainThread(Runnable r) {
        // Code already on the main thread runs inline; otherwise it is posted through a handler
        // created on first use.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(r);
        }
    }

    @Override
    public SessionDescription createSessionDescription(SessionDescription.Type type, String description) {
        Logger2.log(TAG, "createRTCSessionDescription");
        return new SessionDescription(type, description);
    }

    @Override
    public IceCandidate createIceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        Logger2.log(TAG, "createRTCIceCandidate");
        return new IceCandidate(sdpMid, sdpMLineIndex, sdp);
    }

    @Override
    public void setTrackEnabled(boolean enable,boolean toSendWebrtc) {
        Logger2.log(TAG, "setAudioRecordEnable: " + enable);
        if (peerConnection != null) {
            peerConnection.a(enable, toSendWebrtc);
        }
    }

    @Override
    public void setMuted(boolean enable) {
        Logger2.log(TAG, "enableMediaStream isEnable: " + enable);
        if (peerConnection != null) {
            peerConnection.a(enable);
        }
    }

    @Override
    public void applyRemoteDescription(String data) {
        Logger2.log(TAG, "sendBizData: " + data);
        // Forwards the raw string to the reporter even after close, because the reporter field is
        // final and never cleared.
        bizDataChannel.onCommand(data);
    }

    @Override
    public boolean isConnected() {
        // Like isReady, this asks the static CodecUtil and reads no state of this instance.
        return CodecUtil.isConnected();
    }
}
