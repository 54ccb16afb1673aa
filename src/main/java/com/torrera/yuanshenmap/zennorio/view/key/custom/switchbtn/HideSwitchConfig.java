/*
 * Settings for a switch key: the on and off labels, size ratios, and the current state in
 * defaultOpen, which starts true.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class HideSwitchConfig extends BaseClone<HideSwitchConfig> {

    public String openText;

    public String closeText;

    public int textRatio;

    public int widgetRatio;

    public boolean defaultOpen = true;

}
