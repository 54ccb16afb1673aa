/*
 * Public mutable holder for game-user data: device, identity, tokens, type, level, credit value,
 * package, session ids, name-auth flag, remaining time and nickname.
 */
package com.ixvozo.kwgame.entity;

/**
 * Describe:游戏用户类
 */
public class GameUserEntity {
    public String device;
    public String uid;
    public String userToken;
    public String userType;
    public String level;
    public int cre;
    public String pkg;
    public String sid;
    public String miniGameId;
    public boolean nameAuth;
    public long timeLeft;
    public String nick;
    public String gameToken;

    @Override
    public String toString() {
        // Leaves out miniGameId, timeLeft and gameToken; every other field is printed, with string
        // values in single quotes and null printed as null.
        return "GameUserEntity{" +
                "nameAuth=" + nameAuth +
                ", device='" + device + '\'' +
                ", uid='" + uid + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userType='" + userType + '\'' +
                ", level='" + level + '\'' +
                ", cre=" + cre +
                ", pkg='" + pkg + '\'' +
                ", sid='" + sid + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }
}
