// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgLiveLinkLoginCfg {
    public String livePlatId;
    public String gameId;
    public String t;
    public String actId;
    public String faceUrl;
    public String nickName;
    public String appPackageName;
    public String appQQConnectId;
    public String userId;
    public String code;
    public String nonce;
    public String sigForJumpMiniProgram;
    public String sigForQueryLoginStatus;
}
