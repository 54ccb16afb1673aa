// Stand-in for the AM cloud-phone SDK core (engine type 2), which no registry serves: called members only; it plays no stream.
// The SDK's HTTP calls to its service; nothing in the app calls them, and the stand-in sends nothing.
package com.nortetec.commonplaysdk;

import com.nortetec.api.ConnectDevicesParams;
import com.nortetec.api.MCIPaasApi;

public class SWHttp {
    public interface OnResponseListener {
    }

    public interface SWSign {
        String getAppListURL();

        String getAppKey();

        String getAppSecret();

        String getDesKey();

        String getAuthVer();

        String getConnectURL();

        String getDevicesListURL();

        String getDisconnectURL();
    }

    public static void handlerSaasNetwork(SaasParams params, int type, OnResponseListener callback) {
    }

    public static void simulatePhoneInfo(MCIPaasApi api, int phoneIndex, int count, int type, OnResponseListener callback) {
    }

    public static void connectRequest(SWSign sign, String uuid, long onlineTime, int groupId, int appId, String packageName,
                                      int isSelect, int phoneIndex, boolean isAutoIp, OnResponseListener callback) {
    }

    public static void connectRequest(SWSign sign, String uuid, long onlineTime, int groupId, String ip, String packageName,
                                      int isSelect, int phoneIndex, boolean isAutoIp, OnResponseListener callback) {
    }

    public static void connectRequest(SWSign sign, ConnectDevicesParams params, OnResponseListener callback) {
    }

    public static void disconnectRequest(SWSign sign, String uuid, int code, String msg) {
    }

    public static void devicesListRequest(SWSign sign, int page, int pageSize, int isLoadGroupInfo, int isFindGoal,
                                          OnResponseListener callback) {
    }

    public static void appListRequest(SWSign sign, int isFindGoal, OnResponseListener callback) {
    }
}
