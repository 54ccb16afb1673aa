/*
 * Runs onTouch on a private copy of a MotionEvent and always recycles that copy afterwards, even
 * when onTouch throws.
 */
package com.tencent.gamematrix.xfcg.yjp.message;

import android.view.MotionEvent;

public abstract class OnTouchRunnable implements Runnable {
    private final MotionEvent event;

    public abstract void onTouch(MotionEvent event);

    public OnTouchRunnable(MotionEvent event) {
        this.event = MotionEvent.obtain(event);
    }

    @Override
    public final void run() {
        try {
            onTouch(event);
        } finally {
            event.recycle();
        }
    }
}
