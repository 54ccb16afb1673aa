// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgDeviceInfo {
    public final String deviceID;
    public final String gameId;

    public GmCgDeviceInfo(String deviceID, String gameId) {
        this.deviceID = deviceID;
        this.gameId = gameId;
    }
}
