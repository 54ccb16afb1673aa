/*
 * A GLSurfaceView that shows software-decoded video. Frames are written into bitmaps handed out by
 * nativePrepareBitmap, and nativePostRender then stamps the frame time and asks for a redraw. On
 * the GL thread, onDrawFrame passes the drawing to a SoftRenderer. A private HandlerThread runs an
 * EventHandler that relays events posted through postEventFromNative and runs a no-video watchdog,
 * which reports error 10010 to the data source listener when frames stop for longer than the
 * configured timeout. Setting a key handler that is an SWDataSource turns on touch forwarding and
 * starts the watchdog, and release tears down touch, native state, the renderer and the thread.
 */
package com.nortetec.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.nortetec.play.log.MCILog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SWViewDisplay extends GLSurfaceView implements SWVideoDisplay, GLSurfaceView.Renderer {
    private static final String TAG = "SWViewDisplay";
    /**
     * Message codes for EventHandler: 200 goes to the rotation listener with arg1 as the event,
     * and 201 is the no-video watchdog check.
     */
    private static final int SWDISPLAY_ON_SCREENROTATION = 200;
    private static final int SWDISPLAY_CHECK_NO_VIDEO = 201;
    /**
     * Per instance, so each display keeps its own no-video timestamp.
     */
    private long mLastDecodeVideoTime;
    private static final int OPENGL_VERSION = 2;
    private KeyEventHandler keyEvent;
    private TouchHandler mHandlerEvent;
    private SWDataSourceListener mSwDataSourceListener;
    private OnScreenRotationChangedListener mOnScreenRotationChangedListener = null;
    /**
     * Returned by getRef; the Java code here only sets it to 0.
     */
    private long mNativeContext = 0;
    /**
     * An empty array used only as a monitor. It guards mPlayerID and the key handler wiring, and
     * it is also shared with TouchHandler.
     */
    private byte[] lock = new byte[0];
    /**
     * Holds the last known video size, starting at 720x1280. Touch mapping reads it, and
     * isVideoSizeChanged or resetVideoSize update it.
     */
    private final Point videoSize = new Point(720, 1280);
    private int mId = 0;
    /**
     * 0 means no player is attached; otherwise it holds the decodeType of the owner.
     */
    private int mPlayerID = 0;
    private EventHandler mEventHandler = null;
    private SWDataSource swDataSource;
    public boolean rendering = true;
    private SoftRenderer swSoftRenderer = null;
    private Bitmap tempBitmap;
    public boolean isPortrait = false;
    private HandlerThread mHandlerThread;

    public SWViewDisplay(final Context context) {
        this(context, null);
    }

    /**
     * The order of steps matters. The thread must be started before its looper can back
     * EventHandler. setEGLContextClientVersion must come before setRenderer, and setRenderMode
     * only after it, so frames draw only when requestRender is called.
     */
    public SWViewDisplay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setKeepScreenOn(true);
        mHandlerThread = new HandlerThread("SWViewDisplay_Thread");
        mHandlerThread.start();
        mEventHandler = new EventHandler(this, mHandlerThread.getLooper());
        swSoftRenderer = new SoftRenderer(this);
        setEGLContextClientVersion(OPENGL_VERSION);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        nativeSetup();
    }

    private native void nativeSetup();

    /**
     * Casts weakThiz straight to SWViewDisplay. Events are dropped silently when there is no
     * instance or after release has nulled the handler; otherwise they are queued onto the handler
     * thread.
     */
    private static void postEventFromNative(final Object weakThiz, final int what, final int arg1, final int arg2, final Object obj) {
        final SWViewDisplay mSWViewDisplay = (SWViewDisplay) weakThiz;
        if (null == mSWViewDisplay) {
            return;
        }
        final Handler mHandler = mSWViewDisplay.mEventHandler;
        if (null == mHandler) {
            return;
        }
        final Message m = mHandler.obtainMessage(what, arg1, arg2, obj);
        mHandler.sendMessage(m);
    }

    @Override
    public boolean attach(final int type, final int decodeType) {
        // Only type 1 is accepted; any other type is logged and refused.
        if (1 != type) {
            MCILog.e(21, "id:" + decodeType + ", attach, not support this decode type:" + type);
            return false;
        }
        synchronized (lock) {
            // First come, first served: a second attach fails, even with the same id, until detach
            // clears the owner.
            if (0 == mPlayerID) {
                mPlayerID = decodeType;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean detach(final int decodeType) {
        synchronized (lock) {
            // Only the current owner can detach; any other id returns false and leaves the owner
            // in place.
            if (mPlayerID == decodeType) {
                mPlayerID = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        // Touch is released first, so no input reaches a data source while native state and the
        // renderer are torn down.
        if (null != mHandlerEvent) {
            mHandlerEvent.release();
            mHandlerEvent = null;
        }
        nativeRelease();
        swSoftRenderer.release();
        if (null != mEventHandler) {
            // Dropping the queued messages stops the watchdog. Nulling the handler also makes
            // postEventFromNative discard later events.
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        if (null != mHandlerThread) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        swDataSource = null;
        keyEvent = null;
        // Clears only this instance's listener.
        mSwDataSourceListener = null;
        mOnScreenRotationChangedListener = null;

        MCILog.i(21, "id:" + mId + ", release");
    }

    private native void nativeRelease();

    public int lockRenderer() {
        return nativeLockRenderer();
    }

    private native int nativeLockRenderer();

    public void unlockRenderer() {
        nativeUnlockRenderer();
    }

    private native void nativeUnlockRenderer();

    private void nativePostRender() {
        // Refreshes the timestamp the watchdog compares against, and then schedules onDrawFrame.
        mLastDecodeVideoTime = System.currentTimeMillis();
        requestRender();
    }

    private Bitmap nativePrepareBitmap(final int width, final int height) {
        // A landscape frame such as 1280x720 fires rotation event 1 and marks RotationHelper as
        // rotating, but only when a listener is set. A portrait or square frame skips this.
        if (width > height) {
            if (null != mOnScreenRotationChangedListener) {
                mOnScreenRotationChangedListener.onScreenRotation(1);
                RotationHelper.setRotating(true);
            }
        }
        tempBitmap = swSoftRenderer.createBitmap(width, height);
        return tempBitmap;
    }

    private void nativeReleaseBitmap(Bitmap tempBitmap) {
        swSoftRenderer.releaseBitmap(tempBitmap);
    }

    private native void nativeResetVideoSize(final int width, final int height);

    @Override
    public void pauseOrResume(final boolean rendering) {
        this.rendering = rendering;
        // Clearing every message also drops pending rotation events. On resume the watchdog starts
        // a fresh full-timeout wait.
        if (null != mEventHandler) {
            mEventHandler.removeCallbacksAndMessages(null);
            if (rendering) {
                mEventHandler.sendEmptyMessageDelayed(SWDISPLAY_CHECK_NO_VIDEO, SWConfig.getVideoTimeout());
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public void init(int type, int code) {
        this.mId = code;
    }

    @Override
    public Surface getSurface() {
        // No Surface is exposed; frames reach the screen through the bitmap path.
        return null;
    }

    @Override
    public void setOnScreenRotationChangedListener(final OnScreenRotationChangedListener listener) {
        mOnScreenRotationChangedListener = listener;
    }

    @Override
    public boolean isVideoSizeChanged(final int width, final int height) {
        // Stores the new size as well as reporting it. With 720x1280 stored, a call with 1280x720
        // returns true; a repeat returns false.
        if (videoSize.x != width || videoSize.y != height) {
            videoSize.set(width, height);
            return true;
        }
        return false;
    }

    @Override
    public void setKeyEventHandler(final KeyEventHandler mKeyEventHandler) {
        synchronized (lock) {
            keyEvent = mKeyEventHandler;
            // Only an SWDataSource gets touch wiring and the watchdog; any other handler is just
            // stored.
            if (keyEvent instanceof SWDataSource) {
                swDataSource = (SWDataSource) keyEvent;
                // The listener is captured now, so a later change to swDataSource.mListener goes
                // unseen.
                mSwDataSourceListener = swDataSource.mListener;
                mHandlerEvent = new TouchHandler((SWDataSource) keyEvent, lock, mKeyEventHandler, this);
                // A fresh timestamp gives the new source a full timeout. Removing the earlier
                // check first stops two watchdog chains from running.
                mLastDecodeVideoTime = System.currentTimeMillis();
                if (null != mEventHandler) {
                    mEventHandler.removeMessages(SWDISPLAY_CHECK_NO_VIDEO);
                    mEventHandler.sendEmptyMessageDelayed(SWDISPLAY_CHECK_NO_VIDEO, SWConfig.getVideoTimeout());
                }
            }
        }
    }

    @Override
    public long getRef() {
        return mNativeContext;
    }

    public interface OnScreenRotationChangedListener {
        void onScreenRotation(int event);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        MCILog.i(21, "onSurfaceChanged width: " + width + ", height: " + height);
        GLES20.glViewport(0, 0, width, height);
        // 判断横竖屏
        if (null != swSoftRenderer) {
            isPortrait = false;
            // Only width < height counts as portrait, so a square surface is treated as landscape.
            if (width < height) {
                isPortrait = true;
            }
            swSoftRenderer.setPortrait(isPortrait);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (null != swSoftRenderer) {
            swSoftRenderer.drawFrame();
        }
        if (swDataSource != null) {
            // Called after each drawn frame.
            swDataSource.collectVideoRenderer();
        }
    }

    @Override
    public void resetVideoSize(final int width, final int height) {
        MCILog.i(21, "resetVideoSize width: " + width + ", height: " + height);
        // Unlike isVideoSizeChanged, this always stores the size and always passes it to native
        // code.
        videoSize.set(width, height);
        nativeResetVideoSize(width, height);
    }

    /**
     * Runs on the private HandlerThread, so listener callbacks arrive off the UI thread.
     */
    public class EventHandler extends Handler {
        private SWViewDisplay display = null;

        public EventHandler(final SWViewDisplay display, final Looper looper) {
            super(looper);
            this.display = display;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SWDISPLAY_CHECK_NO_VIDEO:
                    // Example: with a 5000 ms timeout and the last frame 3000 ms ago, the check is
                    // rescheduled in 2000 ms. Once the gap reaches the timeout and a listener
                    // exists, 10010 is reported and nothing is rescheduled. If there is no
                    // listener, neither branch runs and the chain ends. Only setKeyEventHandler or
                    // pauseOrResume(true) starts it again.
                    long diff = System.currentTimeMillis() - mLastDecodeVideoTime;
                    long videoTimeout = SWConfig.getVideoTimeout();
                    SWDataSourceListener listener = mSwDataSourceListener;
                    if (diff >= videoTimeout && null != listener) {
                        Log.e(TAG, "no video data timeout: " + videoTimeout);
                        listener.onError(10010);
                    } else if (videoTimeout > diff && null != mEventHandler) {
                        sendEmptyMessageDelayed(SWDISPLAY_CHECK_NO_VIDEO, videoTimeout - diff);
                    }
                    break;
                case SWDISPLAY_ON_SCREENROTATION:
                    if (null != display.mOnScreenRotationChangedListener) {
                        display.mOnScreenRotationChangedListener.onScreenRotation(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (null != mHandlerEvent) {
            // When a touch handler exists, its result is final and the default handling is
            // skipped.
            return mHandlerEvent.onTouch(event, videoSize, isPortrait);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent event) {
        // Generic motion is consumed only when touch is enabled and the handler accepts the event;
        // otherwise it falls through to the default dispatch.
        if (SWConfig.isTouchEnabled()) {
            if (null != mHandlerEvent) {
                if (mHandlerEvent.dispatchMotionEvent(event, videoSize, isPortrait)) {
                    return true;
                }
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }
}
