/*
 * Read-only counters total_hang, hang_free and hang_pay, read from keys of the same name and 0
 * when absent; nothing checks that the total matches the other two.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

public class HangTimeEntity {

    @SerializedName("total_hang")
    private int total_hang = 0;
    @SerializedName("hang_free")
    private int hang_free = 0;

    @SerializedName("hang_pay")
    private int hang_pay =0;

    public int getTotal_hang() {
        return total_hang;
    }

    public int getHang_free() {
        return hang_free;
    }

    public int getHang_pay() {
        return hang_pay;
    }
}
