// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

public interface GmCgPlayPushEventListener {
    void onGmCgPlayEventGpsSwitched(boolean open);

    void onGmCgPlayEventVoiceSwitched(boolean open);
}
