package com.torrera.yuanshenmap.zennorio.entity;

/**
 * The answer of the user-time request: the fast-pass time under "time".
 */
public class UserTimeEntity {

    private Time time;

    public Time getTime() {
        return time;
    }

    public static class Time extends UserTimeInfo {
    }
}
