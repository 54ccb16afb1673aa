/*
 * Gson-mapped remaining-time figures for total, free, paid and monthly free time, each kept as the
 * string received, plus a message. No parsing happens here, so units and format are exactly what
 * the source sends.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

public class ZennoRioTimeEntity {

    @SerializedName(value = "total_time")
    private String total_time;

    //各种剩余时间
    @SerializedName(value = "free_time")
    private String free_time;

    @SerializedName(value = "money_time")
    private String money_time;

    @SerializedName(value = "month_free_time")
    private String month_free_time;


    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getFree_time() {
        return free_time;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public String getMoney_time() {
        return money_time;
    }

    public void setMoney_time(String money_time) {
        this.money_time = money_time;
    }

    public String getMonth_free_time() {
        return month_free_time;
    }

    public void setMonth_free_time(String month_free_time) {
        this.month_free_time = month_free_time;
    }


    /**
     * Not annotated, so Gson fills it from a key named msg, just as an explicit annotation would.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



}
