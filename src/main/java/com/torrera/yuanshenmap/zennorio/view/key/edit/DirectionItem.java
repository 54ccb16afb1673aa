package com.torrera.yuanshenmap.zennorio.view.key.edit;

import com.torrera.yuanshenmap.zennorio.view.key.popview.IPopItem;

/**
 * Pop-up list entry that shows the direction text exactly as given.
 */
public class DirectionItem implements IPopItem {
    private String direction;

    public DirectionItem(String direction){
        this.direction = direction;
    }

    @Override
    public String getString() {
        return direction;
    }
}
