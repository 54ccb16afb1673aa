// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

public enum GmCgPlayStatus {
    StatusGameConfigGot(1, "game config got"),
    StatusStreamQualityConfigGot(2, "stream quality config got"),
    StatusRTCConnected(3, "rtc connected"),
    StatusFirstFramedRendered(4, "first frame rendered"),
    StatusStopped(5, "stopped"),
    StatusRTCDisconnected(6, "rtc disconnected"),
    StatusServerClosed(7, "server closed"),
    StatusDeviceGiveUp(8, "device given up"),
    RemoteStreamStopped(9, "remote stream stopped"),
    RemoteStreamFailed(10, "remote stream failed"),
    StatusErrorHappen(11, "error happened");

    public final int statusCode;
    public final String statusName;
    public final String statusDesc;

    GmCgPlayStatus(int statusCode, String statusDesc) {
        this.statusCode = statusCode;
        this.statusName = name();
        this.statusDesc = statusDesc;
    }
}
