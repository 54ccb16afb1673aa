/*
 * Draws an on-screen mouse-wheel key and turns touches on it into mouse events sent through
 * ZennoRioHelper. Both initConfig and notifyUi pass the KeyViewConfig's mouseWheelConfig to
 * refreshUi, which sets the icon, label, size and rotation. initConfig also attaches the touch
 * listener when the mode is not EDIT. handlerTouch chooses a behaviour from mouseTouchType: a
 * plain press and release, an auto-repeat driven by a main-thread Handler, or a lock that toggles
 * on each press. The lock flag isLock and the pending repeat runnable belong to the view and carry
 * over from one gesture to the next.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.ixvozo.kwgame.LogUtils;

/**
 * 鼠标滚轮
 */
public class MouseWheelBtn extends BaseMoveView {

    @BindView(R.id.mouse_whell_iv)
    ImageView mouseIv;
    @BindView(R.id.mouse_whell_tv)
    TextView mouseTv;

    @BindView(R.id.mouse_wheel_ll)
    LinearLayout mouseLl;

    /**
     * Bounds for the side of the square key, as fractions of the screen width from
     * UiUtil.getRealWidth; setViewRatio interpolates between them.
     */
    private static final float MIN_WIDTH = 0.03900f;
    private static final float MAX_WIDTH = 0.13280f;

    /**
     * 鼠标滚轮图标缩放比例
     */
    private static final float MOUSE_ICON_WIDTH_PERCENT = 0.436F;
    /**
     * The height is a fraction of the icon width, not of the key, so the icon keeps a fixed aspect
     * at every size.
     */
    private static final float MOUSE_ICON_HEIGHT_PERCENT = 0.769F;

    /**
     * 按钮文字大小
     */
    private static final int MIN_TEXT_SIZE = 7;
    /**
     * Both values are dp; setTextRatio interpolates between them.
     */
    private static final int MAX_TEXT_SIZE = 20;

    // 控制锁定与解锁
    private boolean isLock = false;
    //实现连点
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sends a press and release, then reschedules itself every 100 ms until ACTION_UP or
     * ACTION_CANCEL removes it;
     * startContinuationClicked schedules the first run.
     */
    private Runnable continuationClickedRunnable = new Runnable() {
        @Override
        public void run() {
            // mouseType is read on every tick, so a config change made during a hold applies from
            // the next repeat.
            int mouseType = getConfig().mouseWheelConfig.mouseType;
            //快速发送按下抬起
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 0);
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 1);
            handler.postDelayed(continuationClickedRunnable, 100);
        }
    };

    public MouseWheelBtn(Context context) {
        super(context);
    }

    public MouseWheelBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MouseWheelBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the default config for a new wheel key: no repeat or lock, mouseType 8197
     * (setMouseType shows it with the upward roller icon and the label 滚轮), and text and size
     * ratios of 3, the midpoint of the 0 to 6 scale, since 3 / 6 = 0.5.
     */
    public static KeyViewConfig createInitConfig() {
        KeyViewConfig config = new KeyViewConfig(ViewType.MOUSE_SLIDE_WHEEL);
        // Any mouseWheelConfig that is already present is kept, and one is created only when
        // absent; every field below is overwritten either way.
        if (config.mouseWheelConfig == null) {
            config.mouseWheelConfig = new MouseWheelConfig();
        }
        config.mouseWheelConfig.mouseTouchType = MouseWheelConfig.MOUSE_TOUCH_TYPE_UN;
        config.mouseWheelConfig.mouseType = 8197;
        config.mouseWheelConfig.textRatio = 3;
        config.mouseWheelConfig.viewRatio = 3;
        config.mouseWheelConfig.rotate = 0;

        config.setxPercent(-1);
        config.setyPercent(-1);

        return config;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_mouse_wheel;
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {

    }

    @Override
    public void initConfig(KeyViewConfig config, int mode) {
        super.initConfig(config, mode);
        // refreshUi runs on every init, but setTouch runs only here, so notifyUi never registers
        // the listener again.
        refreshUi(config, mode);
        setTouch(mode);
    }

    @Override
    public void notifyUi(KeyViewConfig config, int mode) {
        super.notifyUi(config, mode);
        refreshUi(config, mode);
    }

    private void setTouch(int mode) {
        // 编辑模式(0)下不响应按键
        if (mode != EDIT) {
            // Returning true makes the layout consume the whole gesture; only ACTION_DOWN,
            // ACTION_UP and ACTION_CANCEL are acted on.
            mouseLl.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.i("onTouch " + v);
                    handlerTouch(event);
                    return true;
                }
            });
        }
    }

    private void handlerTouch(MotionEvent event) {
        switch (event.getAction()) {
            // CANCEL is handled like UP, so an interrupted gesture still restores the icon and
            // ends the press or the repeat.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //按钮的状态
                if (getConfig().mouseWheelConfig.mouseTouchType != MouseWheelConfig.MOUSE_TOUCH_TOUCH_LOCK) {
                    releaseIcon();
                } else {
                    //锁定状态
                    if (isLock) {
                        downIcon();
                    } else {
                        releaseIcon();
                    }
                }

                // Lock mode sends nothing on release, because it sends both its press and its
                // release on ACTION_DOWN; any other mouseTouchType value only changes the icon.
                switch (getConfig().mouseWheelConfig.mouseTouchType) {
                    case MouseWheelConfig.MOUSE_TOUCH_TOUCH_CLICKED:
                        //点击了连点
                        handler.removeCallbacks(continuationClickedRunnable);
                        break;
                    case MouseWheelConfig.MOUSE_TOUCH_TYPE_UN:
                        // Argument 1 ends the press that ACTION_DOWN began with 0.
                        ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseWheelConfig.mouseType, 1);
                        break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Vibration happens on every ACTION_DOWN, whatever the touch type.
                VibratorHelper.vibrator(mContext);
                downIcon();
                // The toggle runs before the send below, so the first tap locks and sends 0, the
                // next tap unlocks and sends 1, and so on in turn.
                if (getConfig().mouseWheelConfig.mouseTouchType == MouseWheelConfig.MOUSE_TOUCH_TOUCH_LOCK) {
                    if (isLock) {
                        isLock = false;
                    } else {
                        isLock = true;
                    }
                }

                switch (getConfig().mouseWheelConfig.mouseTouchType) {
                    case MouseWheelConfig.MOUSE_TOUCH_TOUCH_CLICKED:
                        //点击 连点
                        startContinuationClicked();
                        break;
                    case MouseWheelConfig.MOUSE_TOUCH_TOUCH_LOCK:
                        if (isLock) {
                            ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseWheelConfig.mouseType, 0);
                        } else {
                            ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseWheelConfig.mouseType, 1);
                        }
                        break;
                    case MouseWheelConfig.MOUSE_TOUCH_TYPE_UN:
                        ZennoRioHelper.getInstance().sendMouseEvent(getConfig().mouseWheelConfig.mouseType, 0);
                        break;
                }
                break;
        }
    }

    /**
     * handlebutton1 is the idle background; downIcon swaps in handlebutton2.
     */
    private void releaseIcon() {
        mouseLl.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton1));
    }

    /**
     * Sends one press-release pair at once, then schedules the runnable after 500 ms, and from
     * there it repeats every 100 ms; a 1 s hold therefore sends pairs at about 0, 500, 600, 700,
     * 800 and 900 ms.
     */
    private void startContinuationClicked() {
        synchronized (this) {
            int mouseType = getConfig().mouseWheelConfig.mouseType;
            //快速发送按下抬起
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 0);
            ZennoRioHelper.getInstance().sendMouseEvent(mouseType, 1);
            handler.postDelayed(continuationClickedRunnable, 500);
        }
    }

    private void downIcon() {
        mouseLl.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton2));
    }

    /**
     * The order matters: setMouseType writes the label only while the icon is visible, and
     * setShowText, which may hide or reveal the icon, runs last and applies the type again after
     * revealing it.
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
        String showText = config.mouseWheelConfig.showText;
        // A custom showText replaces both the icon and the type label; null and empty text both
        // fall back to the icon.
        if (!TextUtils.isEmpty(showText)) {
            mouseIv.setVisibility(GONE);
            mouseTv.setText(showText);
        } else {
            mouseIv.setVisibility(VISIBLE);
            // Called again because the earlier call in refreshUi skipped the label while the icon
            // was still hidden.
            setMouseType(config);
        }
    }

    public void setMouseType(KeyViewConfig config) {
        int mouseType = config.mouseWheelConfig.mouseType;
        // Only 8196, 8197 and 8198 change the image; any other value leaves the previous image and
        // label in place.
        if (mouseType == 8198) {
            mouseIv.setImageResource(R.mipmap.btn_roller_mouse_lower);
            if (mouseIv.getVisibility() == VISIBLE) {
                mouseTv.setText("滚轮");
            }
        } else if (mouseType == 8197) {
            mouseIv.setImageResource(R.mipmap.btn_roller_mouse_up);
            if (mouseIv.getVisibility() == VISIBLE) {
                mouseTv.setText("滚轮");
            }
        } else if (mouseType == 8196) {
            mouseIv.setImageResource(R.mipmap.btn_roller_mouse);
            if (mouseIv.getVisibility() == VISIBLE) {
                mouseTv.setText("中键");
            }
        }
    }

    public void setRotate(KeyViewConfig config) {
        int rotate = config.mouseWheelConfig.rotate;
        // View.setRotation takes degrees and turns the whole key view, not just its contents.
        setRotation(rotate);
    }

    public void setViewRatio(KeyViewConfig config) {
        int viewRatio = config.mouseWheelConfig.viewRatio;
        // Maps the ratio linearly: 0 gives MIN_WIDTH and 6 gives MAX_WIDTH, and nothing clamps
        // other values. For example, ratio 3 gives 0.5 × 0.0938 + 0.039 = 0.0859, which is 206 px
        // on a screen 2400 px wide.
        float realWidth = viewRatio * 1.0f / 6.0f;
        int width = (int) (UiUtil.getRealWidth(mContext) * (realWidth * (MAX_WIDTH - MIN_WIDTH) + MIN_WIDTH));
        ViewGroup.LayoutParams layoutParams = mouseLl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mouseLl.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imgParams = mouseIv.getLayoutParams();
        float iconWidth = width * MOUSE_ICON_WIDTH_PERCENT;
        imgParams.width = (int) iconWidth;
        // The height uses the unrounded iconWidth: for a 206 px key, the width is 89.8, so 89 px
        // wide and 0.769 × 89.8 = 69 px tall.
        imgParams.height = (int) (MOUSE_ICON_HEIGHT_PERCENT * iconWidth);
        mouseIv.setLayoutParams(imgParams);
    }

    public void setTextRatio(KeyViewConfig config) {
        int textRatio = config.mouseWheelConfig.textRatio;
        float realTextRatio = textRatio * 1.0f / 6.0f;
        // Ratio 3 gives 13 × 0.5 + 7 = 13.5 dp; ratio 0 gives 7 dp and ratio 6 gives 20 dp.
        mouseTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * realTextRatio + MIN_TEXT_SIZE);
    }
}
