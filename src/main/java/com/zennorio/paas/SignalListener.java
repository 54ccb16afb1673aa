/*
 * Receives messages keyed by a callback id, plus status changes with text.
 */
package com.zennorio.paas;

public interface SignalListener {
    void onMessageReceived(int callbackId,String message);
    void onStatusChanged(int status,String info);
}
