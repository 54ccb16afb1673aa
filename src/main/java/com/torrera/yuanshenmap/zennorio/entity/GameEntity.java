/*
 * Models a game record for Gson: the top level holds an id, name, icon path and type, and the
 * "downinfo" object is read into the nested DownloadInfo, which may in turn carry a "wx_mini"
 * object read into WxMiniGame. No method computes anything; each is a plain getter or setter over
 * one field. Fields without @SerializedName take their JSON key from the field name under Gson's
 * default naming, so renaming such a field changes the key it reads.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

public class GameEntity {

    private String gid;
    private String appname;
    /**
     * The JSON key is the field name icopath, while the accessors are named getIconpath and
     * setIconpath; renaming this field to match them would stop it reading the existing key.
     */
    private String icopath;
    /**
     * The same key kb_game_type also appears inside DownloadInfo as kbGameType; the two are read
     * from different levels of the JSON and nothing keeps them in step.
     */
    private String kb_game_type;
    /**
     * Maps the JSON key downinfo onto downloadInfo; it stays null when the key is absent, so
     * callers must check it before reading nested fields.
     */
    @SerializedName("downinfo")
    private DownloadInfo downloadInfo;

    public String getIconpath() {
        return icopath;
    }

    public void setIconpath(String iconpath) {
        this.icopath = iconpath;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String  getKb_game_type() {
        return kb_game_type;
    }

    public void setKb_game_type(String kb_game_type) {
        this.kb_game_type = kb_game_type;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }



    /**
     * Being static, it can be created without an outer GameEntity instance; it holds package,
     * status and publishing fields plus an optional mini-game block.
     */
    public static class DownloadInfo{

        @SerializedName("appid")
        private String appid; //android游戏包id
        @SerializedName("appname")
        private String appname; //android游戏包名
        @SerializedName("status")
        private String status; // 下载状态
        @SerializedName("icon")
        private String icon; // 游戏icon
        /**
         * The key is spelled packag, the same as the field, so the JSON must use that exact
         * spelling.
         */
        @SerializedName("packag")
        private String packag;
        @SerializedName("kb_game_type")
        private String kbGameType; //游戏类型
        @SerializedName("fake_url")
        private String fakeUrl;
        @SerializedName("id")
        private String id;

        /**
         * Starts at -1 so a missing need_internet key can be told apart from an explicit 0; Gson
         * keeps field initializers when it builds the object through the implicit no-arg
         * constructor.
         */
        @SerializedName("need_internet")
        private int needInternet = -1;


        /**
         * 游戏开发公司
         */
        @SerializedName("company")
        private String producer;

        /**
         * 分级图标内容
         */
        @SerializedName("fit_age_icon")
        private String fitAgeIcon;

        /**
         * 备注：游戏备案号。
         */
        @SerializedName("filing_number")
        private String filingNumber;

        /**
         * 备注：小程序类型
         */
        @SerializedName("mini_game_type")
        private String miniGameType;

        /**
         * Null unless the JSON carries a wx_mini object; read it through getWxMiniGame and check
         * for null first.
         */
        @SerializedName("wx_mini")
        private WxMiniGame wxMiniGame;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPackag() {
            return packag;
        }

        public void setPackag(String packag) {
            this.packag = packag;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getFakeUrl() {
            return fakeUrl;
        }

        public void setFakeUrl(String fakeUrl) {
            this.fakeUrl = fakeUrl;
        }

        public String getKbGameType() {
            return kbGameType;
        }

        public void setKbGameType(String kbGameType) {
            this.kbGameType = kbGameType;
        }

        public String getMiniGameType() {
            return miniGameType;
        }

        public void setMiniGameType(String miniGameType) {
            this.miniGameType = miniGameType;
        }

        public WxMiniGame getWxMiniGame() {
            return wxMiniGame;
        }

        public void setWxMiniGame(WxMiniGame wxMiniGame) {
            this.wxMiniGame = wxMiniGame;
        }

        public String getFitAgeIcon() {
            return fitAgeIcon;
        }

        public void setFitAgeIcon(String fitAgeIcon) {
            this.fitAgeIcon = fitAgeIcon;
        }

        public String getFilingNumber() {
            return filingNumber;
        }

        public void setFilingNumber(String filingNumber) {
            this.filingNumber = filingNumber;
        }

        public int getNeedInternet() {
            return needInternet;
        }

        public void setNeedInternet(int needInternet) {
            this.needInternet = needInternet;
        }

        public String getProducer() {
            return producer;
        }

        public void setProducer(String producer) {
            this.producer = producer;
        }
    }

    /**
     * Holds the wx_mini fields; path is read from the key path by its field name, and the other
     * three come through explicit snake_case keys.
     */
    public static class WxMiniGame {

        private String path;

        @SerializedName("user_name")
        private String userName;

        @SerializedName("ext_data")
        private String extData;

        @SerializedName("recommend_id")
        private String recommendId;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getExtData() {
            return extData;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }

        public String getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }
    }
}
