/*
 * Lists device kinds, each carrying a fixed integer code; getDevType and getDevMode both return
 * that same code.
 */
package com.draletro.core.datacenter;

public enum DevMode {
    PHONE_DEV_NULL(-1),
    PHONE_DEV_TYPE(2),
    TV_DEV_TYPE(3),
    TV_DEV_TYPE_BOX(6),
    TV_DEV_TYPE_ONE_GAME(8);



    private int devMode;

    DevMode(int devMode) {
        this.devMode = devMode;
    }

    public int getDevMode() {
        return devMode;
    }

    public int getDevType() {
        return getDevMode();
    }
}
