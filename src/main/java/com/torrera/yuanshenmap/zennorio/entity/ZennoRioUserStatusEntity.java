/*
 * Gson-mapped user status for a cloud session. It holds reboot permission, a ban code and flag, a
 * warning flag, remaining time, several message strings, VIP info, hang time, hang info and hang
 * config, and a pop59 popup block. Some keys are set by @SerializedName and others match field
 * names, so renaming an unannotated field changes its JSON key. Missing numbers and booleans read
 * 0 and false, and missing objects and strings read null. Getter names such as getHangTime differ
 * from the keys, because Gson reads fields, not getters.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;
import com.torrera.lib.entity.kwgame.Pop59Entity;

public class ZennoRioUserStatusEntity {
    @SerializedName("allow_reboot")//返回是否允许重启云机
    private int allow_reboot;

    @SerializedName("ban_code")
    private int ban_code;

    public boolean isBan_play() {
        return ban_play;
    }

    public void setBan_play(boolean ban_play) {
        this.ban_play = ban_play;
    }

    @SerializedName("ban_play")
    private boolean ban_play;


    /**
     * Nested time figures; null if the time key is absent, so getTime callers must check.
     */
    @SerializedName("time")
    private ZennoRioTimeEntity time;

    @SerializedName("warning10")
    private boolean warning10;

    public boolean isWarning10() {
        return warning10;
    }

    public void setWarning10(boolean warning10) {
        this.warning10 = warning10;
    }

    /**
     * Unannotated, like msg_prepay, msg_use_paytime and vip_info below, so each is filled from a
     * key spelled exactly as its field name.
     */
    private String msg_valid_time_left;

    @SerializedName("msg")
    private String msg;

    @SerializedName("msg_pop")
    private String msg_pop;

    private String msg_prepay;
    private String msg_use_paytime;
    private VipInfo vip_info;

    //挂机数据
    @SerializedName("hang_time")
    private HangTimeEntity hang_time;
    /**
     * hang_time, hang_info and hang_config each map to their own type and are null when missing.
     */
    @SerializedName("hang_info")
    private HangInfoEntity hang_info;
    @SerializedName("hang_config")
    private HangConfig hang_config;

    //59分弹窗数据
    @SerializedName("pop59")
    private Pop59Entity pop59Entity;

    public String getMsg_valid_time_left() {
        return msg_valid_time_left;
    }

    public int getAllow_reboot() {
        return allow_reboot;
    }

    public Pop59Entity getPop59Entity() {
        return pop59Entity;
    }

    public ZennoRioTimeEntity getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }

    public int getBan_code() {
        return ban_code;
    }

    public void setBan_code(int ban_code) {
        this.ban_code = ban_code;
    }

    public void setMsg_pop(String msg_pop) {
        this.msg_pop = msg_pop;
    }
    public String getMsg_pop() {
        return msg_pop;
    }

    public void setTime(ZennoRioTimeEntity time) {
        this.time = time;
    }

    public String getMsg_prepay() {
        return msg_prepay;
    }

    public String getMsg_use_paytime() {
        return msg_use_paytime;
    }

    public VipInfo getVip_info(){
        return vip_info;
    }

    public HangTimeEntity getHangTime() {
        return hang_time;
    }

    public void setHang_time(HangTimeEntity hang_time) {
        this.hang_time = hang_time;
    }

    public void setHang_info(HangInfoEntity hang_info) {
        this.hang_info = hang_info;
    }

    public HangInfoEntity getHangInfo() {
        return hang_info;
    }

    public HangConfig getHangConfig() {
        return hang_config;
    }
}
