/*
 * Holds five string values set once by the constructor: SDK user id, token, timestamp, type and
 * nickname.
 */
package com.ixvozo.kwgame.entity;

public class UserEntity {
    private String user_info_sdk_id;
    private String user_info_sdk_token;
    private String time_stamp;
    private String user_info_sdk_type;
    private String user_info_sdk_nick;

    /**
     * Stores each argument unchanged, including nulls; there are no setters, so the values cannot
     * change afterwards.
     */
    public UserEntity(String user_info_sdk_id, String user_info_sdk_token, String time_stamp, String user_info_sdk_type, String user_info_sdk_nick) {
        this.user_info_sdk_id = user_info_sdk_id;
        this.user_info_sdk_token = user_info_sdk_token;
        this.time_stamp = time_stamp;
        this.user_info_sdk_type = user_info_sdk_type;
        this.user_info_sdk_nick = user_info_sdk_nick;
    }
}
