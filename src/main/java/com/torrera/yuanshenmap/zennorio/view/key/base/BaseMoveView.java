/*
 * Base for an on-screen key view that, in EDIT mode, can be dragged, kept inside the screen, and
 * snapped to other keys or to the horizontal centre. initConfig keeps two clones of the given
 * config, sets layout params and a touch listener, and outside PREVIEW mode positions the view
 * from the config's x/y percentages after layout. Touches go through tryMove: DOWN records the
 * start, MOVE offsets from nowX/nowY, and UP detects a tap, clamps, optionally snaps and saves the
 * position back as percentages. The view registers on the default EventBus in initAfter and
 * unregisters in onDestroy; its two event handlers set its visibility.
 */
package com.torrera.yuanshenmap.zennorio.view.key.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.detail.BaseEditViewActivity;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.event.ChangKeyEvent;
import com.torrera.yuanshenmap.zennorio.event.SwitchEvent;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.key.EditBtnView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可拖动的按键View，编辑模式下可移动并吸附到其他按键
 */
public abstract class BaseMoveView extends BaseCustomViewGroup {
    /**
     * Display modes held in mode: EDIT allows dragging and shows the edit background, and PREVIEW
     * skips positioning.
     */
    public static final int UN_INIT = -1;
    public static final int EDIT = 0;
    public static final int GAME = 1;
    public static final int PREVIEW = 2;
    public static final int MAX_RATIO_RANGE = 6;
    /**
     * Changed only by setMode from initConfig; a ROCKET_SPACE config returns before that, so it
     * stays PREVIEW.
     */
    private int mode = PREVIEW; //默认是预览

    private ClickedListener mClickedListener;

    /**
     * Working copy: drags write new percentages into it and getConfig returns it.
     */
    private KeyViewConfig config;

    /**
     * Second clone from initConfig, not touched by drags.
     */
    private KeyViewConfig oriConfig;

    public BaseMoveView(Context context) {
        super(context);
    }

    public BaseMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAfter() {
        super.initAfter();

        // Needed for the @Subscribe handlers below; onDestroy must run to unregister, or the bus
        // keeps a reference to this view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void setMode(int mode) {
        this.mode = mode;
        // EDIT gets the edit background; every other mode is transparent.
        if (mode == EDIT) {
            setBackgroundColor(getResources().getColor(R.color.edit_view_bg_color));
        } else {
            setBackgroundColor(getResources().getColor(R.color.transparence));
        }
    }

    /*
        设置按钮配置后, 应该还不能立即拿到getMeasuredWidth  和 getMeasuredHeight
        居中操作在OnGlobalLayoutListener 回调中进行
     */
    protected void setXY() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removed first, so each setXY call positions the view once, after the first
                // layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                float xPercent = getConfig().getxPercent();
                float yPercent = getConfig().getyPercent();

                //不进行位置设置
                if (mode == PREVIEW) return;

                // Both -1 means centre. Example: screen width 1920, view width 200 gives x = 960 -
                // 100 = 860.
                if (xPercent == -1 && yPercent == -1) { //默认居中显示
                    int width = getMeasuredWidth();
                    int height = getMeasuredHeight();

                    int centerX = UiUtil.getRealWidth(mContext) / 2 - width / 2;
                    setX(centerX);
                    int centerY = (UiUtil.getDeviceHeight(mContext)) / 2 - height / 2;
                    setY(centerY);
                } else {
                    // Example: xPercent 0.25 on a 1920-wide screen gives x = 480.
                    setX(changePercent(getConfig().getxPercent(), X_TYPE));
                    setY(changePercent(getConfig().getyPercent(), Y_TYPE));
                }
                // Drag offsets in tryMove are added to these, so they must match the placed
                // position.
                nowX = (int) getX();
                nowY = (int) getY();
                //吸附距离为屏幕宽高的1/60
                int widthDp = UiUtil.getRealWidth(mContext) / 20;
                // Example: width 1920 gives 96 then 32 px; height 1080 gives 54 then 18 px.
                ADJOIN_SIZE_X = widthDp / 3;

                int heightDp = (UiUtil.getDeviceHeight(mContext)) / 20;
                ADJOIN_SIZE_Y = heightDp / 3;
                Log.i("BaseMoveView", "ADJOIN_SIZE_X:" + ADJOIN_SIZE_X + " Y:" + ADJOIN_SIZE_Y);
            }
        });

    }

    /**
     * Axis selectors for changePercent.
     */
    private static final int X_TYPE = 10001;
    private static final int Y_TYPE = 10002;

    /**
     * Scales a fraction by the real screen width for X or the device height for Y, the same bases
     * tryMove divides by when saving.
     */
    private float changePercent(float percent, int type) {
        float value = percent * 1.0f;
        int parentWidth;
        if (type == X_TYPE) {
            parentWidth = getRealWidth();
        } else {
            parentWidth = UiUtil.getDeviceHeight(mContext);
        }
        return parentWidth * value;
    }

    /*
     初始状态设置XY
     */
    public void initConfig(KeyViewConfig config, int mode) {
        // Two separate clones: config takes drag updates, oriConfig keeps the values as passed in.
        this.config = config.clone();
        oriConfig = config.clone();
        // A ROCKET_SPACE view fills its parent and returns before the touch listener, setMode and
        // setXY, so it is never draggable.
        if (config.getViewType() == ViewType.ROCKET_SPACE) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //edit 模式可以拖动
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This mode is the initConfig parameter captured by the listener, not the field.
                // Returning true consumes DOWN so that MOVE and UP also arrive.
                if (mode == EDIT) {
                    tryMove(event);
                    return true;
                }
                return false;
            }
        });

        setMode(mode);
        //预览模式 不需要设置xy
        if (mode == PREVIEW) return;
        setXY();
    }

    public KeyViewConfig getOriConfig() {
        return oriConfig;
    }

    /*
    只能在视图内移动
     */
    private int nowX;
    private int nowY;

    private float downX = 0;
    private float downY = 0;
    private long downTime;

    private void tryMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the offset is not affected by the view moving under
                // the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = System.currentTimeMillis();

                if (mClickedListener != null) mClickedListener.onMove(getX(), getY(), this);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();

                float disX = (moveX - downX);
                // Example: nowX 100, down at raw 500, move to raw 530 gives x = 130.
                float toX = nowX + disX;
                setX(toX);

                float disY = (moveY - downY);
                float toY = nowY+disY;
                setY(toY);

                if (mClickedListener != null) mClickedListener.onMove(getX(), getY(), this);
                break;
            case MotionEvent.ACTION_UP:
                float upMoveX = event.getRawX();
                float upMoveY = event.getRawY();

                long upTime = System.currentTimeMillis();

                long dt = upTime - downTime;
                /*
                 按下和松开的位置相差不超过5个像素且时间短于200毫秒,算作点击
                 */
                final float THE_SHUNT_LINE = 5f;

                // Example: lifted 3 px from the start after 150 ms counts as a tap; clamping and
                // snapping still run after it.
                if (Math.abs(downX - upMoveX) < THE_SHUNT_LINE && Math.abs(downY - upMoveY) < THE_SHUNT_LINE && dt < 200) {
                    onClicked();
                }

                //抬起可能会超过边界 需要移动到边界内
                checkOutRect();

                // Global switch on EditBtnView; when off, the view stays exactly where it was
                // clamped.
                if (EditBtnView.autoSync) {
                    //检查是否吸附
                    if (checkMoveCenterX()) {
                        //已水平居中时只吸附Y轴
                        checkMoveNearY(getY());
                    } else {
                        checkMoveNearX(getX());
                        checkMoveNearY(getY());
                    }
                }

                int screenWidth = getRealWidth();
                int screenHeight = (UiUtil.getDeviceHeight(mContext));
                // Saved from nowX/nowY after clamp and snap. Example: nowX 480 on width 1920 gives
                // 0.25, which changePercent turns back into 480.
                float judgeX = nowX/(screenWidth*1.0f);
                float judgeY = nowY/(screenHeight*1.0f);
                getConfig().setxPercent(judgeX);
                getConfig().setyPercent(judgeY);

                if (mClickedListener!=null) mClickedListener.onMove(getX(), getY(), this);
                break;
        }
    }

    //和其他view接近多少就要吸附上去
    private int ADJOIN_SIZE_X = 50;
    /**
     * Defaults until setXY's layout callback replaces both with screen-based values.
     */
    private int ADJOIN_SIZE_Y = 50;

    /**
     * Collects candidate y values from sibling BaseMoveViews whose flag differs, for top or bottom
     * edge alignment within ADJOIN_SIZE_Y. After sorting it takes the smallest, the highest on
     * screen. Example: threshold 18, this y 300 and height 100, other y 310 and height 80 gives
     * candidates 310 and 290, so it picks 290.
     */
    private void checkMoveNearY(float moveY) {
        //距离上下边缘是否在 约定长度之内；
        int height = getMeasuredHeight();

        float centerY = moveY;
        ViewGroup parent = (ViewGroup) getParent();
        Log.i("checkMoveNearY", "parent:" + parent.getChildCount());
        if (parent.getChildCount() != 0) {
            int flag = getConfig().getFlag();

            List<Float> listY = new ArrayList<>();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof BaseMoveView) {
                    BaseMoveView view = (BaseMoveView) parent.getChildAt(i);
                    // Views with the same flag, including this one, are never snap targets.
                    if (view.getConfig().getFlag() != flag) {
                        float y = view.getY();

                        //顶部对齐
                        if (Math.abs(centerY - y) <= ADJOIN_SIZE_Y) {
                            listY.add(y);
                        }
                        //底部对齐
                        int otherHeight = view.getMeasuredHeight();
                        float bottomY = y + otherHeight;
                        if (Math.abs(centerY + height - bottomY) <= ADJOIN_SIZE_Y) {
                            listY.add(bottomY - height);
                        }
                    }
                }
            }

            Collections.sort(listY);
            if (listY.size() > 0) {
                centerY = listY.get(0);
            }
        }
        // With no candidate the view stays at moveY; nowY is synced either way.
        setY(centerY);
        nowY = (int) centerY;
    }

    /**
     * Same as checkMoveNearY on the horizontal axis, matching left or right edges within
     * ADJOIN_SIZE_X and taking the smallest, leftmost candidate.
     */
    private void checkMoveNearX(float moveX) {
        //距离左右边缘是否在 约定长度之内；
        int width = getMeasuredWidth();

        float centerX = moveX;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent.getChildCount() != 0) {
            int flag = getConfig().getFlag();

            List<Float> listX = new ArrayList<>();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof BaseMoveView) {
                    BaseMoveView view = (BaseMoveView) parent.getChildAt(i);
                    if (view.getConfig().getFlag() != flag) {
                        float x = view.getX();
                        //左侧对齐
                        if (Math.abs(centerX - x) <= ADJOIN_SIZE_X) {
                            listX.add(x);
                        }

                        //右侧对齐
                        int otherWidth = view.getMeasuredWidth();
                        if (Math.abs(centerX + width - (x + otherWidth)) <= ADJOIN_SIZE_X) {
                            listX.add(x + otherWidth - width);
                        }
                    }
                }
            }

            Collections.sort(listX);
            if (listX.size() > 0) {
                centerX = listX.get(0);
            }
        }
        setX(centerX);
        nowX = (int) getX();
    }

    //接近水平居中时吸附到屏幕中间
    private boolean checkMoveCenterX() {
        int width = getMeasuredWidth();
        float centerX = getX();
        int widthCenter = getRealWidth() / 2 - width / 2;

        float widthDis = Math.abs(widthCenter - centerX);
        float value = width * 1.0f * 0.1f; //宽度10% 吸附

        Log.i("checkMoveCenterX", "offset:" + widthDis + " 值：" + value);
        if (widthDis < value) {
            setX(widthCenter);
            nowX = widthCenter ;
            return true;
        } else {
            return false;
        }
    }

    private int getRealWidth() {
        return UiUtil.getRealWidth(mContext);
    }

    /**
     * Clamps x to the screen's real width and y to the device height, then resyncs nowX/nowY so
     * later drags start from the clamped spot.
     */
    private void checkOutRect() {
        if (getX() < 0) {
            setX(0);
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float right = getX() + width;
        int realWidth = getRealWidth();
        Log.i("BaseMoveView", "x:" + right + " deviceWidth:" + realWidth);
        if (right > realWidth) {
            setX(realWidth - width);
        }

        if (getY() < 0) {
            setY(0);
        }
        if (getY() + height > (UiUtil.getDeviceHeight(mContext))) {
            setY((UiUtil.getDeviceHeight(mContext)) - height);
        }
        nowX = (int) getX();
        nowY = (int) getY();
    }

    /**
     * 根据配置和模式刷新界面
     *
     * @param config 按键配置
     * @param mode   显示模式
     */
    protected abstract void refreshUi(KeyViewConfig config, int mode);

    private void onClicked() {
        if (mClickedListener != null) {
            mClickedListener.onClicked(getConfig());
        }
    }

    public KeyViewConfig getConfig() {
        return config;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Replaces only the working config with a clone; position, mode and oriConfig are unchanged.
     */
    public void notifyUi(KeyViewConfig config, int mode) {
        this.config = config.clone();
    }

    /**
     * Stores the caller's object itself, so later drags write their percentages into it.
     */
    public void notifyConfig(KeyViewConfig config) {
        this.config = config;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangKeyEvent event) {
        int selectedPosition = event.getSelectedPosition();
        LogUtils.i("ChangKeyEvent :" + selectedPosition + "getConfig:" + getConfig().getSelectedPosition());
        //非切换键盘按键
        if (getConfig().getSelectedPosition() == 0) {
            setVisibility(View.VISIBLE);
            return;
        }
        //切换键盘按键，出现当前键盘，隐藏其他
        if (getConfig().getSelectedPosition() == selectedPosition) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 键盘的开关图标，控制键盘的显示隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchEvent switchEvent) {
        boolean canHide = getConfig().isCanHide();

        //小键盘对应的切键要随着键盘的显示隐藏
        final BaseEditViewActivity editViewActivity = ((BaseEditViewActivity) mContext);
        KeyViewConfig switchConfig = editViewActivity.hasChangeKey();
        boolean hideKey = SPUtil.getBoolean("hide_key", false); //全局控制

        if (hideKey) {
            setVisibility(View.INVISIBLE);
        } else
            //该按钮可以隐藏
            if (canHide) {
                //开关状态
                if (switchEvent.isOpen()) {
                    //非小键盘的切换键和没有配置小键盘的按钮要在键盘打开的时候显示
                    if (getConfig().getSelectedPosition() == 0) {
                        setVisibility(View.VISIBLE);
                        return;
                    }

                    //没有小键盘
                    if (switchConfig == null) {
                        setVisibility(View.VISIBLE);
                        return;
                    }

                    //给小键盘切键显示
                    if (switchConfig.changKeyBtnConfig.selectedPosition == getConfig().getSelectedPosition()) {
                        setVisibility(View.VISIBLE);
                    } else {
                        setVisibility(View.GONE);
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }
    }

    public void setClickedListener(ClickedListener clickedListener) {
        mClickedListener = clickedListener;
    }

    /**
     * onClicked fires on a short tap in EDIT mode; onMove fires on DOWN, on each MOVE and on UP
     * with the current x and y.
     */
    public interface ClickedListener {
        void onClicked(KeyViewConfig config);

        void onMove(float x, float y, BaseMoveView view);
    }

    private static final int MAX_CENTER_OFFSET = 60;
}
