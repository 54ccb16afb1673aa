/*
 * Video color modes, each with an int code and a description; getColorSpaceByValue turns codes 1
 * to 3 into their constants and any other code, 0 included, into VIDEO_CS_DEFAULT.
 */
package com.draletro.play.api;

/**
 * 视频颜色模式
 */
public enum ColorSpace {
    /**
     * 缺省 默认判断
     */
    VIDEO_CS_DEFAULT(0, "缺省"),
    /**
     * SDR 颜色模式
     */
    VIDEO_CS_601(1, "VIDEO_CS_601"),
    /**
     * SDR 颜色模式
     */
    VIDEO_CS_709(2, "VIDEO_CS_709"),
    /**
     * SRGB 颜色模式
     */
    VIDEO_CS_SRGB(3, "VIDEO_CS_SRGB");



    ColorSpace(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int value;

    public String desc;

    public static ColorSpace getColorSpaceByValue(int value) {
        switch (value) {
            case 1:
                return VIDEO_CS_601;
            case 2:
                return VIDEO_CS_709;
            case 3:
                return VIDEO_CS_SRGB;
            default:
                return VIDEO_CS_DEFAULT;
        }
    }
}
