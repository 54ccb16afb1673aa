// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgAllocatorCfg {
    public final String gameId;
    public final long timeoutMs;
    public final boolean queueEnabled;
    public final String bizExtraInfo;

    private GmCgAllocatorCfg(Builder b) {
        gameId = b.gameId;
        timeoutMs = b.timeoutMs;
        queueEnabled = b.queueEnabled;
        bizExtraInfo = b.bizExtraInfo;
    }

    public static class Builder {
        private final String gameId;
        private final long timeoutMs;
        private boolean queueEnabled;
        private int queuePriority;
        private int gamePlayType;
        private boolean newDevice;
        private boolean coldStart;
        private boolean skipVipRefresh;
        private String bizExtraInfo;
        private boolean skipNetDetect;
        private int identityProfileType;

        public Builder(String gameId, long timeoutMs) {
            this.gameId = gameId;
            this.timeoutMs = timeoutMs;
        }

        public Builder setQueueConfig(boolean enable, int priority) {
            queueEnabled = enable;
            queuePriority = priority;
            return this;
        }

        public Builder setGamePlayType(int type) {
            gamePlayType = type;
            return this;
        }

        public Builder needNewDevice(boolean need) {
            newDevice = need;
            return this;
        }

        public Builder needColdStartDevice(boolean need) {
            coldStart = need;
            return this;
        }

        public Builder skipVipRefresh(boolean skip) {
            skipVipRefresh = skip;
            return this;
        }

        public Builder setBizExtraInfo(String info) {
            bizExtraInfo = info;
            return this;
        }

        public Builder skipNetDetect(boolean skip) {
            skipNetDetect = skip;
            return this;
        }

        public Builder setIdentityProfileType(int type) {
            identityProfileType = type;
            return this;
        }

        public GmCgAllocatorCfg build() {
            return new GmCgAllocatorCfg(this);
        }
    }
}
