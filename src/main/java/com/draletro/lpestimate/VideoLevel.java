/*
 * Lists the hardware-encoding support levels, from 1080p at 60 fps down to unsupported, each with
 * a display label.
 */
package com.draletro.lpestimate;

/**
 * 硬编码支持等级
 */
public enum VideoLevel {
    /**
     * 1080p 60fps
     */
    P1080_60,

    /**
     * 1080p 30fps
     */
    P1080_30,

    /**
     * 720p 60fps
     */
    P720_60,

    /**
     * 720p 30fps
     */
    P720_30,

    /**
     * 不支持
     */
    NOT_ALLOWED,;

    /**
     * Labels are matched to constants by position, so this array must keep the same order as the
     * constants.
     */
    public static final String[] ALL_LABEL = new String[]{
            "1080p60",
            "1080p30",
            "720p60",
            "720p30",
            "NO",
    };

    public static VideoLevel fromIndex(int index) {
        return values()[index];
    }

}
