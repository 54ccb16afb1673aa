// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;

public interface GmCgPlayPerfListener {
    void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo perfInfo);

    void onGmCgPlayPerfStreamShutterLatency(int status, long latency, int activeNetworkType);
}
