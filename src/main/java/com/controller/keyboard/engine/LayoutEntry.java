package com.controller.keyboard.engine;

import java.util.ArrayList;
import java.util.Collection;

/**
 * In keyboard, All keys need to be arranged from top to bottom.
 * Each line of the keyboard consists of a set of keys.
 */

@SuppressWarnings("all")
public final class LayoutEntry extends ArrayList<RowEntity> {

    public LayoutEntry(int capacity) {
        super(capacity);
    }

    public LayoutEntry() {
    }

    public LayoutEntry(Collection<? extends RowEntity> c) {
        super(c);
    }

    /**
     * Builds a new outer list with a new RowEntity per row, so callers can change the result
     * without touching the stored layout.
     */
    public LayoutEntry newCopy() {
        LayoutEntry entrys = new LayoutEntry(this.size());
        for (RowEntity entry : this) {
            entrys.add(new RowEntity(entry));
        }
        return entrys;
    }

}
