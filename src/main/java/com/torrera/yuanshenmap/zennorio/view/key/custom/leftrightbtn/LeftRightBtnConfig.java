/*
 * Mutable settings for the left/right key: its width and text ratios, read on a 0–6 scale, and
 * which half is selected.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class LeftRightBtnConfig extends BaseClone<LeftRightBtnConfig> {
    public static final int LEFT_POSITION = 0;
    public static final int RIGHT_POSITION = 1;
    public int viewRatio;
    public int textRatio;
    public int selectedPosition = LEFT_POSITION;
}
