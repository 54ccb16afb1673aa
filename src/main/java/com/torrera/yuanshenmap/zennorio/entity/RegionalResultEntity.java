/*
 * Holds a list of RegionalEntity items with a RegionalWaitingInfoEntity whose format grades a wait
 * in minutes, plus a tip string, an ActionEntity list and two int status values; there are only
 * getters, so values are set from outside.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import java.util.List;

public class RegionalResultEntity {
    private List<RegionalEntity> list;
    private RegionalWaitingInfoEntity busy_level;
    private String bottom_tips;
    private int input_method_status;
    private int input_method_switch;
    private List<ActionEntity> list_bottom_tips;

    public int getInput_method_switch() {
        return input_method_switch;
    }

    public int getInput_method_status() {
        return input_method_status;
    }

    public List<ActionEntity> getList_bottom_tips() {
        return list_bottom_tips;
    }

    public RegionalWaitingInfoEntity getBusy_level() {
        return busy_level;
    }

    public String getBottom_tips() {
        return bottom_tips;
    }

    public List<RegionalEntity> getList() {
        return list;
    }
}
