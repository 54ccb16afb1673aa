/*
 * Receives string messages with a LoadCallback, and events carrying a ServerMapListener.
 */
package com.zennorio.paas;

public interface SessionListener {
    void onMessage(String str, LoadCallback callback);
    void onEvent(ServerMapListener emitter);
}
