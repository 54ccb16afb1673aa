package com.torrera.lib.rx;

/**
 * A named event posted on RxBus2.
 */
public class Event {

    private final String action;

    public Event(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
