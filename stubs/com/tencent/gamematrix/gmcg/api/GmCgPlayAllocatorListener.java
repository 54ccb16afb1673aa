// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;

public interface GmCgPlayAllocatorListener {
    void onGmCgAllocatorError(GmCgError error);

    /** State 1 queueing, 2 allocating, 3 device ready. */
    void onGmCgAllocatorUpdate(int allocateDeviceState, boolean firstUpdate, GmCgAllocateDeviceInfo allocateDeviceInfo);
}
