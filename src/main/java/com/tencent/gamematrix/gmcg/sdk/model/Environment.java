/*
 * Serializable holder for the identifiers and credentials the SDK sends with a session. The
 * eight-argument constructor fills the app and client fields. getEnvironment then writes uid,
 * token and the VIP flag from a user-info object, preferring its mXfUser block when one is set.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import java.io.Serializable;

public class Environment implements Serializable {
    private static final String TAG = "Environment";

    private Environment() {

    }

    public String uid;
    public String token;

    /**
     * Overwrites uid, token and isQtvVip on this instance and returns this for chaining, so
     * repeated calls keep only the latest user. A null info throws NullPointerException.
     */
    public Environment getEnvironment(GmCgUserInfo info){
        if (info.mXfUser != null){
            uid = info.mXfUser.mXfUserId;
            token = info.mXfUser.mXfUserKey;
            isQtvVip = info.mXfUser.mXfVip;
        }else {
            uid = info.mUserId;
            token = info.mKey;
            isQtvVip = info.isVip;
        }
        return this;
    }
    public String appid;
    public String appkey;
    public String scene;
    public String qua;
    public String guid;
    public String cookie;
    public String ktcpVersion;
    public String vuid;
    public boolean isQtvVip;
    public int version = 2;
    public String sdkVersion = "3.0.0.250214142.5.102-SNAPSHOT";

    public Environment(String appid, String appkey, String scene, String qua, String guid, String cookie, String ktcpVersion, String vuid){
        this.appid = appid;
        this.appkey = appkey;
        this.scene = scene;
        this.qua = qua;
        this.guid = guid;
        this.cookie = cookie;
        this.ktcpVersion = ktcpVersion;
        this.vuid = vuid;
    }
}
