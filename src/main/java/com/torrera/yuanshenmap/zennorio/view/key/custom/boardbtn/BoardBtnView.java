/*
 * Keyboard flavour of the gamepad button view. Every constructor passes straight to
 * GamePadBtnView, and the only override makes isBoardBtn answer true for GamePadBtnView code that
 * checks that hook.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.boardbtn;

import android.content.Context;
import android.util.AttributeSet;

import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnView;

public class BoardBtnView extends GamePadBtnView {
    public BoardBtnView(Context context) {
        super(context);
    }

    public BoardBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BoardBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Returns a constant, so every instance gives the same answer, whatever its config.
     */
    @Override
    protected boolean isBoardBtn() {
        return true;
    }
}
