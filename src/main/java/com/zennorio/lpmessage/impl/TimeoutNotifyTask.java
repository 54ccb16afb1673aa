/*
 * Runs on the main thread and reports a failed result for the timed-out mid through
 * MessageImpl.forwardResult.
 */
package com.zennorio.lpmessage.impl;

public class TimeoutNotifyTask implements Runnable {
    private final TimeoutTask timeoutTask;

    public TimeoutNotifyTask(TimeoutTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void run() {
        MessageImpl.forwardResult(timeoutTask.messageImpl,timeoutTask.mid, false);
    }
}
