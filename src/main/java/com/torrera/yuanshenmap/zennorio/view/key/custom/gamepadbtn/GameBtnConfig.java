package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import com.torrera.yuanshenmap.zennorio.view.key.base.BaseClone;

public class GameBtnConfig extends BaseClone<GameBtnConfig> {

    /**
     * Icon types start at 1, so the default 0 in gamePadIconType matches none of them.
     */
    public static final int GAME_PAD_ICON_TYPE_CIRCLE = 1;

    public static final int GAME_PAD_ICON_TYPE_RECTANGLE = 2;

    public static final int GAME_PAD_ICON_TYPE_OVAL = 3;

    public static final int GAME_PAD_ICON_TYPE_SQUARE = 4;

    public int gamePadIconType;

    public int textRatio;

    public int widgetRatio;

    public String showText;

    public int rotate;

    public int gamePadKeyCode;

    public static final int GAME_PAD_TYPE_UN = -1;
    public static final int GAME_PAD_TYPE_TOUCH_CLICKED = 1;
    public static final int GAME_PAD_TYPE_TOUCH_LOCK = 2;

    /**
     * An unset field holds 0, which matches no GAME_PAD_TYPE constant, not even GAME_PAD_TYPE_UN
     * (-1).
     */
    public int gamePadType;
}
