/*
 * A TextureView that, in full screen mode, sizes itself to the incoming video's aspect ratio
 * inside the space its parent offers. Each frame-resolution change stores the video size both here
 * and in WebRTCSDK's static width and height, then requests a layout on the main thread. The next
 * onMeasure turns that stored size and the fullScreen flag into the measured size. Outside full
 * screen, measuring and layout fall back to TextureView's defaults.
 */
package com.tencent.gamematrix.gmcg.webrtc;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

public class TextureViewRenderer extends TextureView {

    private int videoWidth = 0;
    /**
     * Both stay zero until the first full-screen resolution change, and onMeasure uses default
     * measuring while either is zero.
     */
    private int videoHeight = 0;

    /**
     * Reused on every full-screen measure and overwritten there, so this initial size is never
     * what gets measured.
     */
    private Point actualSize = new Point(1920, 1080);
    private boolean fullScreen = true;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the task inline when already on the main thread, otherwise queues it with post so view
     * work such as requestLayout happens on the UI thread.
     */
    private void postOrRun(Runnable runnable) {

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }

    }


    @SuppressWarnings("SuspiciousNameCombination")
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

        // Outside full screen the new size is neither stored nor published, so onMeasure keeps
        // using whatever size was last recorded.
        if (fullScreen) {
            WebRTCSDK.mWidth = videoWidth;
            WebRTCSDK.mHeight = videoHeight;

            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;

            CGLog.i("TextureViewRenderer onFrameResolutionChanged, width=" + videoWidth + ", height=" + videoHeight);

            // 对新的视频宽高进行适配
            postOrRun(this::requestLayout);

        } else {
            postOrRun(this::requestLayout);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // In full screen this only logs and skips TextureView's own onLayout.
        if (fullScreen) {
            CGLog.i("will not call onLayout(changed=" + changed + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);

        } else {
            CGLog.i("onLayout(changed=" + changed + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
            super.onLayout(changed, left, top, right, bottom);
        }


    }

    /**
     * In full screen mode, fits the view size to the video's aspect ratio within the layout bounds.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Before any video size is known, or outside full screen, measuring is left to
        // TextureView.
        if (this.videoWidth == 0 || this.videoHeight == 0 || !fullScreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        CGLog.i("onMeasure layoutWidth=" + width + ", layoutHeight=" + height + ", videoWidth=" + videoWidth + ", videoHeight=" + videoHeight);

        // 缩放宽
        float realScaleWidth = (float) width / height;

        // Landscape layout 2400x1080 (ratio 2.22) with 1920x1080 video (1.78): 2.22 > 1.78, so the
        // height is kept, giving 1920x1080. With 1080x1920 video, the height-to-width ratio is
        // used instead, also giving 1920x1080.
        if (width > height) {
            if (videoWidth > videoHeight) {
                float scaleWidth = (float) videoWidth / videoHeight;
                if (realScaleWidth > scaleWidth) {
                    actualSize.x = (int) (height * scaleWidth);
                    actualSize.y = height;
                } else {
                    actualSize.x = width;
                    actualSize.y = (int) (width / scaleWidth);
                }
            } else {
                float scaleHeight = (float) videoHeight / videoWidth;
                if (realScaleWidth > scaleHeight) {
                    actualSize.x = (int) (height * scaleHeight);
                    actualSize.y = height;
                } else {
                    actualSize.x = width;
                    actualSize.y = (int) (width / scaleHeight);
                }
            }
        } else {
            // Portrait layout 1080x2400 (0.45) with 1080x1920 video (0.5625): 0.45 is not greater,
            // so the width is kept and the height becomes 1080 / 0.5625 = 1920.
            if (videoHeight > videoWidth) {
                float scaleWidth = (float) videoWidth / videoHeight;
                if (realScaleWidth > scaleWidth) {
                    actualSize.x = (int) (height * scaleWidth);
                    actualSize.y = height;
                } else {
                    actualSize.x = width;
                    actualSize.y = (int) (width / scaleWidth);
                }
            } else {
                // Landscape or square video in a portrait layout is measured with its
                // height-to-width ratio.
                float scaleWidth = (float) videoHeight / videoWidth;
                if (realScaleWidth > scaleWidth) {
                    actualSize.x = (int) (height * scaleWidth);
                    actualSize.y = height;
                } else {
                    actualSize.x = width;
                    actualSize.y = (int) (width / scaleWidth);
                }
            }
        }

        CGLog.i("onMeasure actualSize.x=" + actualSize.x + ", actualSize.y=" + actualSize.y);
        setMeasuredDimension(actualSize.x, actualSize.y);


    }

    /**
     * Does not request a layout itself, so the new mode applies from the next measure and layout
     * pass.
     */
    public void setFullScreen(boolean fullScreen) {

        this.fullScreen = fullScreen;
        CGLog.i("TextureViewRenderer setFullScreen=" + fullScreen);

    }
}
