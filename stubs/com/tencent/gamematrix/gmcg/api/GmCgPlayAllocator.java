// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

public interface GmCgPlayAllocator {
    void setPlayAllocatorListener(GmCgPlayAllocatorListener listener);

    void startAllocate();

    void cancelQueue();

    void stopAllocate(boolean releaseDevice);
}
