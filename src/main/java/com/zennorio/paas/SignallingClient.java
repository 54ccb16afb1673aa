/*
 * Declares a signalling client that takes a worker HandlerThread, connects, and sends messages or
 * parameter requests, reporting received parameters, messages, connection state and errors through
 * its nested listener.
 */
package com.zennorio.paas;

import android.os.HandlerThread;

import com.tencent.gamematrix.xfcg.yjp.YjpSignallingException;

import java.util.Map;

public interface SignallingClient {

    interface SignallingListener {
        void onParamsReceived(Map<String, String> params);

        void onMessageReceived(Object obj);

        void onConnected(boolean isConnected);

        void onSignallingError(YjpSignallingException ex);

    }

    void setWorkerThread(HandlerThread thread);

    void sendMessage(Object message);

    void sendRequest(Map<String, Object> params);

    void connect();

}
