// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgAllocateDeviceInfo {
    public final GmCgPlayQueueInfo mCgPlayQueueInfo;
    public final GmCgDeviceInfo mCgDeviceInfo;

    public GmCgAllocateDeviceInfo(GmCgPlayQueueInfo queueInfo, GmCgDeviceInfo deviceInfo) {
        mCgPlayQueueInfo = queueInfo;
        mCgDeviceInfo = deviceInfo;
    }
}
