// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.model;

/** The input devices whose use setHidConfig turns on or off. */
public enum CGHid {
    HID_TOUCH("touch"), HID_VIRTUAL("virtual"), HID_MOUSE("mouse"), HID_KEYBOARD("keyboard"), HID_PHYSICAL("physical");

    public final String desc;

    CGHid(String desc) {
        this.desc = desc;
    }
}
