// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;

import java.util.List;

public interface GmCgApiService {
    interface GetMyDevicesResultListener {
        void onGotFail(GmCgError error);

        void onGotMyDevices(List<GmCgDeviceInfo> devices);
    }

    interface ActionResultListener {
        void onActionResult(GmCgError error);

        void onActionSucceed();
    }

    void getMyDevices(GetMyDevicesResultListener listener);
}
