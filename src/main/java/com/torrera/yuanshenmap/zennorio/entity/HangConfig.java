/*
 * Read-only holder for three integers filled from the keys max, init and gap; with no setters,
 * each stays 0 unless the JSON supplies it.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 排队挂机配置
 */
public class HangConfig {

    /**
     * 最长挂机时长
     */
    @SerializedName("max")
    private int max;

    /**
     * 初始挂机倒计时
     */
    @SerializedName("init")
    private int init;

    /**
     * 挂机增量
     */
    @SerializedName("gap")
    private int gap;


    public int getGap() {
        return gap;
    }

    public int getMax() {
        return max;
    }

    public int getInit() {
        return init;
    }
}
