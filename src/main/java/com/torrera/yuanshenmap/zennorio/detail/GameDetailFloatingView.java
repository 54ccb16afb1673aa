/*
 * A draggable floating button that rests partly hidden against the left or right screen edge and
 * snaps back to an edge after each drag. init registers a one-shot layout listener that sets the
 * starting Y, derives INSIDE_OFFSET from the measured width and tucks the view to the left. The
 * touch listener then treats small gestures as clicks and larger ones as drags that end with an
 * edge-snap animation. mCurrentStatus is shared by the touch, animation and click paths: it
 * records the edge the view belongs to and decides where each animation ends. setData configures
 * the board button and a one-time tip from a CloudHelpEntity, and taps are reported through
 * FloatingListener.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;

//拖动 自动吸边的悬浮球
public class GameDetailFloatingView extends BaseCustomViewGroup {

    /**
     * Key prefix under which the last shown tip text is stored through SPUtil, once on its own and
     * once suffixed with the game type.
     */
    private static final String CLOUD_KEY_FLOATING_TIP = "cloud_key_floating_tip";//是否显示过 开发者配置的提示
    @BindView(R.id.game_detail_floating_ll)
    LinearLayout gameDetailFloatingLl;
    @BindView(R.id.game_detail_floating_board_iv)
    ImageView gameDetailFloatingBoardIv;
    @BindView(R.id.strategy_tips_tv)
    TextView tipsTv;

    /**
     * Edge values held in mCurrentStatus and passed to FloatingListener.onClicked; LEFT is 0, so a
     * new view starts on the left.
     */
    public static final int RIGHT = 1;
    public static final int LEFT = 0;
    @BindView(R.id.icon_iv)
    ImageView iv;

    /**
     * Compared with CloudHelpEntity's show_keyboard in isShowBoard; only BOARD_SHOW displays the
     * board button, and any other value hides it.
     */
    private static final int BOARD_HIDE = 0;
    private static final int BOARD_SHOW = 1;

    private static final float T_ALPHA = 1.0f;

    private FloatingListener listener;

    //隐藏状态下要在边角露出的内容的大小
    private int INSIDE_OFFSET;
    //定义按下的x轴和y轴的坐标
    private float downX;
    /**
     * Set only on ACTION_DOWN; ACTION_MOVE and ACTION_UP measure their distance from this point
     * against SHAKE_XY.
     */
    private float downY;


    //默认抖动范围
    private static final int SHAKE_XY = 20;

    //部分界面支持屏幕旋转
    private int ori = Configuration.ORIENTATION_LANDSCAPE;

    private String ping;
    /**
     * Set true when either X animation starts and cleared on its last frame.
     */
    private boolean inAnim = false;

    public GameDetailFloatingView(Context context) {
        super(context);
    }

    public GameDetailFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameDetailFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every horizontal placement in this class goes through here, so when the air_screen
     * preference is true and the view belongs to the left edge, each X is shifted right by 25dp
     * converted to pixels; right-edge positions are not shifted.
     */
    @Override
    public void setX(float x) {
        boolean isLeft = mCurrentStatus == LEFT;
        x = SPUtil.getBoolean("air_screen", false) && isLeft ?
                x + UiUtil.dp2Px(getContext(), 25) : x;
        super.setX(x);
    }

    /**
     * Jumps without animation so that INSIDE_OFFSET pixels sit off-screen on either side; e.g.
     * width 100 and offset 40 give X -40 on the left and, on a 1080 screen, X 1080 - 60 = 1020 on
     * the right, leaving 60 px visible in both cases.
     */
    private void hideToBoundary(int leftOrRight) {
        if (leftOrRight == LEFT) {
            setX(-INSIDE_OFFSET);
            setAlpha(T_ALPHA);
        } else {
            //计算出悬浮框水平隐藏的时候 view的X坐标
            setX(UiUtil.getRealWidth(getContext()) - (getMeasuredWidth() - INSIDE_OFFSET));
            setAlpha(T_ALPHA);
        }
    }

    /**
     * Layout holding the four views bound by GameDetailFloatingView_ViewBinding.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_game_detail_floating;
    }

    @Override
    protected void init(View cacheView, AttributeSet attrs) {

        //初始化监听方法
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //remove掉 防止执行多次
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //设置初始的Y坐标
                int startY = (int) (UiUtil.getDeviceHeight(getContext()) / 4.5);
                // Starting Y is the device height divided by 4.5, e.g. 1920 / 4.5 = 426.67,
                // truncated to 426.
                setY(startY);

                //计算内置偏移量
                GameDetailFloatingView.this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                // Measured unconstrained so the width reflects the content; 40% of it is what gets
                // pushed off-screen when tucked, e.g. a 100 px width gives an INSIDE_OFFSET of 40.
                INSIDE_OFFSET = (int) ((1.0f * getMeasuredWidth() * 0.4f));

                // Runs after INSIDE_OFFSET is computed, so the first tuck uses the real offset
                // rather than 0.
                hideToBoundary(LEFT);
            }
        });

        // Returns true for every event, so the view's own click handling never runs; taps are
        // detected here and sent to onClicked.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    //按下
                    case MotionEvent.ACTION_DOWN:
                        //记录按下的位置
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        break;
                    //移动
                    case MotionEvent.ACTION_MOVE:
                        //z则计算当前的位置
                        float moveX = motionEvent.getRawX();
                        float moveY = motionEvent.getRawY();
                        // Movement under SHAKE_XY (20 px) on both axes is treated as jitter and
                        // leaves the view where it is.
                        if (Math.abs(downX - moveX) < SHAKE_XY && Math.abs(downY - moveY) < SHAKE_XY) {
                        } else {
                            // In landscape the finger anchors the view's right edge and vertical
                            // centre, in portrait its horizontal centre and bottom edge; e.g. raw
                            // (500, 300) with a 100x80 view gives left 400, top 260 in landscape
                            // and left 450, top 220 in portrait.
                            int halfWidth = getMeasuredWidth() / 2;
                            int left;
                            int top;
                            //小窗口在左右之间滚动
                            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                                left = (int) motionEvent.getRawX() - getMeasuredWidth();
                            } else {
                                left = (int) motionEvent.getRawX() - halfWidth;
                            }
                            // Only left and top are clamped at 0; dragging past the right or
                            // bottom edge is not limited here.
                            if (left < 0) {
                                left = 0;
                            }
                            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                                int halfHeight = getMeasuredHeight() / 2;
                                top = (int) motionEvent.getRawY() - halfHeight;
                            } else {
                                top = (int) motionEvent.getRawY() - getMeasuredHeight();
                            }
                            if (top < 0) {
                                top = 0;
                            }
                            // setX applies the air_screen shift according to the edge held before
                            // this drag, because mCurrentStatus changes only on release.
                            setX(left);
                            setY(top);
                        }
                        break;
                    //抬起
                    case MotionEvent.ACTION_UP:
                        float upX = motionEvent.getRawX();
                        float upY = motionEvent.getRawY();
                        //先计算出滑行距离
                        if (Math.abs(downX - upX) < SHAKE_XY && Math.abs(downY - upY) < SHAKE_XY) {
                            //如果滑行距离小于一定长度 则认为是点击事件
                            onClicked();
                        } else {
                            // A real drag ends by snapping to the nearer edge, judged from the
                            // finger's raw X rather than the view's X.
                            checkMove(upX, upY);
                        }
                        break;
                }
                return true;
            }
        });
        initBoard();
    }

    /**
     * The listener has to be set through setFloatingListener before the board button is tapped,
     * since the click calls it directly.
     */
    private void initBoard() {
        //开启链接板
        gameDetailFloatingBoardIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOpenBoard();
            }
        });
    }

    //根据X轴坐标判断是往左移动还是往右移动  并进行决策
    private void checkMove(float startX, float startY) {
        //判断往那个方向动
        int boundary = UiUtil.getRealWidth(getContext());
        // The screen halves decide the edge: with a real width of 1080, a release at X 539 slides
        // to X 0 and one at 540 slides to 1080 minus the view width. mCurrentStatus is set before
        // the animation so its last frame tucks to the same side.
        if (startX < boundary / 2) {
            //在左侧
            mCurrentStatus = LEFT;
            startXAnim((int) startX, 0);
        } else {
            mCurrentStatus = RIGHT;
            startXAnim((int) startX, boundary - getMeasuredWidth());
        }
    }

    /**
     * The edge the view belongs to, LEFT or RIGHT. It starts at 0 (LEFT), is changed only by
     * checkMove, and is read by setX, the animations, onClicked, packUpFloating and
     * showAllFloating.
     */
    private int mCurrentStatus;

    //开启移动到指定位置的动画
    private void startXAnimToBoundary(int from, int to) {
        // Leaves the view at the end position, with none of the tuck that startXAnim adds
        // afterwards.
        inAnim = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Context context = getContext();
                // Frames arriving once the host Activity is finishing are dropped, so the view
                // stops moving and inAnim stays true.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                int value = (int) valueAnimator.getAnimatedValue();
                setX(value);
                if (valueAnimator.getAnimatedFraction() == 1) {
                    inAnim = false;
                }
            }
        });
        animator.start();
    }

    //开启移动到指定位置的动画
    private void startXAnim(int from, int to) {
        inAnim = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Context context = getContext();
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                int value = (int) valueAnimator.getAnimatedValue();
                setX(value);
                if (valueAnimator.getAnimatedFraction() == 1) {
                    inAnim = false;
                    //如果是在左边
                    if (mCurrentStatus == LEFT) {
                        hideToBoundary(LEFT);
                        //变成隐藏
                    } else {
                        hideToBoundary(RIGHT);
                    }
                }
            }
        });
        animator.start();
    }


    //用户点击时的事件
    private void onClicked() {
        // Reports the current edge to the listener, hides the tip if it is showing, then slides
        // the view out of its tuck through showAllFloating.
        if (null != listener) {
            listener.onClicked(mCurrentStatus);
        }
        if (tipsTv.getVisibility() == VISIBLE) {
            tipsTv.setVisibility(GONE);
        }
        showAllFloating();
    }

    //移动到靠边的位置
    public void packUpFloating() {
        //判断往那个方向动
        if (mCurrentStatus == LEFT) {
            //在左侧
            startXAnimToBoundary((int) getX(), -INSIDE_OFFSET);
        } else {
            // Same tucked X that hideToBoundary uses for the right edge, reached here by animation
            // instead of a jump; e.g. a 1080 screen, width 100 and offset 40 give 1020.
            int end = (int) (UiUtil.getRealWidth(getContext()) - (getMeasuredWidth() - INSIDE_OFFSET));
            startXAnimToBoundary((int) getX(), end);
        }
    }

    /**
     * Expanded targets depend on the edge: the left goes to width + INSIDE_OFFSET, the right to
     * screen width - 2 x width - INSIDE_OFFSET. With width 100, offset 40 and a 1080 screen that
     * is X 140 or X 840. No tuck follows, so the view stays there until packUpFloating or another
     * drag.
     */
    private void showAllFloating() {
        setAlpha(T_ALPHA);
        int end;
        if (mCurrentStatus == LEFT) {
            end = getMeasuredWidth() + INSIDE_OFFSET;
        } else {
            end = UiUtil.getRealWidth(getContext()) - getMeasuredWidth() * 2 - INSIDE_OFFSET;
        }
        startXAnimToBoundary((int) getX(), end);
    }

    public void setFloatingListener(FloatingListener listener) {
        this.listener = listener;
    }


    /**
     * data must be non-null. The tip is hidden when its text equals the last tip recorded for this
     * game type or the last one shown anywhere; otherwise it is shown and recorded under both
     * keys. An empty or null tip leaves tipsTv as it was.
     */
    public void setData(CloudHelpEntity data) {
        isShowBoard(data.getShow_keyboard());
        String tip = data.getFloatingTip();
        if (!TextUtils.isEmpty(tip)) {
            //判断该提示是否已经显示过
            String key = CLOUD_KEY_FLOATING_TIP + data.getGame_type();
            String has = SPUtil.getString(key, "");
            String hasGlobal = SPUtil.getString(CLOUD_KEY_FLOATING_TIP, "");
            if (tip.equals(has) || tip.equals(hasGlobal)) {
                tipsTv.setVisibility(GONE);
            } else {
                tipsTv.setText(tip);
                tipsTv.setVisibility(VISIBLE);
                //记录显示了
                SPUtil.setString(key, tip);
                SPUtil.setString(CLOUD_KEY_FLOATING_TIP, tip);
            }
        }
    }

    private void isShowBoard(int type) {
        Log.i(TAG, "show_keyboard:" + type);
        if (type == BOARD_SHOW) {
            //显示
            gameDetailFloatingBoardIv.setVisibility(VISIBLE);
        } else {
            //隐藏
            gameDetailFloatingBoardIv.setVisibility(GONE);
        }
    }

    /**
     * onOpenBoard is called from the board button, and onClicked is called on a tap before the
     * view expands.
     */
    public interface FloatingListener {
        /**
         * @param side RIGHT LEFT 表示点击时浮标的位置
         */
        void onClicked(int side);

        void onOpenBoard();
    }

    /**
     * Only Configuration.ORIENTATION_LANDSCAPE is checked; any other value selects the portrait
     * drag anchor. The default is landscape.
     */
    public void setOrientation(int ori) {
        this.ori = ori;
    }

    public void onLatencyUpdate(String ping) {
    }

    /**
     * These four dispatch methods return false without calling super, so key, hover,
     * generic-motion and trackball events never reach the child views and are reported as
     * unhandled; touch dispatch is unaffected.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return false;
    }
}
