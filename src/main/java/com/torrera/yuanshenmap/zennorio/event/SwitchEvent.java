package com.torrera.yuanshenmap.zennorio.event;

/**
 * Posted when the key layout's show/hide switch changes; the key views follow it.
 */
public class SwitchEvent {

    private final boolean open;

    public SwitchEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
