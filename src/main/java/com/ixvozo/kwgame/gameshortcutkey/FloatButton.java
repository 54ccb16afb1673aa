/*
 * A FrameLayout that lives in its own overlay window and holds a logo and a side menu with exit
 * and feedback buttons. addToWindow adds it through the activity's window manager and wires the
 * logo's touch listener. Dragging the logo vertically moves the window, and tapping it folds or
 * unfolds the menu by animating the menu's width. isExpand and isAnimationing are shared by the
 * touch listener, both animations and onTouchEvent, so taps and drags are ignored while an
 * animation runs. A touch outside the window folds an expanded menu.
 */
package com.ixvozo.kwgame.gameshortcutkey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.pm.api.AppManagerHelper;
import com.ixvozo.kwgame.R;

public class FloatButton extends FrameLayout {

    private static final String TAG = "FloatWindow";

    /**
     * Starts true: the menu is expanded right after inflation.
     */
    private boolean isExpand = true;

    private TextView mBtnFeedback;
    private TextView mBtnExit;

    private WindowManager.LayoutParams mLayoutParams;
    private View mMenuLayout;
    private View mLogo;

    private int mMenuLayoutWidth;

    /**
     * Down and current raw positions in screen pixels, written by the inner touch listener.
     */
    private float mDownRawX;
    private float mDownRawY;

    private float mCurRawX;
    private float mCurRawY;

    private static final int ANIMATION_DURATION = 500;

    private boolean isAnimationing;

    /**
     * Minimum vertical travel from the down point before a gesture counts as a drag.
     */
    private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.float_btn_layout, this);
        mBtnExit = findViewById(R.id.btn_exit);
        mBtnFeedback = findViewById(R.id.btn_feedback);
        mLogo = findViewById(R.id.logo);

        mMenuLayout = findViewById(R.id.menu);
        // post defers the read until the menu has been laid out; until then mMenuLayoutWidth stays
        // 0 and the animations have no width range.
        mMenuLayout.post(new Runnable() {
            @Override
            public void run() {
                mMenuLayoutWidth = mMenuLayout.getWidth();
            }
        });

        mLayoutParams = createWindowParams();

        mBtnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills the app named by this view's context package.
                AppManagerHelper.Companion_2.getINSTANCE().killAppByPkg(getContext().getPackageName());
            }
        });

    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay windows; older
            // releases use TYPE_SYSTEM_ALERT.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // Not focusable, so key input stays with the window below. Not touch modal, so touches
        // outside pass through. Watch outside touch delivers ACTION_OUTSIDE to onTouchEvent.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;

        // With LEFT|TOP gravity these are offsets from the top-left corner, so the window starts
        // at the left edge, 300 px down; drags change only y.
        params.x = 0;
        params.y = 300;

        return params;
    }

    public void addToWindow(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        // An earlier attachment is removed first, since adding a view already held by the window
        // manager throws.
        if (ViewCompat.isAttachedToWindow(this) || getParent() != null) {
            wm.removeViewImmediate(this);
        }

        // Uses the activity decor view's token, so the activity window must already be attached
        // when this is called.
        mLayoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        wm.addView(this, mLayoutParams);

        // Each call sets a new listener, bound to that activity's window manager for its
        // updateViewLayout calls.
        mLogo.setOnTouchListener(new LogoOnTouchListener(activity));
    }

    private class LogoOnTouchListener implements OnTouchListener {
        private WindowManager windowManager;
        /**
         * Set once a drag has moved the window, so the following release is not taken as a tap.
         */
        private boolean isMove;
        private float tempRawX;
        private float tempRawY;

        public LogoOnTouchListener(Activity activity) {
            windowManager = activity.getWindowManager();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();

                    // tempRaw holds the previous event's position so each move applies only the
                    // step since then.
                    tempRawX = event.getRawX();
                    tempRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurRawX = event.getRawX();
                    mCurRawY = event.getRawY();
                    // With a slop of 16: down at y=500, a move to 510 stays within the slop and
                    // the window stays put. A move to 520 adds 520-510 = 10 to y, because tempRawY
                    // was still updated at 510. Horizontal movement is ignored.
                    if (!isAnimationing && Math.abs(mCurRawY - mDownRawY) > mTouchSlop) {
                        mLayoutParams.y += (int) (mCurRawY - tempRawY);
                        windowManager.updateViewLayout(FloatButton.this, mLayoutParams);
                        isMove = true;
                    }
                    tempRawX = mCurRawX;
                    tempRawY = mCurRawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release with no drag toggles the menu; a tap during an animation is
                    // dropped.
                    if (!isAnimationing && !isMove) {
                        if (isExpand) {
                            onFoldAction();
                        } else {
                            onUnfoldAction();
                        }
                    }
                    // Reset even when the toggle was skipped, so each gesture starts as a possible
                    // tap.
                    isMove = false;
                    break;
            }

            // Returning true keeps the rest of the gesture coming to this listener after
            // ACTION_DOWN.
            return true;
        }
    }

    /**
     * Collapses the menu: the animated value climbs to mMenuLayoutWidth and the width is set to
     * the full width minus it, ending at 0. With 240 px, a value of 60 gives width 180. The
     * buttons are hidden at the start, and this method never shows them again.
     */
    private void onFoldAction() {
        isAnimationing = true;
        // isExpand flips before the animation, so taps and outside touches see the new state at
        // once.
        isExpand = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mMenuLayoutWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mMenuLayout.getLayoutParams();
                layoutParams.width = mMenuLayoutWidth - width;
                mMenuLayout.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBtnExit.setVisibility(View.INVISIBLE);
                mBtnFeedback.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag lets the logo take taps and drags again.
                isAnimationing = false;
            }
        });

        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.start();
    }

    /**
     * Expands the menu: the width follows the animated value up to mMenuLayoutWidth, and the
     * buttons reappear only when the animation ends.
     */
    private void onUnfoldAction() {
        isAnimationing = true;
        isExpand = true;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(mMenuLayoutWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mMenuLayout.getLayoutParams();
                layoutParams.width = width;
                mMenuLayout.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBtnExit.setVisibility(View.INVISIBLE);
                mBtnFeedback.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationing = false;
                mBtnExit.setVisibility(View.VISIBLE);
                mBtnFeedback.setVisibility(View.VISIBLE);
            }
        });

        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives through FLAG_WATCH_OUTSIDE_TOUCH when the user touches elsewhere.
        // It folds an expanded menu unless an animation is running.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (isExpand && !isAnimationing) {
                onFoldAction();
            }
        }

        return super.onTouchEvent(event);
    }
}
