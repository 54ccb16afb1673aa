/*
 * Animates an integer from a start value to an end value, handing each frame's value and progress
 * to a listener rather than transforming a view itself.
 */
package com.torrera.yuanshenmap.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class EvaluateAnim extends Animation {
    private int start,end;
    private onViewChangeListener listener;

    public EvaluateAnim(int start, int end, onViewChangeListener listener) {
        this.start = start;
        this.end = end;
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        Integer evaluate = evaluate(interpolatedTime, start, end);
        // The listener may be null, in which case frames still run but report nothing.
        if(null != listener)
            listener.onChange(evaluate, interpolatedTime);
        super.applyTransformation(interpolatedTime, t);
    }

    public static Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        // Linear interpolation truncated by the int cast: with start 0, end 10 and fraction 0.55
        // the result is 5.5, returned as 5.
        return (int)(startInt + fraction * (endValue - startInt));
    }

    public interface onViewChangeListener{
        void onChange(int num,float interpolatedTime);
    }
}
