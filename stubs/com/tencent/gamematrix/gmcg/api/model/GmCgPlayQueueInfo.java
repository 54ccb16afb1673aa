// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgPlayQueueInfo {
    public final int position;

    public GmCgPlayQueueInfo(int position) {
        this.position = position;
    }
}
