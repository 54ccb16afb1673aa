/*
 * Settings of the two-segment switch: the size and text ratios, the two captions, and which
 * segment is selected, starting on the left.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.changkey;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class ChangKeyBtnConfig extends BaseClone<ChangKeyBtnConfig> {

    public static final int LEFT_POSITION = 1;
    public static final int RIGHT_POSITION = 2;
    public int viewRatio;
    public int textRatio;
    public String leftText;
    public String rightText;
    // 指第几个按钮被选中
    public int selectedPosition = LEFT_POSITION;
}
