// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgGameStreamQualityCfg {
    public final String pId;
    public final String pName;
    public final boolean pIsDefault;

    public GmCgGameStreamQualityCfg(String pId, String pName, boolean pIsDefault) {
        this.pId = pId;
        this.pName = pName;
        this.pIsDefault = pIsDefault;
    }
}
