/*
 * Read-only title and url pair with no setters; both stay null unless filled from outside.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class KeyboardTutorial {

    private String title;
    private String url;


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
