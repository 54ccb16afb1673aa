/*
 * Holds the most recent codec estimate result for the whole process and notifies registered
 * listeners of it. setResult stores the result and posts one main-thread callback per listener.
 * Access to the listener list is synchronized, so adding and removing listeners from other threads
 * does not race with delivery.
 */
package com.draletro.lpestimate.codec;

import com.draletro.lpestimate.util.Logger2;
import com.draletro.play.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class CodecResultManager {
    private final List<ResultListener> listeners = new ArrayList<>();

    private CodecEstimateResult result;

    private CodecResultManager() {

    }

    /**
     * Double-checked lazy initialization; the volatile field makes other threads see a fully
     * constructed instance.
     */
    public static CodecResultManager getInstance() {
        if (instance == null) {
            synchronized (CodecResultManager.class) {
                if (instance == null) {
                    instance = new CodecResultManager();
                }
            }
        }
        return instance;
    }

    public void setResult(CodecEstimateResult result) {
        Logger2.debug(TAG, "setResult: " + result);
        this.result = result;
        synchronized (listeners) {
            for (ResultListener listener : listeners) {
                // Callbacks are posted, not run inline, so a listener that removes itself does not
                // change the list during this loop. A listener removed after posting still
                // receives the call.
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }
    }

    public void addListener(ResultListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResultListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static volatile CodecResultManager instance;
    private static final String TAG = "ProgressManager";

    public interface ResultListener {
        void onResult(CodecEstimateResult result);
    }

}
