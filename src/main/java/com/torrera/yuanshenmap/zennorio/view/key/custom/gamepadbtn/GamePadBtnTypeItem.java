package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import android.view.KeyEvent;

import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

public class GamePadBtnTypeItem implements IPopItem {

    private int keyCode;

    public GamePadBtnTypeItem(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public String getString() {
        return getGamePadKeyCodeString(keyCode);
    }

    /**
     * Short label for a key code. D-pad, stick, shoulder and trigger keys get fixed names. Other
     * codes named KEYCODE_BUTTON_* lose that prefix, so KEYCODE_BUTTON_A gives "A". Anything else
     * gives "UN".
     */
    public static String getGamePadKeyCodeString(int gamePadKeyCode) {

        if (gamePadKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            return "LEFT";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            return "RIGHT";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_DPAD_UP) {

            return "UP";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            return "DOWN";
        }

        // These must be checked first, since the generic path below would give "THUMBL", "L1" and
        // the like.
        if (gamePadKeyCode == KeyEvent.KEYCODE_BUTTON_THUMBL) {

            return "LS";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_BUTTON_THUMBR) {

            return "RS";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_BUTTON_L1) {

            return "LB";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_BUTTON_L2) {

            return "LT";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_BUTTON_R1) {

            return "RB";
        }

        if (gamePadKeyCode == KeyEvent.KEYCODE_BUTTON_R2) {

            return "RT";
        }


        // For codes Android has no name for, this returns the number as text, which fails the
        // check below and ends as "UN".
        String keyCodeString = KeyEvent.keyCodeToString(gamePadKeyCode);

        if (keyCodeString.contains("KEYCODE_BUTTON_")) {
            return keyCodeString.replace("KEYCODE_BUTTON_", "");
        }

        return "UN";
    }

    /**
     * Only the four D-pad codes count. They are the entries missing from padBtnTypeNoKeyBoard.
     */
    public static boolean isKeyboardKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
