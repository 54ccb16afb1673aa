/*
 * Binds a WebRTC SurfaceViewRenderer to a peer connection, setting up rendering and forwarding
 * touch input as a compact binary message. The constructor initializes the renderer with the
 * shared EGL context, and a renderer callback records frame size changes into static fields. After
 * startCollectTouchEvent, each UI touch is copied and posted to a dedicated handler thread. There
 * it is turned into TouchPoint records mapped from view pixels into video coordinates, accounting
 * for rotation and super-resolution scale, and handed to TouchSender.send. The callback given to
 * TouchSender calls encodeTouchEvents, which packs the points and sends them on the peer
 * connection. release tears down the renderer, thread and sender references.
 */
package com.zennorio.paas;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.gamematrix.xfcg.webrtc.peerconnection.XfPeerConnection;
import com.tencent.gamematrix.xfcg.webrtc.status.XfWebrtcStatus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.tencwebrtc.EglBase;
import org.tencwebrtc.RendererCommon;
import org.tencwebrtc.SurfaceViewRenderer;
import org.tencwebrtc.VideoSR;

public class WebrtcVideoController {

    private final static String TAG = "l6";

    private final int mode = 1;

    /**
     * Static, so shared by every instance; written by the renderer's resolution callback and read
     * by the touch mapping.
     */
    public static int videoWidth = 0;
    public static int videoHeight = 0;
    /**
     * rotation is set by setRotation and picks the coordinate mapping branch; deviceRotation is
     * only read, in the portrait case of the 90 branch.
     */
    public static int rotation = 0;
    public static int deviceRotation = 0;

    private SurfaceViewRenderer surfaceView;
    private XfPeerConnection peerConnection;
    private TouchSender touchSender;

    private HandlerThread touchThread;
    private Handler touchHandler;
    private Context context;
    private final RtcStatsReporter eventListener;
    private PeerObserver webrtcObserver;
    private EglBase eglBase;

    /**
     * surfaceView must be non-null because getContext is called on it directly. eglBase must be
     * assigned before initSurfaceView, which reads its context.
     */
    public WebrtcVideoController(SurfaceViewRenderer surfaceView, EglBase eglBase, RtcStatsReporter eventListener) {
        this.surfaceView = surfaceView;
        this.context = surfaceView.getContext();
        this.eglBase = eglBase;
        this.eventListener = eventListener;
        initSurfaceView();
        configureSurfaceView();
    }

    private void configureSurfaceView() {
        Logger.info(TAG, "baseSettingsView");
        if (surfaceView != null) {
            surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            surfaceView.setEnableHardwareScaler(true);
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    private void initSurfaceView() {
        Logger.info(TAG, "initSurfaceView");
        if (surfaceView != null) {
            // Released before init so the renderer is bound afresh to this EGL context.
            surfaceView.release();
            surfaceView.init(eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    Logger.info("onFirstFrameRendered");

                    // A failing reporter is only logged and does not block the observer
                    // notification below.
                    try {
                        if (eventListener != null) {
                            eventListener.reportFirstFrame();
                        }
                    } catch (Exception e) {
                        Logger.info(TAG, "report first frame failed: " + e);
                    }

                    if (webrtcObserver != null) {
                        webrtcObserver.onStatus(XfWebrtcStatus.StatusWebrtcFirstFramedRendered, null);
                    }
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    Logger.info("onFrameResolutionChanged " + videoWidth + "x" + videoHeight);

                    // The rotation argument is ignored; only the size is stored.
                    WebrtcVideoController.videoWidth = videoWidth;
                    WebrtcVideoController.videoHeight = videoHeight;
                }
            });
        }
    }

    private void bindTouchListener() {
        if (surfaceView != null) {
            surfaceView.setOnTouchListener((v, event) -> {
                return this.onTouch(v, event);
            });
        }
    }

    private void startTouchThread() {
        // Created once; repeated calls keep the existing thread and handler.
        if (touchThread == null) {
            // -20 is the most favorable Linux thread priority, so touch handling is scheduled
            // ahead of normal work.
            touchThread = new HandlerThread("touch-thread", -20);
            touchThread.start();
            touchHandler = new Handler(touchThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        MotionEvent event = (MotionEvent) msg.obj;
                        handleTouchEvent(event);
                        // The event is the copy obtained in onTouch, so this thread owns it and
                        // recycles it after use.
                        event.recycle();
                    }
                }
            };
        }
    }

    public void release() {
        if (surfaceView != null) {
            surfaceView.release();
            surfaceView = null;
        }
        if (touchThread != null) {
            // Nulling the handler first makes onTouch stop posting; quit discards messages still
            // queued.
            touchHandler = null;
            touchThread.quit();
            touchThread = null;
        }
        if (webrtcObserver != null) {
            webrtcObserver = null;
        }
        if (touchSender != null) {
            touchSender.release();
        }
        eglBase = null;
        context = null;
    }

    /**
     * 设置监听webRtc状态
     *
     * @param observer
     */
    public void setWebrtcObserver(PeerObserver observer) {
        Logger.info(TAG, "addWebrtcObserver");
        webrtcObserver = observer;
    }

    public void setRotation(int rotation) {
        WebrtcVideoController.rotation = rotation;
    }


    /**
     * 是否 触屏事件采集
     *
     * @param connection
     */
    public void startCollectTouchEvent(XfPeerConnection connection) {
        // Call after construction and before release, because release nulls the context passed to
        // TouchSender.
        Logger.info(TAG, "collectTouchEvent");
        peerConnection = connection;
        // The thread starts before the listener is bound, so onTouch already has a handler to post
        // to.
        startTouchThread();
        touchSender = new TouchSender(context, (type, points) -> {
            encodeTouchEvents(type, points);
        });

        bindTouchListener();
    }

    public void sendTouchEvents(int type, List<TouchPoint> points) {
        // touchSender is set only by startCollectTouchEvent; calling this earlier throws
        // NullPointerException.
        touchSender.send(type, points);
    }

    private boolean onTouch(View view, MotionEvent event) {
        // performClick keeps the view's click and accessibility handling while the touch is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        if (touchHandler != null) {
            // The copy is needed because the framework may recycle the original after the listener
            // returns.
            MotionEvent clone = MotionEvent.obtain(event);
            Message message = touchHandler.obtainMessage();
            message.what = 1;
            message.obj = clone;
            touchHandler.sendMessage(message);
        }
        // Returning true consumes every touch, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    private boolean handleTouchEvent(MotionEvent event) {
        try {

            int action = event.getActionMasked();
            int pointerCount = event.getPointerCount();
            List<TouchPoint> touchPointList = new ArrayList<>();

            // Down actions map to type 80, up actions to 81 and moves to 82. Down and up carry
            // only the pointer that changed.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchPointList.add(buildTouchEvent(event, 80));
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPointList.add(buildTouchEvent(event, 80));
                    break;
                case MotionEvent.ACTION_UP:
                    touchPointList.add(buildTouchEvent(event, 81));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchPointList.add(buildTouchEvent(event, 81));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Every pointer goes into one list, and only the final one is marked last;
                    // three pointers give false, false, true.
                    for (int j = 0; j < pointerCount; j++) {
                        touchPointList.add(convertTouchEvent(event, 82, j, j == (pointerCount - 1)));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Each pointer is sent at once as its own single-point type-81 message, then
                    // cleared, so the check below sends nothing more.
                    for (int j = 0; j < pointerCount; j++) {
                        touchPointList.add(convertTouchEvent(event, 81, j, true));
                        sendTouchEvents(touchPointList.get(0).type, touchPointList);
                        touchPointList.clear();
                    }
                    break;
                default:
                    break;

            }
            // An unhandled action leaves the list empty and sends nothing.
            if (touchPointList.size() > 0) {
                sendTouchEvents(touchPointList.get(0).type, touchPointList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private TouchPoint buildTouchEvent(MotionEvent motionEvent, int type) {
        // getActionIndex selects the pointer that went down or up.
        return convertTouchEvent(motionEvent, type, motionEvent.getActionIndex(), true);
    }

    private TouchPoint convertTouchEvent(MotionEvent motionEvent, int type, int pid, boolean isLasted) {
        TouchPoint touchPoint = new TouchPoint();
        try {
            float x = motionEvent.getX(pid);
            float y = motionEvent.getY(pid);
            touchPoint.type = type;
            // Moves and cancels use the loop's pointer index directly.
            if (type == 82 || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchPoint.pointerId = motionEvent.getPointerId(pid);
            } else {
                // Bits above 8 of getAction hold the pointer index. Example: a pointer-down on
                // index 1 is 0x0105, which shifts to 1.
                touchPoint.pointerId = motionEvent.getPointerId(motionEvent.getAction() >> 8);
            }

            // After release, a point of the requested type at (0,0) is returned.
            if (surfaceView == null) {
                // 保护代码
                touchPoint.x = 0;
                touchPoint.y = 0;
                Logger.info("User touch received when mSurfaceView is null");
                return touchPoint;
            }

            // A touch outside the view is clamped to the edge and forced to type 81. Example: x =
            // -5 becomes 0 with type 81.
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();

            //x、y越界处理
            if (x < 0) {
                touchPoint.type = 81;
                x = 0.0f;
            }
            if (x > width - 1) {
                touchPoint.type = 81;
                x = width - 1;
            }
            if (y < 0) {
                touchPoint.type = 81;
                y = 0.0f;
            }
            if (y > height) {
                touchPoint.type = 81;
                y = height - 1;
            }
            touchPoint.isLast = isLasted;


            //判断是否启动了超分
            int srcType = 1;
            // With super-resolution active, frame size is divided by the scale factor, and factors
            // below 1 count as 1. Example: 2560x1440 with factor 2 maps against 1280x720.
            if (VideoSrConfig.getInstance().isEnabled() && VideoSR.predictResCode_ == 0) {
                //超分开始后的逻辑 scaleFactor
                int factor = VideoSrConfig.getInstance().getScaleFactor();
                srcType = factor >= 1 ? factor : 1;//超分因子不一致 需要调整X和Y坐标到正常分辨率
            }
            int videoHeight = WebrtcVideoController.videoHeight / srcType;
            int videoWidth = WebrtcVideoController.videoWidth / srcType;

            // Position as a fraction of the view; x = 540 in a 1080-wide view gives 0.5.
            float xRatio = (1.0f * x) / width;
            float yRatio = (1.0f * y) / height;
            //适配横竖屏的问题
            int realSrcHeight = videoHeight;//视频流原始宽高
            int realSrcWidth = videoWidth;//视频流原始宽高
            // At 90 or 270 the video axes are swapped, so the view's width matches the video's
            // height.
            if (WebrtcVideoController.rotation == 90 || WebrtcVideoController.rotation == 270) {
                realSrcHeight = videoWidth;
                realSrcWidth = videoHeight;
            }

            // Rotation 0 or any unlisted value keeps this result. Example: 1280x720 at ratios 0.5
            // and 0.5 gives (640, 360). The short cast truncates toward zero.
            touchPoint.x = (short) (realSrcWidth * xRatio);//初次转换的结果
            touchPoint.y = (short) (realSrcHeight * yRatio);//初次转换的结果

            int realY = (short) (realSrcHeight * yRatio);
            int realX = (short) (realSrcWidth * xRatio);
            int deviceRotationDegree = WebrtcVideoController.rotation;
            switch (deviceRotationDegree) {
                // At 180, landscape video uses plain ratios, while portrait video mirrors both
                // axes. Example: a 720-wide video with realX 180 gives x = 540.
                case 180:
                    if (videoWidth > videoHeight) {//宽高为 16：9处理
                        touchPoint.x = (short) (videoWidth * xRatio);
                        touchPoint.y = (short) (videoHeight * yRatio);
                    } else {//宽高为 9：16处理
                        touchPoint.x = (short) (videoWidth - realX);
                        touchPoint.y = (short) (videoHeight - realY);
                    }
                    break;
                // Example for portrait 720x1280: ratios 0.5 and 0.25 give realX 640 and realY 180,
                // so the point is (540, 640).
                case 90:
                    if (videoWidth > videoHeight) {//宽高为 16：9处理
                        touchPoint.x = (short) (videoWidth * xRatio);
                        touchPoint.y = (short) (videoHeight * yRatio);
                    } else {//宽高为 9：16处理
                        touchPoint.x = (short) (videoWidth - realY);
                        touchPoint.y = (short) (realX);
                        // A 270-degree device mirrors that point again, to (180, 640) in the
                        // example.
                        if (deviceRotation == 270) {
                            touchPoint.x = (short) (videoWidth - touchPoint.x);
                            touchPoint.y = (short) (videoHeight - touchPoint.y);
                        }
                    }
                    break;
                case 270:
                    // At 270, landscape mirrors both axes; portrait swaps the axes with y
                    // mirrored.
                    if (videoWidth > videoHeight) {//宽高为 16：9处理
                        touchPoint.x = (short) (videoWidth - videoWidth * xRatio);
                        touchPoint.y = (short) (videoHeight - videoHeight * yRatio);
                    } else {//宽高为 9：16处理
                        touchPoint.y = (short) (videoHeight - realX);
                        touchPoint.x = (short) (realY);
                    }
                    break;
                default:
                    break;
            }

            Logger.debug(" type=" + type + " x=" + x + " y=" + y + " w=" + width + " h=" + height + " pX=" + touchPoint.x
                    + " pY=" + touchPoint.y);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return touchPoint;
    }

    private void encodeTouchEvents(int type, List<TouchPoint> points) {
        // Two header bytes (type, point count) are followed by 6 bytes per point, so two points
        // make 14 bytes. The count is cast to a byte.
        ByteBuffer buffer = ByteBuffer.allocate(6 * points.size() + 2).order(ByteOrder.LITTLE_ENDIAN);

        // Absolute puts leave position at 0 and limit at capacity, so the whole buffer is readable
        // when sent.
        buffer.put(0, (byte) type);
        buffer.put(1, (byte) points.size());
        int i = 2;
        for (TouchPoint touchPoint : points) {
            // Each point holds x and y as little-endian shorts, a pointer-id byte, and a last flag
            // of 255 or 0.
            buffer.putShort(i, touchPoint.x);
            buffer.putShort(i + 2, touchPoint.y);
            buffer.put(i + 2 + 2, (byte) touchPoint.pointerId);
            buffer.put(i + 2 + 2 + 1, touchPoint.isLast ? (byte) 255 : 0);
            i = i + 2 + 2 + 2; // 6
        }
        // Before startCollectTouchEvent, the encoded buffer is dropped.
        if (peerConnection != null) {
            peerConnection.sendBuffer(buffer);
        }
    }
}
