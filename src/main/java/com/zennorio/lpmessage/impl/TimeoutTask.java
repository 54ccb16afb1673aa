/*
 * Runs on the worker thread when a message's timeout expires. If the mid is still pending, it logs
 * the timeout and removes the entry so later resends and acknowledgments ignore it. While
 * MessageImpl is still initialized, it then posts a TimeoutNotifyTask to deliver a failure.
 */
package com.zennorio.lpmessage.impl;

import com.draletro.play.utils.AppExecutors;

public class TimeoutTask implements Runnable {
    public final MessageImpl messageImpl;
    public final String msg;
    public final String mid;

    public TimeoutTask(MessageImpl messageImpl, String mid, String msg) {
        this.messageImpl = messageImpl;
        this.mid = mid;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (MessageImpl.getSentPayloads(messageImpl).containsKey(mid)) {
            MessageImpl.forwardLog(messageImpl,"404 timeOut sendMessage:  mid = " + mid + ", msg = " + msg);
            MessageImpl.getSentPayloads(messageImpl).remove(mid);
            if (MessageImpl.getInitialized(messageImpl).get()) {
                AppExecutors.mainThread().execute(new TimeoutNotifyTask(this));
            }
        }
    }
}
