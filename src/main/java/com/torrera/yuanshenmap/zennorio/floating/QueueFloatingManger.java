/*
 * Shows a floating bubble in its own overlay window and turns touches on it into vertical drags or
 * taps. The constructor builds the window parameters and puts a QueueFloatingView inside an
 * AbsoluteLayout sized to the screen; startFloating attaches that layout and picks the view's
 * style. The view hands raw touches to doOnTouch, which moves the window or reports a tap, with
 * the type from the latest startFloating, to the ClickedListener.
 */
package com.torrera.yuanshenmap.zennorio.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

public class QueueFloatingManger {

    private static final String TAG = "QueueFloatingManger";
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context mContext;
    private QueueFloatingView floatingView;
    private AbsoluteLayout customLayout;
    private ClickedListener clickedListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public QueueFloatingManger(Context context) {
        mContext = context;
        windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlay windows;
        // earlier versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = getFloatingFlag();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.windowAnimations = R.style.default_style;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // the drag and x-correction code rely on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        customLayout = new AbsoluteLayout(context);
        customLayout.setLayoutParams(new ViewGroup.LayoutParams(UiUtil.getDeviceWidth(context),
                UiUtil.getDeviceHeight(context)));

        floatingView = new QueueFloatingView(context);
        floatingView.setTouchListener(new QueueFloatingView.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                doOnTouch(event);
            }
        });

        // Measuring up front gives a measured width and height before the view is attached; the
        // drag and x-correction code read them.
        floatingView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int screenWidth = UiUtil.getDeviceWidth(context);
        int floatingWidth = floatingView.getMeasuredWidth();
        // x takes the larger screen dimension so the bubble starts at the right edge or beyond it
        // in either orientation, e.g. 1080 by 2340 gives x = 2340.
        layoutParams.x = Math.max(UiUtil.getDeviceWidth(context), UiUtil.getDeviceHeight(context));
        layoutParams.y = UiUtil.getDeviceHeight(context) / 3;
        customLayout.addView(floatingView);
    }

    private float downX;
    private float downY;

    /**
     * Only the start and end points decide a tap: both within 10 px, e.g. down (500, 800) and up
     * (505, 806), calls onClicked. A MOVE under 10 px vertically from the down point is ignored;
     * otherwise y becomes the finger's raw y minus the bubble height, clamped at 0, e.g. 300 - 120
     * = 180, while 50 - 120 gives 0. x is never changed here.
     */
    private void doOnTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                if (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    onClicked();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                if (Math.abs(downY - moveY) < 10) {
                    break;
                }
                int top = (int) event.getRawY() - this.floatingView.getMeasuredHeight();
                top = top < 0 ? 0 : top;
                layoutParams.y = top;
                windowManager.updateViewLayout(customLayout, layoutParams);
                break;
        }
    }

    /**
     * mCurrentFloatingType is null until startFloating has run.
     */
    private void onClicked() {
        if (clickedListener != null) {
            clickedListener.onClicked(mCurrentFloatingType);
        }
    }

    public void setOrientation(int orientation) {
        //延后修正悬浮窗口x
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fixFloatingX();
            }
        }, 500);
    }

    /**
     * If the bubble's right edge falls short of the screen width, x snaps so the edge meets it,
     * e.g. screen 1080, x 900 and bubble 120 give 1020 < 1080, so x becomes 960.
     */
    private void fixFloatingX() {
        try {
            //悬浮按钮未到达屏幕右边时，将其移到右边
            int screenWidth = UiUtil.getDeviceWidth(mContext);
            int allWidth = layoutParams.x + floatingView.getMeasuredWidth();
            LogUtils.i(TAG, "fixFloatingX deviceWidth :" + screenWidth + " allwidth:" + allWidth);
            if (allWidth < screenWidth) {
                layoutParams.x = screenWidth - floatingView.getMeasuredWidth();
                windowManager.updateViewLayout(customLayout, layoutParams);
            }
        } catch (Exception e) {
        }
    }


    private Floating mCurrentFloatingType;

    /**
     * Removing first lets repeated calls re-attach the layout instead of adding it twice; a
     * removal that fails because nothing is attached is only logged. The KWGAME reset runs before
     * addView so the new x is used.
     */
    public void startFloating(int position, String icon, Floating type) {
        mCurrentFloatingType = type;

        if (customLayout != null) {
            try {
                windowManager.removeView(customLayout);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("removeView error " + e.getMessage());
            }
        }
        try {
            //单机游戏悬浮球校正x
            fixKWGameFloatingX(type);

            windowManager.addView(customLayout, layoutParams);
            floatingView.startFloating(position, icon, type);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("startFloating error " + e.getMessage());
        }
    }

    /**
     * Only KWGAME resets x to the larger screen dimension; other types keep the last x.
     */
    private void fixKWGameFloatingX(Floating type) {
        if (type == Floating.KWGAME) {
            int width = UiUtil.getDeviceWidth(mContext);
            int height = UiUtil.getDeviceHeight(mContext);
            layoutParams.x = Math.max(height, width);
        }
    }

    public void updatePosition(int position) {
        floatingView.updatePosition(position);
    }

    public void updateText(String text) {
        floatingView.updateText(text);
    }

    public void onDestroy() {
        removeView();
    }

    /**
     * Any exception from removing, such as when the layout is not attached, is dropped.
     */
    public void removeView() {
        try {
            windowManager.removeView(customLayout);
        } catch (Exception e) {

        }
    }

    public void setClickedListener(ClickedListener listener) {
        clickedListener = listener;
    }

    private int getFloatingFlag() {
        return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    public interface ClickedListener {
        void onClicked(Floating type);
    }
}
