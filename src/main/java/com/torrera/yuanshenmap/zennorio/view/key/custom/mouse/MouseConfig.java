/*
 * Mutable settings for a mouse key. mouseType holds MOUSE_LEFT or MOUSE_RIGHT, and mouseTouchType
 * holds one of the three touch constants.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.mouse;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class MouseConfig extends BaseClone<MouseConfig> {
    public int mouseType;//鼠标类型：左键、右键
    public String showText;//view展示文字
    public int viewRatio;
    public int textRatio;
    public int rotate;// 旋转角度

    public int mouseTouchType; //触摸类型：单击、常驻,-1未初始化
    public final static int MOUSE_TOUCH_TYPE_UN = -1;
    public final static int MOUSE_TOUCH_TOUCH_CLICKED = 1;
    public final static int MOUSE_TOUCH_TOUCH_LOCK = 2;

    public final static int MOUSE_LEFT = 0x2002;
    public final static int MOUSE_RIGHT = 0x2003;
}
