// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgGameLauncherCfg {
    public final String gameId;
    public final int pChannelType;
    public final String gameIcon;
    public final String gameName;

    private GmCgGameLauncherCfg(Builder b) {
        gameId = b.gameId;
        pChannelType = b.channelType;
        gameIcon = b.gameIcon;
        gameName = b.gameName;
    }

    public static class Builder {
        private String gameId;
        private int channelType;
        private String gameIcon;
        private String gameName;

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setChannelType(int channelType) {
            this.channelType = channelType;
            return this;
        }

        public Builder setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public GmCgGameLauncherCfg build() {
            return new GmCgGameLauncherCfg(this);
        }
    }
}
