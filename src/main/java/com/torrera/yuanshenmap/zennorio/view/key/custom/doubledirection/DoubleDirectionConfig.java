/*
 * Settings read by DoubleDirectionView: the key codes sent for each half, the size and text
 * ratios, and the centre caption.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class DoubleDirectionConfig extends BaseClone<DoubleDirectionConfig> {
    public int viewRatio;
    public int leftDirectionKey;
    public int rightDirectionKey;
    public int textRatio;
    public String showText;

}
