/*
 * A view group laid over the activity content that shows a floating panel with a logo, an exit
 * button and a feedback button, and slides the panel mostly off the left edge when idle. After the
 * first layout, the panel is placed at a fixed fraction of the screen height and an auto-hide is
 * posted for two seconds later. Touches on the panel go to tryTouchFloating: drags move a shown
 * panel vertically, and taps slide it in or out through startXAnim. The shared hide flag, set when
 * a slide finishes, decides which way a tap goes. onDestroy stops the pending auto-hide and any
 * running slide.
 */
package com.ixvozo.kwgame.gameshortcutkey;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrera.lib.view.BaseCustomViewGroup;
import com.torrera.lib.view.EvaluateAnim;
import com.pm.api.AppManagerHelper;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.R;

public class FloatingButton extends BaseCustomViewGroup {

    /**
     * Width in dp that stays visible at the left edge while the panel is hidden.
     */
    private static final int BOUNDARY_MARGIN = 30;

    /**
     * Alpha of the hidden panel; a shown panel animates back to 1.
     */
    private static final float T_ALPHA = 0.6f;

    /**
     * Pixel distance per axis under which a gesture still counts as a tap.
     */
    private static final int SHAKE_XY = 15;

    private ValueAnimator valueAnimator;
    private float downX;
    private float downY;
    /**
     * The panel's y when the current drag began; the drag offset is added to it, and it is
     * refreshed on ACTION_UP.
     */
    private int currentY;
    private int INSIDE_OFFSET;
    private LinearLayout floatingView;
    private String packageName;

    /**
     * Slides the panel left until only BOUNDARY_MARGIN dp stays on screen. A 300 px panel at
     * density 2.75 keeps 83 px visible and moves to x = -217.
     */
    private Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            float fromX = floatingView.getX();
            int offset = floatingView.getWidth() - dp2Px(BOUNDARY_MARGIN, getContext());
            startXAnim((int) fromX, -offset, true, null);
        }
    };
    /**
     * Set true only when a left slide reaches its final frame; a cancelled slide leaves it
     * unchanged.
     */
    private boolean hide = false;
    private TextView mBtnExit;
    private TextView mBtnFeedback;
    private View mLogo;
    private View mMenuLayout;
    private int mMenuLayoutWidth;

    public FloatingButton(Context context) {
        super(context);
    }

    public FloatingButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init(View view, @Nullable AttributeSet attrs) {
        mBtnExit = view.findViewById(R.id.btn_exit);
        mBtnFeedback = view.findViewById(R.id.btn_feedback);
        mLogo = view.findViewById(R.id.logo);

        floatingView = view.findViewById(R.id.floating_view);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so placement and auto-hide happen on the first
                // layout only.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A 2340 px screen height puts the panel at y = 520.
                int y = (int) (getDeviceHeight(getContext()) / 4.5);

                floatingView.setY(y);
                currentY = (int) floatingView.getY();

                // Measured without limits to get the panel's natural width. INSIDE_OFFSET is 40%
                // of it, for example 120 for 300 px.
                floatingView.measure(
                        MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                INSIDE_OFFSET = (int) (floatingView.getMeasuredWidth() * 1.0f * 0.4f);
                // 开始自动隐藏
                startAutoHide();
            }
        });

        floatingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tryTouchFloating(event);
                // Consuming every event keeps the move and up events coming to tryTouchFloating.
                return true;
            }
        });

        mBtnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the package given to setPackageName, so that must be called before the
                // button is clicked.
                AppManagerHelper.Companion_2.getINSTANCE().killAppByPkg(packageName);
            }
        });

        mBtnFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Skipped while hidden. Each call posts another delayed autoHide, and removeCallbacks in drags
     * and startXAnim clears them all.
     */
    private void startAutoHide() {
        if (!isHide()) {
            postDelayed(autoHide, 2000);
        }
    }

    private void tryTouchFloating(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // A hidden panel cannot be dragged; only a tap brings it back.
                if (isHide()) {

                } else {
                    // Any move cancels a pending auto-hide; the release then schedules or replaces
                    // it.
                    removeCallbacks(autoHide);
                    float currentRawX = event.getRawX();
                    float currentRawY = event.getRawY();

                    boolean isDownMoveX = Math.abs(downX - currentRawX) < SHAKE_XY;
                    boolean isDownMoveY = Math.abs(downY - currentRawY) < SHAKE_XY;

                    // Movement under 15 px on both axes is treated as jitter and ignored.
                    if (isDownMoveX && isDownMoveY) {

                    } else {
                        // 移动 y
                        float fx = event.getRawY() - downY;
                        // The offset is measured from the down point, so currentY must remain the
                        // drag's starting y. With currentY 520, a 100 px upward drag gives 420.
                        // Only the top is clamped at 0, and x never changes here.
                        float currentFY = currentY + fx;
                        // 顶部 y
                        float tempY = currentFY;
                        if (tempY < 0) {
                            tempY = 0;
                        }

                        floatingView.setY(tempY);
                        LogUtils.i(TAG, "v:" + fx);
                    }

                }
                break;
            }
            case MotionEvent.ACTION_UP: {

                float currentRawY = event.getRawY();
                float currentRawX = event.getRawX();

                boolean isDownMoveX = Math.abs(downX - currentRawX) < SHAKE_XY;
                boolean isDownMoveY = Math.abs(downY - currentRawY) < SHAKE_XY;

                // Within SHAKE_XY on both axes, the release counts as a tap; otherwise the drag
                // ends and auto-hide is scheduled.
                if (isDownMoveX && isDownMoveY) {
                    // 可以点击
                    onClicked();

                } else {
                    checkMove(currentRawX, currentRawY);
                }

                // Stores the final y as the base for the next drag.
                currentY = (int) floatingView.getY();
                break;
            }
        }
    }

    private void checkMove(float rawX, float rawY) {
        startAutoHide();
    }

    /**
     * A tap on a hidden panel slides it back to x = 0 and schedules auto-hide again once it is
     * shown. A tap on a shown panel hides it at once, with the same offset autoHide uses.
     */
    private void onClicked() {
        if (isHide()) {
            // 往右边移动
            float fromX = floatingView.getX();
            LogUtils.i(TAG, "onClicked:" + fromX);
            startXAnim((int) fromX, 0, false, new ShowListener() {
                @Override
                public void onShow() {
                    // hide is already false here, because hideToBoundary runs before this
                    // callback.
                    if (!isHide()) {
                        startAutoHide();
                    }
                }
            });
        } else {
            float fromX = floatingView.getX();
            int offset = floatingView.getWidth() - dp2Px(BOUNDARY_MARGIN, getContext());
            startXAnim((int) fromX, -offset, true, null);
        }
    }


    private void hideToBoundary(boolean isLeft) {
        if (isLeft) {
            hide = true;
        } else {
            hide = false;
        }
    }

    private boolean isHide() {
        return hide;
    }

    /**
     * Cancels the pending auto-hide and any running slide first, so only one animation drives the
     * panel's x and alpha at a time.
     */
    private void startXAnim(int fromX, int toX, boolean isLeft, ShowListener showListener) {
        // xAnim
        removeCallbacks(autoHide);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(fromX, toX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int fromX = (int) animation.getAnimatedValue();
                floatingView.setX(fromX);
                if (isLeft) {
                    // Alpha is evaluated from the animation fraction between 1 and T_ALPHA when
                    // hiding, and the other way round when showing.
                    float floatingAlpha = EvaluateAnim.evaluate(
                            animation.getAnimatedFraction(),
                            1f,
                            T_ALPHA
                    );
                    floatingView.setAlpha(floatingAlpha);
                } else {
                    float floatingAlpha = EvaluateAnim.evaluate(
                            animation.getAnimatedFraction(),
                            T_ALPHA,
                            1f
                    );
                    floatingView.setAlpha(floatingAlpha);
                }

                // The hide flag and the show callback change only on the final frame, so a
                // cancelled slide leaves hide as it was.
                if (animation.getAnimatedFraction() == 1) {
                    hideToBoundary(isLeft);
                    if (!isLeft) {
                        if(showListener!=null){
                            showListener.onShow();
                        }
                    }
                }
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_floating_btn;
    }

    /**
     * 获取屏幕高度
     */
    public static int getDeviceHeight(Context context) {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        return heightPixels;
    }

    /**
     * Stops the timer and the animation only; detaching the view is left to the caller.
     */
    public void onDestroy() {
        removeCallbacks(autoHide);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    private int dp2Px(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 83.
        return (int) (dp * scale + 0.5f);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public interface ShowListener {
        void onShow();
    }
}
