package com.torrera.lib.view;

public class EvaluateAnim {

    /**
     * Linear interpolation from start to end at fraction (0..1), unrounded.
     */
    public static float evaluate(float fraction, float start, float end) {
        return start + fraction * (end - start);
    }
}
