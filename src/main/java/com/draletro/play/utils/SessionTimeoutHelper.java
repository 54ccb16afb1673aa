/*
 * Sends session option requests over the shared NetworkManager and reports the results through
 * OnAsyncTaskCallback, from a lazily created singleton. setSessionTimeout records the heartbeat
 * timeout locally and sends a set request built by MessageFactory. getSessionTimeout asks for the
 * current options of a session and returns them in a Bundle. The recorded heartbeat timeout is
 * what isTimeoutSet reads and reset clears, and it is kept whatever the server answers.
 */
package com.draletro.play.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.helper.MessageFactory;
import com.draletro.core.network.NetworkManager;
import com.draletro.core.network.callback.DataCallback;
import com.draletro.core.network.api.PendingRequest;
import com.draletro.core.network.api.RequestIdFactory;
import com.draletro.core.utils.SystemUtils;
import com.draletro.play.api.OnAsyncTaskCallback;
import com.pb.nano.Zennorio;

public class SessionTimeoutHelper {
    private static SessionTimeoutHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SessionTimeoutHelper getInstance() {
        if (instance == null) {
            instance = new SessionTimeoutHelper();
        }
        return instance;
    }


    private SessionTimeoutHelper() {
        // 私有构造函数，防止外部实例化
    }

    public void setSessionTimeout(int heartbeat_timeout, int inactive_alert, int inactive_timeout, OnAsyncTaskCallback listener) {

        // Recorded before sending, so isTimeoutSet turns true for a nonzero value even if the
        // request later fails or times out.
        heartbeatTimeout = heartbeat_timeout;

        VIULogger.water(9, "SessionSetHelper", "setSessionTimeout: heartbeat_timeout=" + heartbeat_timeout
                + ", inactive_alert=" + inactive_alert + ", inactive_timeout=" + inactive_timeout);

        String requestId = RequestIdFactory.newRequestId();
        Zennorio.CGMessage msg = MessageFactory.createSetSessionOption(requestId, heartbeat_timeout, inactive_alert, inactive_timeout);

        NetworkManager.getInstance().send(requestId, msg.cmdtype, MessageNano.toByteArray(msg), new DataCallback() {

            @Override
            public void onResponse(int cmd, Object msg, PendingRequest request) {

                // The reply is cast without a check, so the response to this request id must be a
                // set-option response.
                Zennorio.CGRspSetSessionOption rspSetSessionOption = (Zennorio.CGRspSetSessionOption) msg;

                int retCode = rspSetSessionOption.result.errcode;

                // errcode 0 hands the listener a Bundle with retCode 0; any other errcode is
                // passed on unchanged through onFailed.
                if (retCode == 0) {

                    VIULogger.water(9, "SessionSetHelper", "receive setSessionTimeout success msg " + SystemUtils.removeLineBreaks(rspSetSessionOption.toString()));

                    Bundle result = new Bundle();
                    result.putInt("retCode", 0);

                    if (listener != null) {
                        listener.onResult(result);
                    }
                } else {

                    if (listener != null) {

                        listener.onFailed(retCode);
                    }
                }
            }

            @Override
            public void onTimeout(PendingRequest request) {

                VIULogger.water(9, "SessionSetHelper", "receive setSessionTimeout onTimeout");

                if (listener != null) {

                    // A timeout of the set request is reported as failure code 1.
                    listener.onFailed(1);
                }
            }
        });
    }

    public void getSessionTimeout(final String session_id, OnAsyncTaskCallback listener) {

        VIULogger.water(9, "SessionSetHelper", "getSessionTimeout");

        String requestId = RequestIdFactory.newRequestId();

        // A null or empty session_id falls back to the current session id held by DataCenter.
        Zennorio.CGMessage msg = MessageFactory.createGetSessionOption(requestId,
                TextUtils.isEmpty(session_id) ?
                        DataCenter.getInstance().getSessionInfo().sessionId : session_id);

        NetworkManager.getInstance().send(requestId, 37, MessageNano.toByteArray(msg), new DataCallback() {

            @Override
            public void onResponse(int cmd, Object msg, PendingRequest request) {

                Zennorio.CGRspSessionOption rspSessionOption = (Zennorio.CGRspSessionOption) msg;

                // Success needs both errcode 0 and a present sessionOption. The three timeouts are
                // copied under the same names that setSessionTimeout takes as parameters.
                // Otherwise the listener gets code 1; a timeout gives code 2.
                if (rspSessionOption.result.errcode == 0 && rspSessionOption.sessionOption != null) {
                    Bundle result = new Bundle();
                    result.putInt("heartbeat_timeout", rspSessionOption.sessionOption.heartbeatTimeout);
                    result.putInt("inactive_alert", rspSessionOption.sessionOption.inactiveAlert);
                    result.putInt("inactive_timeout", rspSessionOption.sessionOption.inactiveTimeout);

                    if (listener != null) {
                        listener.onResult(result);
                    }

                } else if (listener != null) {
                    listener.onFailed(1);
                }
            }

            @Override
            public void onTimeout(PendingRequest request) {

                if (listener != null) {
                    listener.onFailed(2);
                }
            }
        });
    }

    public void reset() {
        heartbeatTimeout = 0;
    }

    /**
     * True after setSessionTimeout is called with a nonzero heartbeat timeout, until reset is
     * called.
     */
    public boolean isTimeoutSet() {
        return heartbeatTimeout != 0;
    }

    public void release() {

    }

    /**
     * Written by setSessionTimeout and reset; zero means no timeout is recorded.
     */
    private int heartbeatTimeout;
}
