/*
 * Supported frame rates with conversions between fps numbers and constants; text that is not an
 * integer and any number other than 30 or 120 both become F60.
 */
package com.draletro.play.api;

public enum PlayFrameRate {
    /**
     * 30fps
     *
     */
    F30,
    /**
     * 60fps
     *
     */
    F60,
    /**
     * 120fps
     *
     */
    F120;

    public static PlayFrameRate fpsToEnum(String fps) {
        int fpsInt;
        try {
            // parseInt throws on null or non-numeric text; the catch maps these to 60.
            fpsInt = Integer.parseInt(fps);
        } catch (Exception e) {
            fpsInt = 60;
        }
        return fpsToEnum(fpsInt);
    }

    public static PlayFrameRate fpsToEnum(int fps) {
        switch (fps) {
            case 30:
                return F30;

            case 120:
                return F120;

            default:
            case 60:
                return F60;
        }
    }

    public int toFps() {
        switch (this) {
            default:
                return 0;

            case F30:
                return 30;

            case F60:
                return 60;

            case F120:
                return 120;
        }
    }
}
