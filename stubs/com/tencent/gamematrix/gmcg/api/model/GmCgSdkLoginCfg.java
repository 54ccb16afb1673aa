// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgSdkLoginCfg {
    public final String bizId;
    public final String openId;
    public final String token;
    public int serverType;

    public GmCgSdkLoginCfg(String bizId, String openId, String token) {
        this.bizId = bizId;
        this.openId = openId;
        this.token = token;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }
}
