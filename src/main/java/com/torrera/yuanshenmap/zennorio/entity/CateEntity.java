package com.torrera.yuanshenmap.zennorio.entity;

/**
 * An error category that the user may pick when reporting a game that failed.
 */
public class CateEntity {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
