// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

import android.content.Intent;

public interface GmCgPlayDcEventListener {
    void onGmCgPlayDcEventLoginRequest(int type);

    void onGmCgPlayDcEventQQIntentForward(Intent intent);

    void onGmCgPlayDcEventScreenRotate(int rotation);

    void onGmCgPlayDcEventWXFaceIdentify(String url);
}
