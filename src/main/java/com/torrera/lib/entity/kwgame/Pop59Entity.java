/*
 * A read-only data holder: Gson fills the fields by reflection using names matching the JSON keys,
 * and there are no setters.
 */
package com.torrera.lib.entity.kwgame;

/**
 * The anti-addiction pop-up that the server sends (Gson model).
 */
public class Pop59Entity {

    private String title;
    private String body;
    private String tip;
    private String tip2;
    /**
     * Keys absent from the JSON leave Java defaults: ts_gap 0, full_info_btn false, strings null.
     */
    private long ts_gap;
    private boolean full_info_btn;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getTip() {
        return tip;
    }

    public String getTip2() {
        return tip2;
    }

    public long getTs_gap() {
        return ts_gap;
    }

    public boolean isFull_info_btn() {
        return full_info_btn;
    }
}
