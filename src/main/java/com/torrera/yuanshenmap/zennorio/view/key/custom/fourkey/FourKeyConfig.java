package com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

/**
 * Cloneable settings for one four-key view. Sizes and offset are plain ints, and mapping starts
 * off.
 */
public class FourKeyConfig extends BaseClone<FourKeyConfig> {

    public boolean isOpenMapping = false;

    //文字大小
    public int textRatio;
    //view大小
    public int viewRatio;
    //偏移量
    public int textOffset;
    public String showText;
}
