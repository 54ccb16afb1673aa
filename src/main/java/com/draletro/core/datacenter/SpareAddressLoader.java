/*
 * Requests extra server addresses for the current session and merges them into the session's spare
 * address list. requestSpareAddress sends a request only when the session says one is needed, then
 * always resets the session's spare state. The shared static callback reads the reply's error code
 * and then logs and stops, turns spare addresses off, or prepends the returned addresses and
 * notifies the session.
 */
package com.draletro.core.datacenter;

import com.google.protobuf.nano.MessageNano;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.entity.DomainParseEntity;
import com.draletro.core.helper.MessageBuilder;
import com.draletro.core.network.NetworkManager;
import com.draletro.core.network.api.PendingRequest;
import com.draletro.core.network.api.RequestIdGenerator;
import com.draletro.core.network.callback.DataCallback;
import com.draletro.core.utils.SystemUtils;
import com.pb.nano.Zennorio;

import java.util.concurrent.CopyOnWriteArrayList;

public class SpareAddressLoader {

    /**
     * One callback instance serves every request and keeps no state of its own, so each reply is
     * applied to whatever session DataCenter holds when it arrives.
     */
    private static DataCallback spareCallback = new DataCallback() {
        @Override
        public void onSuccess(int i, Object o, PendingRequest pendingRequest) {
            if (o == null) return;

            Zennorio.CGRspAllocSpareAddress response = (Zennorio.CGRspAllocSpareAddress) o;
            if (response.result != null) {
                VIULogger.water(9,"LsLaunch", SystemUtils.removeLineBreaks(response.toString()));
                int errorCode = response.result.gerrcode;
                // This code ends handling after the log line. 5700302 and 5700300 are checked by
                // separate if statements, and any other code does nothing beyond the log above.
                if (errorCode == 5700301) {
                    VIULogger.water(9,"LsLaunch", "get spare address form backend failed! gErrorCode : " + errorCode);
                    return;
                }
                if (errorCode == 5700302) {
                    SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
                    if (sessionInfo != null) {
                        sessionInfo.setSpareAddressEnabled(false);
                    }
                    VIULogger.water(9,"LsLaunch", "get spare address form backend reach maxCount !");
                }
                if (errorCode == 5700300) {
                    // An empty or missing address array leaves the list unchanged and sends no
                    // notification.
                    if (response.resourceAddresses != null && response.resourceAddresses.length > 0) {
                        VIULogger.water(9,"LsLaunch", "get spare address form backend suc !");
                        SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
                        if (sessionInfo != null) {
                            CopyOnWriteArrayList<DomainParseEntity> list = sessionInfo.getSpareAddressList();
                            if (list == null) {
                                list = new CopyOnWriteArrayList<DomainParseEntity>();
                            }
                            // Each address is inserted at index 0, so the batch ends up reversed
                            // and ahead of older entries: addresses A and B onto an existing X
                            // give B, A, X. A null list is replaced by a new one, while a non-null
                            // list is changed in place before being set back.
                            for (int i1 = 0; i1 < response.resourceAddresses.length; i1++) {
                                list.add(0, DomainParseEntity.parseFrom(response.resourceAddresses[i1]));
                            }
                            sessionInfo.setSpareAddressList(list);
                            sessionInfo.notifySpareAddressUpdated();
                        }
                    }
                }
            }
        }

        @Override
        public void onTimeout(PendingRequest pendingRequest) {
            VIULogger.water(9, "LsLaunch", "get spare address form backend timeout !");
        }
    };

    public static void requestSpareAddress() {
        SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
        if (sessionInfo != null) {
            if (sessionInfo.isSpareAddressNeeded()) {
                VIULogger.water(9, "LsLaunch", "to start get spare address form backend");
                String reqId = RequestIdGenerator.generateReqId();
                Zennorio.CGMessage request = MessageBuilder.buildMessage(reqId);
                NetworkManager.getInstance().send(reqId, request.cmdtype, MessageNano.toByteArray(request), spareCallback, 3000);
            }
            // Runs whether or not a request was sent.
            sessionInfo.resetSpareState();
        }

    }
}
