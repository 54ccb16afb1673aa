/*
 * Shared combo settings: an icon shape code from the four constants, rotation, text and widget
 * ratios, a caption, and the ComboItem list given at construction. T is the concrete subclass
 * handed to BaseClone.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.combo;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

import java.util.ArrayList;

public class BaseComboConfig<T> extends BaseClone<T> {
    public static final int GAME_PAD_ICON_TYPE_CIRCLE = 1;
    public static final int GAME_PAD_ICON_TYPE_RECTANGLE = 2;
    public static final int GAME_PAD_ICON_TYPE_OVAL = 3;
    public static final int GAME_PAD_ICON_TYPE_SQUARE = 4;
    public int gameIconType;
    public int rotate;
    public int textRatio;
    public int widgetRatio;
    public String showText;
    public ArrayList<ComboItem> comboList;

    public BaseComboConfig(ArrayList<ComboItem> comboList) {
        this.comboList = comboList;
    }
}
