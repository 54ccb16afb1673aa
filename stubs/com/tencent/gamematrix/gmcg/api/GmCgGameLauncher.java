// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

public interface GmCgGameLauncher {
    void setGameLauncherListener(GmCgGameLauncherListener listener);

    void setLiveLinkParamsRefreshListener(GmCgLiveLinkParamsRefreshListener listener);

    void startGameLauncher();

    void onActivityResume();
}
