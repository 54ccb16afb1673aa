/*
 * Keeps the CGPaaSListener callbacks for one bizId and fans game events out to them. Every add,
 * remove and dispatch is posted to the main looper instead of run in place, so the list is only
 * changed and read on the main thread. Calls posted from one thread run in the order they were
 * made, so a listener added before an event is posted from that same thread receives that event.
 * Callers may be on any thread.
 */
package com.alibaba.cloudgame;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;

import java.util.ArrayList;
import java.util.List;

public class CGPaaSListenerAdapter implements CGPaaSListenerProtocol {
    private final String bizId;
    /**
     * Only changed inside runnables posted to the main thread, and holds each listener at most
     * once.
     */
    private List<CGPaaSListener> listeners;

    public CGPaaSListenerAdapter(String bizId) {
        this.bizId = bizId;
        this.listeners = new ArrayList();
    }

    /**
     * Returns true once the add is queued, not once it is done, so the listener is not yet in the
     * list when this returns; a null listener returns false and nothing is posted.
     */
    public boolean addListener(final CGPaaSListener cgPaaSListener) {
        LogUtil.e("CGPaaSListenerManager", " addListener mCGPaaSListeners is size :" + this.listeners + ", mBizId:" + this.bizId);
        LogUtil.e("CGPaaSListenerManager", " addListener cgPaaSListener  :" + cgPaaSListener);
        if (this.listeners == null || cgPaaSListener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                LogUtil.e("CGPaaSListenerManager", " mCGPaaSListeners.contains(cgPaaSListener) :" + CGPaaSListenerAdapter.this.listeners.contains(cgPaaSListener));
                // The contains check uses equals, so adding an equal listener twice still leaves a
                // single entry.
                if (!CGPaaSListenerAdapter.this.listeners.contains(cgPaaSListener)) {
                    CGPaaSListenerAdapter.this.listeners.add(cgPaaSListener);
                }
                LogUtil.e("CGPaaSListenerManager", " mCGPaaSListeners.contains(cgPaaSListener) :" + CGPaaSListenerAdapter.this.listeners.contains(cgPaaSListener));
                LogUtil.e("CGPaaSListenerManager", " mCGPaaSListeners.size :" + CGPaaSListenerAdapter.this.listeners.size());
            }
        });
        return true;
    }

    /**
     * Like addListener, true only means the removal was queued; it is also returned for a listener
     * that was never added.
     */
    public boolean removeListener(final CGPaaSListener cgPaaSListener) {
        LogUtil.e("CGPaaSListenerManager", " removeListener mCGPaaSListeners is size :" + this.listeners + ", mBizId:" + this.bizId);
        LogUtil.e("CGPaaSListenerManager", " removeListener cgPaaSListener  :" + cgPaaSListener);
        if (this.listeners == null || cgPaaSListener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (CGPaaSListenerAdapter.this.listeners.contains(cgPaaSListener)) {
                    CGPaaSListenerAdapter.this.listeners.remove(cgPaaSListener);
                }
            }
        });
        return true;
    }

    public void clearData() {
    }

    /**
     * The arguments are captured as finals for the posted runnable; note that onGameEvent receives
     * methodLevel last, after msg, not in this method's order.
     */
    public void onListener(final String handlerId, final String methodLevel, final String type, final String code, final Object msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                LogUtil.e("CGPaaSListenerManager", " mBizId:" + CGPaaSListenerAdapter.this.bizId);
                if (CGPaaSListenerAdapter.this.listeners != null && CGPaaSListenerAdapter.this.listeners.size() > 0) {
                    LogUtil.e("CGPaaSListenerManager", " onListener Handler code :" + code + " msg:" + msg);
                    // A listener that calls addListener or removeListener from inside onGameEvent
                    // only posts a new runnable, so the list is not changed while this loop walks
                    // it.
                    for (CGPaaSListener listener : CGPaaSListenerAdapter.this.listeners) {
                        listener.onGameEvent(handlerId, type, code, msg, methodLevel);
                    }
                } else if (CGPaaSListenerAdapter.this.listeners == null) {
                    LogUtil.e("CGPaaSListenerManager", " onListener mCGPaaSListeners is null :" + code + " msg:" + msg + " mBizId:" + CGPaaSListenerAdapter.this.bizId);
                } else if (CGPaaSListenerAdapter.this.listeners.size() <= 0) {
                    LogUtil.e("CGPaaSListenerManager", " onListener mCGPaaSListeners is size 0 mBizId:" + CGPaaSListenerAdapter.this.bizId);
                }
            }
        });
    }
}
