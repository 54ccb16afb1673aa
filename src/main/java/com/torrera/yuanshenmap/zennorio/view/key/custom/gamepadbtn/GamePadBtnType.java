package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import android.view.KeyEvent;

import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup choices for a gamepad button. Both lists are filled once in static blocks when the class
 * is first used, and list order is the order the items are added.
 */
public class GamePadBtnType {

    /**
     * Full list: the twelve face, shoulder, trigger, select/start and stick buttons, then the four
     * D-pad arrows. Its first twelve entries are the same keys, in the same order, as
     * padBtnTypeNoKeyBoard.
     */
    public static final List<IPopItem> gamePadBtnType = new ArrayList<>();


    /**
     * The same twelve buttons without the D-pad arrows. Those four are exactly the codes
     * isKeyboardKey reports as keyboard keys, so none of them appears here.
     */
    public static final List<IPopItem> padBtnTypeNoKeyBoard = new ArrayList<>();

    static {
        //X
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_X));
        //A
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_A));
        //B
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_B));
        //Y
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_Y));
        //左扳机，左上
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_L1));
        //右扳机，右上
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_R1));
        //左扳机2，左下
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_L2));
        //右扳机2，右下
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_R2));
        //select
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_SELECT));
        //start
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_START));
        //左摇杆
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_THUMBL));
        //右摇杆
        padBtnTypeNoKeyBoard.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_THUMBR));
    }

    static {
        //X
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_X));
        //A
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_A));
        //B
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_B));
        //Y
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_Y));
        //左扳机，左上
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_L1));
        //右扳机，右上
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_R1));
        //左扳机2，左下
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_L2));
        //右扳机2，右下
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_R2));
        //select
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_SELECT));
        //start
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_START));
        //左摇杆
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_THUMBL));
        //右摇杆
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_BUTTON_THUMBR));

        //左箭头
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_DPAD_LEFT));

        //右箭头
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_DPAD_RIGHT));

        //上箭头
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_DPAD_UP));

        //下箭头
        gamePadBtnType.add(new GamePadBtnTypeItem(KeyEvent.KEYCODE_DPAD_DOWN));


    }
}
