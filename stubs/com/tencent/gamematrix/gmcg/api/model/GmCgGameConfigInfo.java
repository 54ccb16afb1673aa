// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

/** The game's settings as the session was opened with them. */
public class GmCgGameConfigInfo {
    public final String gameId;
    public final int screenOrientation;

    public GmCgGameConfigInfo(String gameId, int screenOrientation) {
        this.gameId = gameId;
        this.screenOrientation = screenOrientation;
    }
}
