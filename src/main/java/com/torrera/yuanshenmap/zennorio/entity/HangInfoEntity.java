/*
 * Read-only record of int fields gid, start_time, actual_end_time and seconds and a long end_time,
 * each read from the key of the same name and 0 when missing.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

public class HangInfoEntity {

    @SerializedName("gid")
    private int gid= 0 ;

    @SerializedName("start_time")
    private int start_time= 0;

    /**
     * Only end_time can hold values past the int range; the other two time fields cannot.
     */
    @SerializedName("end_time")
    private long end_time= 0 ;

    @SerializedName("actual_end_time")
    private int actual_end_time= 0;

    @SerializedName("seconds")
    private int seconds= 0;

    public int getGid() {
        return gid;
    }

    public int getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getActual_end_time() {
        return actual_end_time;
    }

    public int getSeconds() {
        return seconds;
    }
}
