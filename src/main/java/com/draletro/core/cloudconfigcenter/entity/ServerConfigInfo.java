/*
 * Gson model of a server response envelope. "body" holds configuration: access key, business and
 * app identifiers, report and service URLs, an auth version and a list of spare union URLs. "ret"
 * holds a status code, message and info text. Gson fills fields by reflection via their
 * @SerializedName keys, so either part stays null when its key is missing from the JSON.
 */
package com.draletro.core.cloudconfigcenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerConfigInfo {

    @SerializedName("body")
    private BodyBean body;
    @SerializedName("ret")
    private RetBean ret;

    public BodyBean getBody() {
        return body;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    /**
     * Prints only the body; the ret status is left out of the string.
     */
    @Override
    public String toString() {
        return "ServerConfigInfo{" +
                "body=" + body +
                '}';
    }

    /**
     * Static nested, so Gson can instantiate it without an outer ServerConfigInfo.
     */
    public static class BodyBean {

        @SerializedName("accessKey")
        private String accessKey;
        @SerializedName("bizType")
        private Integer bizType;
        @SerializedName("bizID")
        private String bizID;
        @SerializedName("appID")
        private String appID;
        @SerializedName("unionURL")
        private String unionURL;
        @SerializedName("logReportURL")
        private String logReportURL;
        @SerializedName("waterURL")
        private String waterURL;
        @SerializedName("signatureURL")
        private String signatureURL;
        private Integer authVer = 3;
        /**
         * Null when absent; otherwise Gson builds a list of the strings in the JSON array's order.
         */
        @SerializedName("unionSpareURL")
        private List<String> unionSpareURL;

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

        public String getLogReportURL() {
            return logReportURL;
        }

        public String getSignatureURL() {
            return signatureURL;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it alter this
         * object.
         */
        public List<String> getUnionSpareURL() {
            return unionSpareURL;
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

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public void setBizType(Integer bizType) {
            this.bizType = bizType;
        }

        public void setLogReportURL(String logReportURL) {
            this.logReportURL = logReportURL;
        }

        public void setSignatureURL(String signatureURL) {
            this.signatureURL = signatureURL;
        }

        public void setUnionSpareURL(List<String> unionSpareURL) {
            this.unionSpareURL = unionSpareURL;
        }

        public void setUnionURL(String unionURL) {
            this.unionURL = unionURL;
        }

        public void setWaterURL(String waterURL) {
            this.waterURL = waterURL;
        }

        @Override
        public String toString() {
            // Formats every body field, quoting the string values; null fields print as null.
            return "BodyBean{" +
                    "accessKey='" + accessKey + '\'' +
                    ", bizType=" + bizType +
                    ", bizID='" + bizID + '\'' +
                    ", appID='" + appID + '\'' +
                    ", unionURL='" + unionURL + '\'' +
                    ", logReportURL='" + logReportURL + '\'' +
                    ", waterURL='" + waterURL + '\'' +
                    ", signatureURL='" + signatureURL + '\'' +
                    ", authVer=" + authVer +
                    ", unionSpareURL=" + unionSpareURL +
                    '}';
        }
    }

    /**
     * Status block of the envelope; code is boxed, so a missing "code" stays null instead of 0.
     */
    public static class RetBean {

        @SerializedName("info")
        private String info;
        @SerializedName("msg")
        private String msg;
        @SerializedName("code")
        private Integer code;

        public Integer getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
