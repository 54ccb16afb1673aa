/*
 * Holds a user's device, id, token, type, level and name-auth flag.
 */
package com.ixvozo.kwgame.entity;

public class UserGameProtocol {
    private String device;
    private String uid;
    private String userToken;
    private String userType;
    private String level;
    private boolean nameAuth;
}
