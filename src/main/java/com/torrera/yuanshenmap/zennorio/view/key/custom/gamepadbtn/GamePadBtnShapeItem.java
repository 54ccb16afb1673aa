package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

/**
 * Popup entry whose label is the shape string exactly as given.
 */
public class GamePadBtnShapeItem implements IPopItem {

    private String shape;

    public GamePadBtnShapeItem(String shape) {
        this.shape = shape;
    }

    @Override
    public String getString() {
        return shape;
    }
}
