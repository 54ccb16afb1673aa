// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherResult;

public interface GmCgGameLauncherListener {
    void onGameLauncherError(GmCgError error);

    void onGameLauncherSuccess(GmCgGameLauncherResult result);

    void onJumpToMiniProgram(int channelType, String qqAppIdOrWxUserName, int miniProgramType, String path);
}
