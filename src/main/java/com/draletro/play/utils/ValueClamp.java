package com.draletro.play.utils;

/**
 * Normalize values between -100 and 100 to a range of 0 to 200.
 */
public class ValueClamp {

    /**
     * change range to [0,200] from [-100, 100]
     */
    public static int normalizeRange(int value) {

        int temp;

        if (value <= -100) {
            temp = -100;
        } else if (value >= 100) {
            temp = 100;
        } else {
            temp = value;
        }

        return temp + 100;
    }
}
