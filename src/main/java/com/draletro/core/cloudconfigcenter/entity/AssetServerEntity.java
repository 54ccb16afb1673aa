/*
 * Gson deserialization target for a JSON object whose "address" array lists endpoint entries. Each
 * AddressBean carries an access key, app and business identifiers, an auth version, a client-auth
 * flag and four URL strings. Gson fills the fields by reflection using the @SerializedName keys,
 * so the getters and setters play no part in parsing. They only serve callers that read or build
 * these objects by hand.
 */
package com.draletro.core.cloudconfigcenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetServerEntity {

    /**
     * Stays null when the JSON has no "address" key; an empty JSON array yields an empty list.
     */
    @SerializedName("address")
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }

    /**
     * Static nested class, so Gson can build it without an outer AssetServerEntity instance.
     */
    public static class AddressBean {
        @SerializedName("accessKey")
        private String accessKey;
        @SerializedName("appID")
        private String appID;
        /**
         * Boxed Integer and Boolean fields stay null when a key is absent, so callers can tell a
         * missing value from 0 or false.
         */
        @SerializedName("authVer")
        private Integer authVer;
        @SerializedName("bizID")
        private String bizID;
        @SerializedName("bizType")
        private Integer bizType;
        @SerializedName("clientAuth")
        private Boolean clientAuth;
        @SerializedName("logReportURL")
        private String logReportURL;
        @SerializedName("signatureURL")
        private String signatureURL;
        @SerializedName("unionURL")
        private String unionURL;
        @SerializedName("waterURL")
        private String waterURL;

        public String getAccessKey() {
            return accessKey;
        }

        public String getAppID() {
            return appID;
        }

        public Integer getAuthVer() {
            return authVer;
        }

        public String getBizID() {
            return bizID;
        }

        public Integer getBizType() {
            return bizType;
        }

        public Boolean getClientAuth() {
            return clientAuth;
        }

        public String getLogReportURL() {
            return logReportURL;
        }

        public String getSignatureURL() {
            return signatureURL;
        }

        public String getUnionURL() {
            return unionURL;
        }

        public String getWaterURL() {
            return waterURL;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAuthVer(Integer authVer) {
            this.authVer = authVer;
        }

        /**
         * Gson writes bizID directly, so this setter matters only for objects built by hand.
         */
        public void setBizId(String bizID) {
            this.bizID = bizID;
        }

        public void setBizType(Integer bizType) {
            this.bizType = bizType;
        }

        public void setClientAuth(Boolean clientAuth) {
            this.clientAuth = clientAuth;
        }

        public void setLogReportURL(String logReportURL) {
            this.logReportURL = logReportURL;
        }

        public void setSignatureURL(String signatureURL) {
            this.signatureURL = signatureURL;
        }

        public void setUnionURL(String unionURL) {
            this.unionURL = unionURL;
        }

        public void setWaterURL(String waterURL) {
            this.waterURL = waterURL;
        }
    }
}
