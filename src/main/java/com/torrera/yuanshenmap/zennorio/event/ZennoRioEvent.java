/*
 * Carries one int action code; REFRESH_TIME is the only constant defined for it.
 */
package com.torrera.yuanshenmap.zennorio.event;

public class ZennoRioEvent {
    public final static int REFRESH_TIME = 1;
    private int action;

    public ZennoRioEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
