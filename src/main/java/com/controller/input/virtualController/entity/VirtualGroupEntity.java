/*
 * Data for one controller layout group: its keys, name, mode, and the ids of the keys used as the
 * left and right screen joysticks. clone() is shallow, so a copy shares the same keys list and key
 * objects.
 */
package com.controller.input.virtualController.entity;

import java.util.List;

public class VirtualGroupEntity implements Cloneable {

    public List<VirtualViewEntity> keys;
    public String name;
    public int mode;

    public int left_screen_joystick_id; // 左摇杆id
    public int right_screen_joystick_id; // 右摇杆id


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "VirtualGroupEntity{" +
                "mode=" + mode +
                ", name='" + name + '\'' +
                ", keys=" + keys +
                ", left_screen_joystick_id=" + left_screen_joystick_id +
                ", right_screen_joystick_id=" + right_screen_joystick_id +
                '}';
    }
}
