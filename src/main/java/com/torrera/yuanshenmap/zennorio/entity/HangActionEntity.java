/*
 * Pairs a HangInfoEntity under key hang_info with a HangTimeEntity under key hang_time; each is
 * null when its key is missing.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

public class HangActionEntity {

    /**
     * The explicit keys match the field names, so renaming a field keeps the JSON key.
     */
    @SerializedName("hang_info")
    private HangInfoEntity hang_info;
    @SerializedName("hang_time")
    private HangTimeEntity hang_time;

    public HangInfoEntity getHang_info() {
        return hang_info;
    }

    public void setHang_info(HangInfoEntity hang_info) {
        this.hang_info = hang_info;
    }

    public HangTimeEntity getHang_time() {
        return hang_time;
    }

    public void setHang_time(HangTimeEntity hang_time) {
        this.hang_time = hang_time;
    }
}
