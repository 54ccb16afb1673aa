/*
 * Behaves exactly like SlideMouseBtnView, but sends its mouse events at the touch-mode position
 * from MouseEventHandler instead of the slide position. Its default config differs only in view
 * type, MOUSE_TOUCH_BTN. The two overridden getters are the only behaviour change, since every
 * send in the parent reads coordinates through them.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mouse;

import android.content.Context;
import android.util.AttributeSet;

import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;

public class TouchMouseBtnView extends SlideMouseBtnView {

    public TouchMouseBtnView(Context context) {
        super(context);
    }

    public TouchMouseBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchMouseBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 创建初始化配置 默认参数
     */
    public static KeyViewConfig createInitConfig() {
        // Hides the parent's factory; the same defaults are set, so changes to one must be copied
        // to the other.
        KeyViewConfig config = new KeyViewConfig(ViewType.MOUSE_TOUCH_BTN);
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


    /**
     * Every send in the parent, including continuous-click repeats, picks up these touch-mode
     * coordinates.
     */
    @Override
    protected int getMouseX() {
        return MouseEventHandler.get().getTouchModeX();
    }
    @Override
    protected int getMouseY() {
        return MouseEventHandler.get().getTouchModeY();
    }

}
