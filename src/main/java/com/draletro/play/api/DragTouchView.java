/*
 * Lets a user pan and zoom one target view by touch, in two ways chosen by isPreNougat: below API
 * 24 it moves and resizes the view with layout calls from its own drag code and from scale and
 * double-tap detectors, and from API 24 it changes the view's uniform scale and pivot.
 * setTargetView must run first, since onTouch declines events while the target is null. Bounds,
 * scale and pivot changes pass through layoutView, setScale2 or setPivot2, which also forward them
 * to the channel listener from APPListenerHelper when set. A ViewState snapshot backs saveState,
 * restoreState and reset.
 */
package com.draletro.play.api;

import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.utils.SystemUtils;

public class DragTouchView implements View.OnTouchListener {


    /**
     * View being moved and scaled; null until setTargetView, and while null onTouch returns false
     * and reset does nothing.
     */
    private View targetView;

    private boolean enabled = true;

    /**
     * Finger count for the API 24+ path: ACTION_DOWN sets 1, extra pointers add or subtract one,
     * ACTION_UP clears it; 1 pans the pivot, 2 pinch-scales.
     */
    private int touchCount = 0;

    /**
     * Spread of the two pointers at the previous pinch step, first set when the second pointer
     * goes down.
     */
    private double pinchStartDistance = 0.0;

    /**
     * Last single-finger position in view coordinates, so each move adds only its own difference
     * to the pivot.
     */
    private double startX = 0.0;

    private double startY = 0.0;

    private float[] point = new float[2];

    /**
     * 最小滑动距离
     */
    private static float touchSlop;

    /**
     * Double-tap detector for the pre-Nougat path, created once in setTargetView; onTouch declines
     * events there until both detectors exist.
     */
    private GestureDetector gestureDetector = null;

    private ScaleGestureDetector scaleDetector = null;

    /**
     * Screen width read in setTargetView on the pre-Nougat path; the horizontal bound for drag and
     * zoom clamps and for the 4x zoom limit.
     */
    private int containerWidth = 0;

    /**
     * Set to the target's height in setTargetView rather than the screen height, so taller than
     * the container means taller than at setup.
     */
    private int containerHeight;

    /**
     * 0 when idle, MODE_DRAG after ACTION_DOWN, MODE_SCALE once exactly two pointers are down; any
     * pointer lifting sets 0, so neither drag nor scale runs until the next ACTION_DOWN.
     */
    private int pointerMode = 0;

    /**
     * 开始view可视区域
     */
    private int startTop = -1;
    /**
     * With startTop, startLeft and startBottom, the bounds setTargetView records when the target's
     * top and left are non-negative, -1 until then; reset and zoom-out snap back to them.
     */
    private int startRight = -1;
    private int startLeft = -1;
    private int startBottom = -1;

    /*初始宽度高度*/
    private int initViewWidth = 0;
    /**
     * With initViewWidth, the target's size in setTargetView; zoom-out compares width against it
     * and double-tap growth stops at twice this height.
     */
    private int initViewHeight = 0;

    /**
     * Snapshot for saveState and restoreState; enabled selects the layout bounds when true
     * (pre-Nougat) or the scale and pivot fields when false.
     */
    public class ViewState {
        public int startTop;
        public int startRight;
        public int startLeft;
        public int startBottom;

        public float scale;
        public float pivotX;
        public float pivotY;
        public float pivotYValue;

        public boolean enabled;

        public ViewState() {
        }

        public void setScaleAndPivot(float scale, float pivotX, float pivotY, float pivotYValue) {
            this.scale = scale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.pivotYValue = pivotYValue;
        }

        public void setLayout(int startLeft, int startTop, int startRight, int startBottom) {
            this.startLeft = startLeft;
            this.startTop = startTop;
            this.startRight = startRight;
            this.startBottom = startBottom;
        }
    }

    private ViewState state = new ViewState();

    /**
     * view从开始到结束位置
     */
    private int layoutLeft;
    /**
     * With layoutLeft, layoutTop and layoutBottom, the bounds last passed to layoutView, 0 before
     * the first call.
     */
    private int layoutRight;
    private int layoutTop;
    private int layoutBottom;
    /**
     * 最大长宽
     */
    private int baseWidth;

    /**
     * Both flags are set on each ACTION_DOWN; an axis can be dragged only while the view is larger
     * than the container along it.
     */
    private boolean heightOverflow = false;
    private boolean widthOverflow = false;

    private float distance(float a, float b) {
        return (float) Math.sqrt(a * a + b * b);
    }

    /**
     * Single path for bound changes: records the bounds for saveState, lays the view out, then
     * passes the same bounds to the channel listener if one is set.
     */
    private void layoutView(int left, int top, int right, int bottom) {
        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;
        targetView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
        if (APPListenerHelper.getInstance().getOnChannelListener() != null) {
            APPListenerHelper.getInstance().getOnChannelListener().layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
        }
    }

    /**
     * Only a count of exactly two enters scale mode; a third finger leaves the mode unchanged.
     */
    private void onPointerDown(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 2) {
            pointerMode = MODE_SCALE; // 进入缩放模式
        }
    }

    /**
     * Starts a drag by storing the raw screen position and deciding overflow per axis; the local
     * initViewWidth is the current width and leaves the field untouched.
     */
    private void onActionDown(MotionEvent motionEvent) {
        pointerMode = MODE_DRAG;
        lastRawX = (int) motionEvent.getRawX();
        lastRawY = (int) motionEvent.getRawY();
        int initViewWidth = targetView.getWidth();
        if (targetView.getHeight() > containerHeight) {
            heightOverflow = true;
        } else {
            heightOverflow = false;

        }
        if (initViewWidth > containerWidth) {
            widthOverflow = true;
        } else {
            widthOverflow = false;

        }
    }

    public DragTouchView() {

    }

    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;

    private int lastRawX;
    private int lastRawY;

    /**
     * Moves the view by the raw finger movement since the last accepted step. A step shorter than
     * touchSlop is skipped without updating lastRawX/lastRawY, so small moves add up: with a slop
     * of 8, two 5 px moves measure 10 px from the stored point and the second is applied.
     */
    private void onActionMove(MotionEvent motionEvent) {
        if (pointerMode != MODE_DRAG) {
            return;
        }
        //View 的开始位置
        int startViewLeft = targetView.getLeft(), startViewRight = targetView.getRight(), startViewTop = targetView.getTop(), startViewBottom = targetView.getBottom();
        // Raw screen coordinates are used because laying the view out moves it, which would shift
        // coordinates measured relative to the view.
        int x = (int) (motionEvent.getRawX() - lastRawX);
        int y = (int) (motionEvent.getRawY() - lastRawY);
        if (touchSlop <= distance(x, y)) {
            int endLeft = startViewLeft + x, endRight = startViewRight + x, endBottom = startViewBottom + y, endTop = startViewTop + y;
            //不能超过右边和顶部库

            if (widthOverflow) {
                // Clamp so the overflowing view keeps covering the container. Example: container
                // 1080, view 1500 wide at left -100: 300 right gives left 200, clamped to 0 with
                // right 1500; 600 left gives right 800, clamped to 1080 with left -420.
                if (endLeft >= 0) {
                    endLeft = 0;
                    endRight = targetView.getWidth();
                }
                //不能超过左边和底部
                if (endRight <= containerWidth) {
                    endRight = containerWidth;
                    endLeft = containerWidth - targetView.getWidth();
                }
            } else {
                endLeft = targetView.getLeft();
                endRight = targetView.getRight();
            }
            if (heightOverflow) {
                // The vertical clamp works the same way between top 0 and containerHeight; without
                // overflow on either axis nothing is laid out.
                if (endTop > 0) {
                    endTop = 0;
                    endBottom = targetView.getHeight();
                }

                if (endBottom <= containerHeight) {
                    endBottom = containerHeight;
                    endTop = containerHeight - targetView.getHeight();

                }
            } else {
                endTop = targetView.getTop();
                endBottom = targetView.getBottom();
            }

            if (widthOverflow || heightOverflow) {
                layoutView(endLeft, endTop, endRight, endBottom);
            }

            lastRawX = (int) motionEvent.getRawX();
            lastRawY = (int) motionEvent.getRawY();
        }
    }

    /**
     * Pans the scaled view by shifting its pivot, clamped into 0..width and 0..height. Example:
     * width 1000, pivot x 990, dx 30 gives 1020, clamped to 1000.
     */
    private void translateView(float dx, float dy) {

        float pivotX = targetView.getPivotX() + dx;
        float pivotY = targetView.getPivotY() + dy;

        if (pivotX < 0 && pivotY < 0) {
            pivotX = 0;
            pivotY = 0;
        } else if (pivotX >= 0 && pivotY < 0) {
            if (pivotX > targetView.getWidth()) {
                pivotX = targetView.getWidth();
            }
            pivotY = 0;
        } else if (pivotX < 0 && pivotY >= 0) {
            if (pivotY > targetView.getHeight()) {
                pivotY = targetView.getHeight();
                pivotX = 0;
            } else {
                pivotX = 0;
            }
        } else {
            if (pivotX > targetView.getWidth()) {
                pivotX = targetView.getWidth();
            }
            if (pivotY > targetView.getHeight()) {
                pivotY = targetView.getHeight();
            }
        }
        setPivot2(pivotX, pivotY);
    }

    /**
     * Pre-Nougat zoom: changes the view's layout bounds instead of its scale, only while
     * pointerMode is MODE_SCALE.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Every branch returns false, so the detector treats events as unhandled and keeps
         * measuring the factor against the span at the gesture's start, not the previous event.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //只有在双指模式下有效
            if (pointerMode == MODE_SCALE) {
                float scaleSize = detector.getScaleFactor(); // 缩放系数
                int left = targetView.getLeft();
                int top = targetView.getTop();
                int bottom = targetView.getBottom();
                int right = targetView.getRight();
                if (scaleSize > 1) {
                    //放大
                    float incrementXY = (int) (targetView.getHeight() * (scaleSize - 1) / 7.0) / 2.0f;
                    int endLeft = (int) (left - incrementXY);
                    int endRight = (int) (right + incrementXY);
                    int endBottom = (int) (bottom + incrementXY);
                    int endTop = (int) (top - incrementXY);

                    // Stops growing once the current width exceeds 4x containerWidth or height
                    // exceeds 4x containerHeight; the check uses the size before this step.
                    if (targetView.getWidth() > containerWidth * 4 || targetView.getHeight() > containerHeight * 4) {
                        return false;
                    }

                    layoutView(endLeft, endTop, endRight, endBottom);
                } else {

                    //缩小
                    float incrementXY = (int) (targetView.getHeight() * (1 - scaleSize) / 7.0) / 2.0f;
                    int endLeft = (int) (left + incrementXY);
                    int endRight = (int) (right - incrementXY);
                    int endBottom = (int) (bottom - incrementXY);
                    int endTop = (int) (top + incrementXY);
                    //不能超过右边和顶部库
                    if (endLeft >= 0) {
                        // These clamps keep the shrunk view at least as large as the container:
                        // left at most 0, right at least containerWidth, and the same vertically.
                        endLeft = 0;
                    }
                    //不能超过左边和底部
                    if (endRight <= containerWidth) {
                        endRight = containerWidth;
                    }
                    if (endTop >= 0) {
                        endTop = 0;
                    }
                    if (endBottom <= containerHeight) {
                        endBottom = containerHeight;
                    }

                    // 小于初始宽高时，直接返回初始宽高
                    if (targetView.getWidth() > initViewWidth && targetView.getHeight() > containerHeight) {
                    } else {
                        // Once width is not above the initial width or height not above
                        // containerHeight, the start bounds are used instead.
                        endLeft = startLeft;
                        endTop = startTop;
                        endRight = startRight;
                        endBottom = startBottom;
                    }

                    layoutView(endLeft, endTop, endRight, endBottom);
                    return false;
                }
            }


            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Double tap toggles zoom in small steps: a view taller than the container shrinks back,
     * otherwise it grows, waiting 10 ms between steps on the calling thread.
     */
    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            targetView.getLeft();
            targetView.getTop();
            targetView.getBottom();
            targetView.getRight();
            if (targetView.getHeight() > containerHeight) {
                while (targetView.getHeight() > containerHeight) {
                    // Step is 6% of the current height (0.3 / 5), half per side: at height 1000
                    // the step is 60 and each side moves 30.
                    int incrementXY = (int) (targetView.getHeight() * 0.3f / 5.0);
                    int endLeft = targetView.getLeft() + incrementXY / 2;
                    int endRight = targetView.getRight() - incrementXY / 2;
                    int endBottom = targetView.getBottom() - incrementXY / 2;
                    int endTop = targetView.getTop() + incrementXY / 2;

                    //不能超过右边和顶部库
                    if (endLeft >= 0) {
                        endLeft = 0;
                    }
                    //不能超过左边和底部
                    if (endRight <= containerWidth) {
                        endRight = containerWidth;
                    }
                    if (endTop >= 0) {
                        endTop = 0;
                    }
                    if (endBottom <= containerHeight) {
                        endBottom = containerHeight;
                    }

                    // 小于初始宽高时，直接返回初始宽高
                    if (targetView.getWidth() > initViewWidth && targetView.getHeight() > containerHeight) {
                        // While both sizes are above the start, apply the clamped step; otherwise
                        // snap to the start bounds, whose height equals containerHeight, ending
                        // the loop.
                        layoutView(endLeft, endTop, endRight, endBottom);
                    } else {
                        layoutView(startLeft, startTop, startRight, startBottom);
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            } else if (targetView.getHeight() <= containerHeight) {
                // Grows until height reaches twice initViewHeight, laying out only while within 3x
                // the container on both axes.
                while (targetView.getHeight() < initViewHeight * 2) {
                    int incrementXY = (int) (targetView.getHeight() * 0.3f / 5.0);
                    int endLeft = targetView.getLeft() - incrementXY / 2;
                    int endRight = targetView.getRight() + incrementXY / 2;
                    int endBottom = targetView.getBottom() + incrementXY / 2;
                    int endTop = targetView.getTop() - incrementXY / 2;

                    // 大于最大宽高时，不修改
                    if (targetView.getWidth() > containerWidth * 3 || targetView.getHeight() > containerHeight * 3) {
                        //状态没有改变
                    } else {
                        layoutView(endLeft, endTop, endRight, endBottom);
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }


            return true;
        }


    }

    /**
     * Distance between the first two pointers in view coordinates; 0 unless exactly two pointers
     * are down.
     */
    private double pointerDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 2) {
            float dx = motionEvent.getX(0) - motionEvent.getX(1);
            float dy = motionEvent.getY(0) - motionEvent.getY(1);
            return Math.sqrt(dx * dx + dy * dy);
        } else {
            return 0;
        }
    }

    public boolean isPreNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (!enabled || this.targetView == null) {
            return false;
        }

        if (isPreNougat()) {
            if (gestureDetector == null || scaleDetector == null) {
                return false;
            }
            // The gesture detector sees every event first, so double taps are found regardless of
            // the mode switch below.
            gestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    pointerMode = 0;

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    onPointerDown(motionEvent);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                  pointerMode = 0;
                    break;
                default:
                    break;
            }
            // The scale detector gets each event after pointerMode is updated, so onScale sees the
            // current mode.
            return scaleDetector.onTouchEvent(motionEvent);
        } else {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The pinch baseline is taken when the second finger lands.
                    pinchStartDistance = pointerDistance(motionEvent);
                    touchCount++;
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    touchCount--;
                    return true;
                case MotionEvent.ACTION_DOWN:
                    touchCount = 1;
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (touchCount == 1) {
                        // Measured from the last move and added to the current pivot on every
                        // move.
                        float dx = (float) (startX - motionEvent.getX());
                        float dy = (float) (startY - motionEvent.getY());
                        // Old minus new moves the pivot opposite to the finger: dragging 50 px
                        // right lowers pivot x by 50.
                        this.translateView(dx, dy);
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        return true;
                    } else if (touchCount == 2) {
                        double pinchDistance = pointerDistance(motionEvent);
                        // pinchStartDistance follows the latest spread, so each move adds only its
                        // own change. At width 1000 and scale 1, a spread from 200 to 500 gives
                        // 1.3.
                        float scale = (float) (targetView.getScaleX() + (pinchDistance - pinchStartDistance) / targetView.getWidth());
                        pinchStartDistance = pinchDistance;
                        // Only scales strictly between 1 and 3 are applied; below 1 clamps to 1,
                        // and 3 or more leaves the current scale.
                        if (scale > 1f && scale < 3f) {
                            this.setScale2(scale);
                        } else if (scale < 1f) {
                            this.setScale2(1f);
                        }
                        return true;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    touchCount = 0;
                    startX = 0;
                    startY = 0;
                default:
                    return true;
            }
        }
    }

    /**
     * These static accessors expose an instance's private state; layoutTarget goes through
     * layoutView so the listener is told too.
     */
    public static int getInitViewHeight(DragTouchView dragTouchView) {
        return dragTouchView.initViewHeight;
    }

    public static int getContainerHeight(DragTouchView dragTouchView) {
        return dragTouchView.containerHeight;
    }

    public static View getTargetView(DragTouchView dragTouchView) {
        return dragTouchView.targetView;
    }

    public static int getInitViewWidth(DragTouchView dragTouchView) {
        return dragTouchView.initViewWidth;
    }

    public static int getContainerWidth(DragTouchView dragTouchView) {
        return dragTouchView.containerWidth;
    }

    public static int getPointerMode(DragTouchView dragTouchView) {
        return dragTouchView.pointerMode;
    }

    public static int getStartLeft(DragTouchView dragTouchView) {
        return dragTouchView.startLeft;
    }

    public static int getStartRight(DragTouchView dragTouchView) {
        return dragTouchView.startRight;
    }

    public static int getStartTop(DragTouchView dragTouchView) {
        return dragTouchView.startTop;
    }

    public static int getStartBottom(DragTouchView dragTouchView) {
        return dragTouchView.startBottom;
    }

    public static void layoutTarget(DragTouchView dragTouchView, int endLeft, int endTop, int endRight, int endBottom) {
        dragTouchView.layoutView(endLeft, endTop, endRight, endBottom);
    }

    /**
     * On pre-Nougat, the first call creates the detectors and reads touch slop and screen width,
     * and each call records start bounds and sizes when top and left are non-negative. From API 24
     * it marks the saved state as scale mode and fills its scale and pivot.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        if (isPreNougat()) {
            state.enabled = true;
            if (scaleDetector == null || gestureDetector == null) {
                Log.e("DragTouchView", "初始化");
                touchSlop = (float) ViewConfiguration.getTouchSlop();
                containerWidth = SystemUtils.getScreenWidth(targetView.getContext());
                this.scaleDetector = new ScaleGestureDetector(targetView.getContext(), new DragTouchView.ScaleListener());
                this.gestureDetector = new GestureDetector(new DragTouchView.DoubleTapListener());
            }
            if (this.targetView.getTop() >= 0 && this.targetView.getLeft() >= 0) {
                startTop = this.targetView.getTop();
                startLeft = this.targetView.getLeft();
                startRight = this.targetView.getRight();
                startBottom = this.targetView.getBottom();
                initViewWidth = this.targetView.getWidth();
                initViewHeight = this.targetView.getHeight();
                containerHeight = initViewHeight;
                Log.e("DragTouchView", "==========startTop" + this.startTop + "startLeft|" + this.startLeft + "startRight|" + this.startRight + "startBottom|" + this.startBottom + "initViewWidth|" + this.initViewWidth + "initViewHeight|" + initViewHeight);
            } else {
                Log.e("DragTouchView", "16：9的标准屏幕");

            }
        } else {
            state.enabled = false;
            state.setScaleAndPivot(1, 1, this.targetView.getWidth() / 2, this.targetView.getHeight() / 2);
            Log.e("DragTouchView", "------------" + this.targetView.getWidth() / 2);
        }
    }

    /**
     * Reapplies the snapshot in the mode stored in it; a missing snapshot falls back to reset.
     */
    public void restoreState() {
        if (this.state == null) {
            reset();
            return;
        }

        if (this.state.enabled) {
            layoutView(state.startLeft, state.startTop, state.startRight, state.startBottom);
        } else {
            setScale2(state.scale);
            setPivot2(state.pivotY, state.pivotYValue);
        }
    }

    public void setScale2(float scale2) {
        targetView.setScaleX(scale2);
        targetView.setScaleY(scale2);
        if (APPListenerHelper.getInstance().getOnChannelListener() != null) {
            APPListenerHelper.getInstance().getOnChannelListener().setScale(scale2);
        }
    }

    public void setPivot2(float pivotX, float pivotY) {
        targetView.setPivotX(pivotX);
        targetView.setPivotY(pivotY);

        if (APPListenerHelper.getInstance().getOnChannelListener() != null) {
            APPListenerHelper.getInstance().getOnChannelListener().setPivot(pivotX, pivotY);
        }
    }

    /**
     * Returns to the start bounds (pre-Nougat) or to scale 1 with a centered pivot, then saves
     * that as the state restoreState returns to.
     */
    public void reset() {
        if (this.targetView == null) {
            return;
        }
        if (isPreNougat()) {
            layoutView(startLeft, startTop, startRight, startBottom);
        } else {
            setScale2(1.0f);
            setScale2(1.0f);
            setPivot2(targetView.getWidth() / 2, targetView.getHeight() / 2);
        }
        this.saveState();
    }

    /**
     * Snapshots the current position: on pre-Nougat the bounds last passed to layoutView,
     * otherwise the view's scale and pivot.
     */
    public void saveState() {
        if (this.state == null) {
            this.state = new ViewState();
            this.state.enabled = isPreNougat();
        }
        if (isPreNougat()) {
            this.state.setLayout(layoutLeft, layoutTop, layoutRight, layoutBottom);
        } else {
            this.state.setScaleAndPivot(targetView.getScaleX(), targetView.getScaleY(), targetView.getPivotX(), targetView.getPivotY());
        }
    }
}
