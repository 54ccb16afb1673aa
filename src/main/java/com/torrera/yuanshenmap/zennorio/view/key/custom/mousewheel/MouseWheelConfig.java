/*
 * Settings for one mouse-wheel key: the mouse event code, a mouseTouchType taken from the
 * constants below, size and text ratios that MouseWheelBtn reads on a 0 to 6 scale, an optional
 * custom label, and a rotation in degrees.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mousewheel;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class MouseWheelConfig extends BaseClone<MouseWheelConfig> {
    //-1：取消点击连点模式
    public static final int MOUSE_TOUCH_TYPE_UN = -1;
    //1：点击 连点
    public static final int MOUSE_TOUCH_TOUCH_CLICKED = 1;
    //2：点击锁定
    public static final int MOUSE_TOUCH_TOUCH_LOCK = 2;

    //MouseType
    public int mouseType;

    public int viewRatio;
    public int textRatio;

    //MOUSE_TOUCH_TYPE_
    public int mouseTouchType;
    public String showText;
    public int rotate;
}
