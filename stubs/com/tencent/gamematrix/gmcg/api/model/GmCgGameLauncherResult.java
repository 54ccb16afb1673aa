// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgGameLauncherResult {
    public final int mChannelType;

    public GmCgGameLauncherResult(int channelType) {
        mChannelType = channelType;
    }
}
