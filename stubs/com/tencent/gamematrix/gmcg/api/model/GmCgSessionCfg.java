// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

import android.widget.ImageView;

public class GmCgSessionCfg {
    public final int gameScreenOrientation;
    public final boolean adaptiveStreamQuality;

    private GmCgSessionCfg(Builder b) {
        gameScreenOrientation = b.gameScreenOrientation;
        adaptiveStreamQuality = b.adaptiveStreamQuality;
    }

    public static class Builder {
        private boolean pinchFace;
        private int gameScreenOrientation;
        private boolean adaptiveStreamQuality;
        private int loadingPortraitResId;
        private int loadingLandscapeResId;
        private ImageView.ScaleType loadingScaleType;
        private int localImeInput;
        private boolean keepSession;
        private boolean clipboard;
        private int noTouchEventTimeSeconds;
        private boolean viewConfigCallback;
        private boolean v2Login;
        private boolean downloadSpeedTransfer;
        private boolean customLoadingView;

        public Builder enablePinchFace(boolean enable) {
            pinchFace = enable;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setGameScreenOrientation(int orientation) {
            gameScreenOrientation = orientation;
            return this;
        }

        public Builder enableAdaptiveStreamQuality(boolean enable) {
            adaptiveStreamQuality = enable;
            return this;
        }

        public Builder setDefaultLoadingPortraitResId(int resId) {
            loadingPortraitResId = resId;
            return this;
        }

        public Builder setDefaultLoadingLandscapeResId(int resId) {
            loadingLandscapeResId = resId;
            return this;
        }

        public Builder setLoadingScaleType(ImageView.ScaleType scaleType) {
            loadingScaleType = scaleType;
            return this;
        }

        public Builder setFeatSwitchForLocalImeInput(int value) {
            localImeInput = value;
            return this;
        }

        public Builder enableKeepSession(boolean enable) {
            keepSession = enable;
            return this;
        }

        public Builder enableClipboard(boolean enable) {
            clipboard = enable;
            return this;
        }

        public Builder setNoTouchEventTimeSeconds(int seconds) {
            noTouchEventTimeSeconds = seconds;
            return this;
        }

        public Builder enableViewConfigCallback(boolean enable) {
            viewConfigCallback = enable;
            return this;
        }

        public Builder useV2ZennoRioLogin(boolean use) {
            v2Login = use;
            return this;
        }

        public Builder setEnableDownloadSpeedTransfer(boolean enable) {
            downloadSpeedTransfer = enable;
            return this;
        }

        public Builder useCustomLoadingView(boolean use) {
            customLoadingView = use;
            return this;
        }

        public GmCgSessionCfg build() {
            return new GmCgSessionCfg(this);
        }
    }
}
