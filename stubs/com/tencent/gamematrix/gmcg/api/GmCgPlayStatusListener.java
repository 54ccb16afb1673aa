// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

public interface GmCgPlayStatusListener {
    void onGmCgPlayStatusUpdate(GmCgPlayStatus status, Object data);

    void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus status, int progress, boolean isResume);

    void onGmCgPlayError(GmCgError error);
}
