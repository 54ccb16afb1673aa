/*
 * Holds a check result: the can flag, ban_type, two message strings, a long time_left, a
 * Pop59Entity, is_game_addiction and sid. Only sid, time_left, can, ban_type and msg_pop have
 * setters; msg_pop2, pop59 and is_game_addiction can be read but not changed from outside.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.torrera.lib.entity.kwgame.Pop59Entity;

public class KWGameCheckEntity {

    private int ban_type;
    private boolean can;
    private String msg_pop;
    private String msg_pop2;
    private long time_left;
    /**
     * Stays null unless filled from outside, since it has no setter; check it before use.
     */
    private Pop59Entity pop59;
    private int is_game_addiction;
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getIs_game_addiction() {
        return is_game_addiction;
    }

    public Pop59Entity getPop59() {
        return pop59;
    }

    public void setTime_left(long time_left) {
        this.time_left = time_left;
    }

    public long getTime_left() {
        return time_left;
    }

    public int getBan_type() {
        return ban_type;
    }

    public String getMsg_pop() {
        return msg_pop;
    }

    public boolean isCan() {
        return can;
    }

    public void setCan(boolean can) {
        this.can = can;
    }

    public String getMsg_pop2() {
        return msg_pop2;
    }

    public void setBan_type(int ban_type) {
        this.ban_type = ban_type;
    }

    public void setMsg_pop(String msg_pop) {
        this.msg_pop = msg_pop;
    }
}
