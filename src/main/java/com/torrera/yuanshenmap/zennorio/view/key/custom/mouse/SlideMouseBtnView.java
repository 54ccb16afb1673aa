/*
 * An on-screen mouse button. Outside edit mode it turns touches on its inner layout into mouse
 * press (0) and release (1) events, sent through ZennoRioHelper at the position read from
 * MouseEventHandler at each send. The config's mouseTouchType picks the behaviour: -1 presses on
 * down and releases on up, 2 toggles between press and release on each down, and 1 clicks
 * repeatedly while held. initConfig and notifyUi both call refreshUi to apply icon, text size,
 * size, rotation and label. A second finger's down, move and up are passed to MouseTouchListener
 * instead of becoming mouse events.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mouse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.UiUtil;

public class SlideMouseBtnView extends BaseMoveView {

    /**
     * Fractions of the real screen width; viewRatio 0 maps to MIN_WIDTH and 6 to MAX_WIDTH.
     */
    private static final float MAX_WIDTH = 0.1328f;
    private static final float MIN_WIDTH = 0.039f;

    /**
     * Text size range in dp, mapped from textRatio 0 to 6 the same way as the width.
     */
    private static final int MAX_TEXT_SIZE = 20;

    private static final int MIN_TEXT_SIZE = 7;
    @BindView(R.id.mouse_iv)
    ImageView mouseIv;
    @BindView(R.id.mouse_tv)
    TextView mouseTv;
    @BindView(R.id.mouse_ll)
    LinearLayout mouseLl;
    // 宽 v/1.266f
    private static final float MOUSE_ICON_WIDTH_PERCENT = 0.2727f;
    /**
     * Icon height is icon width times this factor, so the icon is taller than it is wide.
     */
    private static final float MOUSE_ICON_HEIGHT_PERCENT = 1.266f;

    // 默认是关的
    private boolean isLock = false;

    /**
     * Receives only second-finger events; may stay null, and every call site checks for that.
     */
    private MouseTouchListener listener;
    // 连点的处理
    private Runnable continuationClickedRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper and reposts itself every 100 ms until ACTION_UP,
            // ACTION_CANCEL or detachment removes it.
            Log.i(TAG, "连点模式");
            int mouseType = getConfig().mouseConfig.mouseType;
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 0, getMouseX(), getMouseY());
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 1, getMouseX(), getMouseY());
            handler.postDelayed(this, 100);
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());

    public SlideMouseBtnView(Context context) {
        super(context);
    }

    public SlideMouseBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideMouseBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setMouseTouchListener(MouseTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_mouse;
    }


    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
    }

    public interface MouseTouchListener {

        void onDown(float x, float y);
        void onUp(float x, float y);

        void onMove(float x, float y);
    }

    /**
     * setMouseType runs before setShowText, and setShowText may call it again. The default label
     * is only written while the icon is visible, so a refresh that makes the icon visible again
     * also restores the label.
     */
    @Override
    protected void refreshUi(KeyViewConfig config, int mode) {
        setMouseType(config);
        setTextRatio(config);
        setViewRatio(config);
        setRotate(config);
        setShowText(config);
    }

    public void setShowText(KeyViewConfig config) {
        String showText = config.mouseConfig.showText;

        // Custom text hides the icon; empty or null text shows the icon and falls back to the left
        // or right label.
        if (!TextUtils.isEmpty(showText)) {
            mouseIv.setVisibility(GONE);
            mouseTv.setText(showText);
        } else {
            mouseIv.setVisibility(View.VISIBLE);
            setMouseType(config);
        }
    }

    public void setRotate(KeyViewConfig config) {
        setRotation(config.mouseConfig.rotate);
    }

    /**
     * 按钮大小
     * 0.039f - 0.1328f 的范围
     * 计算一下区间吧 = （开始+ (index / 6f) * 区间 结果
     *
     */
    public void setViewRatio(KeyViewConfig config) {
        // With viewRatio 3: ratio = 0.5 × 0.0938 = 0.0469, so finalPercent = 0.0859. On a 1080 px
        // screen, w = 92 px. The icon is 25 px wide and 31 px high, because the height uses the
        // untruncated 25.09. Nothing clamps viewRatio, so values above 6 give a width past
        // MAX_WIDTH.
        float diff = MAX_WIDTH - MIN_WIDTH;
        float ratio = (config.mouseConfig.viewRatio * 1.0f / 6f ) * 1f;
        ratio *= diff;
        float finalPercent = MIN_WIDTH + ratio;
        int w = (int) (UiUtil.getRealWidth(mContext) * finalPercent);
        ViewGroup.LayoutParams layoutParams = mouseLl.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mouseLl.setLayoutParams(layoutParams);
        // 计算内部ICON的大小
        layoutParams = mouseIv.getLayoutParams();
        float iconWidth = w * MOUSE_ICON_WIDTH_PERCENT;
        layoutParams.width = (int) iconWidth;
        layoutParams.height = (int) (iconWidth * MOUSE_ICON_HEIGHT_PERCENT);
        mouseIv.setLayoutParams(layoutParams);
    }

    /**
     * 文字大小区间
     * 计算一下区间 = （开始文字大小 + （比例 * 区间文字大小）
     *
     */
    public void setTextRatio(KeyViewConfig config) {
        // 使用dp设置
        // 以7-20为参考
        int diff = MAX_TEXT_SIZE - MIN_TEXT_SIZE;
        // With textRatio 3: 3 / 6 × 13 = 6.5, giving a text size of 13.5 dp.
        int textRatio = config.mouseConfig.textRatio;
        float percent = (textRatio * 1.0f / 6f) * 1f * diff;
        float textSize = MIN_TEXT_SIZE + percent;
        mouseTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
    }

    /**
     * Mouse type 8194 shows the left icon and label; any other value gets the right ones.
     */
    public void setMouseType(KeyViewConfig config) {
        // 8194: 左键
        if (config.mouseConfig.mouseType == 8194) {
            mouseIv.setImageResource(R.mipmap.mouseleft);
            if (mouseIv.getVisibility() == View.VISIBLE) {
                mouseTv.setText("左键");
            }
        } else {
            mouseIv.setImageResource(R.mipmap.mouseright);
            if (mouseIv.getVisibility() == View.VISIBLE) {
                mouseTv.setText("右键");
            }
        }
    }

    /**
     * The base config is applied first, then the UI, then touch wiring, which is skipped in EDIT
     * mode.
     */
    @Override
    public void initConfig(KeyViewConfig keyViewConfig, int mode) {
        super.initConfig(keyViewConfig, mode);
        refreshUi(keyViewConfig, mode);
        setTouch(mode);
    }

    /**
     * 创建初始化配置 默认参数
     */
    public static KeyViewConfig createInitConfig() {
        // Defaults are normal mode (-1), type 8194, mid-range ratios 3 of 6, no rotation, and -1
        // for both position percents.
        KeyViewConfig config = new KeyViewConfig(ViewType.MOUSE_SLIDE_BTN);
        if (config.mouseConfig == null) {
            config.mouseConfig = new MouseConfig();
        }
        config.mouseConfig.mouseTouchType = -1;
        config.mouseConfig.mouseType = 8194;
        config.mouseConfig.textRatio = 3;
        config.mouseConfig.viewRatio = 3;
        config.mouseConfig.rotate = 0;
        config.setxPercent(-1f);
        config.setyPercent(-1f);
        return config;
    }

    @Override
    public void notifyUi(KeyViewConfig config, int mode) {
        super.notifyUi(config, mode);
        refreshUi(config, mode);
    }

    private void setTouch(int mode) {
        if (mode == EDIT) {
            return;
        }
        // Returning true makes the layout consume the whole gesture, so later pointers also arrive
        // here.
        mouseLl.setOnTouchListener((v, event) -> {
            handlerTouch(event);
            return true;
        });
    }

    private void handlerTouch(MotionEvent event) {
        //多点触控
        int action = event.getAction();
        // Compares the raw action with the pointer-index bits still set, so pointer down and up
        // events reach only the masked switch below.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //第一点落下时作为鼠标
                // 播放震动
                VibratorHelper.vibrator(mContext);
                // 按下图标
                downIcon();

                Log.i(TAG, "mouseTouchType:" + getConfig().mouseConfig.mouseTouchType);

                // 锁住模式处理
                if (getConfig().mouseConfig.mouseTouchType == 2) {
                    // In lock mode each first-finger down flips isLock before dispatch: the first
                    // tap sends a press, the next a release.
                    if (isLock) {
                        // 当前是按下状态 ->抬起
                        isLock = false;
                    } else {
                        isLock = true;
                    }
                }

                switch (getConfig().mouseConfig.mouseTouchType) {
                    // 正常模式
                    case -1: {

                        int mouseX = getMouseX();
                        int mouseY = getMouseY();
                        Log.i(TAG, "正常模式:Down:" + mouseX + " y:" + mouseY);
                        ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseConfig.mouseType, 0, getMouseX(), getMouseY());
                        break;
                    }
                    // 锁住模式
                    case 2: {
                        if (isLock) {
                            Log.i(TAG, "锁住模式down");
                            ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseConfig.mouseType, 0, getMouseX(), getMouseY());
                        } else {
                            Log.i(TAG, "锁住模式up");
                            ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseConfig.mouseType, 1, getMouseX(), getMouseY());
                        }
                        break;
                    }
                    // 连点模式
                    case 1: {
                        // Continuous mode sends one click at once and starts the repeat.
                        startContinuationClicked();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (event.getActionIndex() == 1) {
                    if (listener != null) {
                        float x = event.getX(1);
                        float y = event.getY(1);
                        listener.onUp(x, y);
                    }
                }
                // 松开图标
                if (getConfig().mouseConfig.mouseTouchType != 2) {
                    releaseIcon();
                } else {
                    // In lock mode the pressed background stays after lifting while isLock is
                    // true, matching the press still held.
                    if (isLock) {
                        downIcon();
                    } else {
                        releaseIcon();
                    }
                }


                // Lock mode sends nothing here, because its press or release was already sent on
                // down.
                switch (getConfig().mouseConfig.mouseTouchType) {
                    case -1: {
                        Log.i(TAG, "正常模式:Up");
                        ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseConfig.mouseType, 1, getMouseX(), getMouseY());
                        break;
                    }
                    case 1: {
                        Log.i(TAG, "连点模式 释放");
                        handler.removeCallbacks(continuationClickedRunnable);
                        break;
                    }
                    default:
                        break;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                //第二个手指移动事件
                if (event.getPointerCount() > 1) {
                    // With more than one pointer, reports pointer index 1 rather than the pointer
                    // that moved.
                    if (listener != null) {
                        float y = event.getY(1);
                        float x = event.getX(1);
                        listener.onMove(x, y);
                    }
                }
                break;
            default:
                break;
        }

        // 第二个手指的落下和抬起
        switch (action & MotionEvent.ACTION_MASK) {
            //第二个手指落下事件
            case MotionEvent.ACTION_POINTER_DOWN:
                // Reports the coordinates of pointer index 1 for a second-finger down.
                if (event.getPointerCount() > 1) {
                    if (listener != null) {
                        float x = event.getX(1);
                        float y = event.getY(1);
                        listener.onDown(x, y);
                    }
                }
                break;
            //第二个手指抬起事件
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() > 1) {
                    if (listener != null) {
                        // Uses the index of the pointer actually lifted, which can be 0 if the
                        // first finger lifts while another stays down.
                        int upIndex = event.getActionIndex();
                        float x = event.getX(upIndex);
                        float y = event.getY(upIndex);
                        listener.onUp(x, y);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both coordinates are read afresh at every send, so a press and its release may carry
     * different positions; TouchMouseBtnView overrides these two methods.
     */
    protected int getMouseX() {
        return MouseEventHandler.get().getCurrentSlideX();
    }
    protected int getMouseY() {
        return MouseEventHandler.get().getCurrentSlideY();
    }

    private void releaseIcon() {
        mouseLl.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton1));
    }

    /**
     * A click at once, a first repeat after 500 ms, then one every 100 ms. A 750 ms hold gives
     * clicks at 0, 500, 600 and 700 ms.
     */
    private void startContinuationClicked() {
        synchronized (this) {
            Log.i(TAG, "连点模式开始");
            int mouseType = getConfig().mouseConfig.mouseType;
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 0, getMouseX(), getMouseY());
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 1, getMouseX(), getMouseY());
            handler.postDelayed(continuationClickedRunnable, 500);
        }
    }

    private void downIcon() {
        mouseLl.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton2));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any pending repeat so clicks don't keep firing after the view leaves the window.
        handler.removeCallbacks(continuationClickedRunnable);
        super.onDetachedFromWindow();
    }

}
