/*
 * Streaming resolution levels: toResolution gives the width and height for a level, and fromHeight
 * maps a height to the smallest level at least that tall.
 */
package com.draletro.play.api;

public enum PlayQualityLevel {
    P360,

    P480,

    P720,

    P1080,
    P1440,
    P4K;

    public int[] toResolution() {
        int height;
        int width;
        switch (this) {
            default:
            case P720: {
                height = 720;
                width = 1280;
                break;
            }
            case P1080: {
                height = 1080;
                width = 1920;
                break;
            }
            case P1440: {
                height = 1440;
                width = 2560;
                break;
            }
            case P4K: {
                height = 2160;
                width = 3840;
                break;
            }
            case P480: {
                height = 480;
                width = 848;
                break;
            }
            case P360: {
                height = 360;
                width = 640;
                break;
            }
        }
        // Width comes first in the array: P1080 gives {1920, 1080}.
        return new int[]{width, height};
    }

    /**
     * Heights below 400 or above 2160 give null, so callers must handle it, and P360 is never
     * returned. Example: 500 gives P720, 1080 gives P1080, 1081 gives P1440.
     */
    public static PlayQualityLevel fromHeight(int height) {
        if (height < 400) {
            return null;
        } else if (height <= 480) {
            return PlayQualityLevel.P480;
        } else if (height <= 720) {
            return PlayQualityLevel.P720;
        } else if (height <= 1080) {
            return PlayQualityLevel.P1080;
        } else if (height <= 1440) {
            return PlayQualityLevel.P1440;
        } else if (height <= 2160) {
            return PlayQualityLevel.P4K;
        } else {
            return null;
        }
    }
}
