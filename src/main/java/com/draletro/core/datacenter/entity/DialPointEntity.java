/*
 * Gson-mapped reply holding a ret status and a body with the client's IP and location plus a list
 * of dial points, each with an idc, area type, dial ISP and three probe URLs. @SerializedName ties
 * each snake_case JSON key to a camelCase field, so Java field names can change but the annotation
 * strings must match the keys. Nested objects and the list stay null when their key is missing.
 */
package com.draletro.core.datacenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialPointEntity {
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

    public static class BodyBean {
        @SerializedName("client_info")
        private ClientInfoBean clientInfo;

        /**
         * Null when the key is absent and empty when the reply sent an empty array, so code
         * walking it must handle both.
         */
        @SerializedName("dial_points")
        private List<DialPointsBean> dialPoints;

        public ClientInfoBean getClientInfo() {
            return clientInfo;
        }

        public List<DialPointsBean> getDialPoints() {
            return dialPoints;
        }

        public void setClientInfo(ClientInfoBean clientInfo) {
            this.clientInfo = clientInfo;
        }

        public void setDialPoints(List<DialPointsBean> dialPoints) {
            this.dialPoints = dialPoints;
        }

        /**
         * Client location from the reply; CacheIpRttBean's constructor copies all five of these
         * values into its own public fields.
         */
        public static class ClientInfoBean {
            @SerializedName("ip_address")
            private String ipAddress;

            @SerializedName("isp")
            private String isp;

            @SerializedName("country")
            private String country;

            @SerializedName("province")
            private String province;

            @SerializedName("city")
            private String city;

            public String getIpAddress() {
                return ipAddress;
            }

            public String getIsp() {
                return isp;
            }

            public String getCountry() {
                return country;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public void setIpAddress(String ipAddress) {
                this.ipAddress = ipAddress;
            }

            public void setIsp(String isp) {
                this.isp = isp;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }

        /**
         * idc and areaType are boxed Integer, so a missing key gives null rather than 0; passing
         * getIdc() into an int parameter, such as CacheIpRttBean's constructor, unboxes it and
         * throws NullPointerException when it is null.
         */
        public static class DialPointsBean {
            @SerializedName("idc")
            private Integer idc;

            @SerializedName("area_type")
            private Integer areaType;

            @SerializedName("dial_isp")
            private String dialIsp;

            @SerializedName("rtt_ws_url")
            private String rttWsUrl;

            @SerializedName("rtt_ping_address")
            private String rttPingAddress;

            @SerializedName("bw_download_url")
            private String bwDownloadUrl;

            public Integer getIdc() {
                return idc;
            }

            public Integer getAreaType() {
                return areaType;
            }

            public String getDialIsp() {
                return dialIsp;
            }

            public String getRttWsUrl() {
                return rttWsUrl;
            }

            public String getRttPingAddress() {
                return rttPingAddress;
            }

            public String getBwDownloadUrl() {
                return bwDownloadUrl;
            }

            public void setIdc(Integer idc) {
                this.idc = idc;
            }

            public void setAreaType(Integer areaType) {
                this.areaType = areaType;
            }

            public void setDialIsp(String dialIsp) {
                this.dialIsp = dialIsp;
            }

            public void setRttWsUrl(String rttWsUrl) {
                this.rttWsUrl = rttWsUrl;
            }

            public void setRttPingAddress(String rttPingAddress) {
                this.rttPingAddress = rttPingAddress;
            }

            public void setBwDownloadUrl(String bwDownloadUrl) {
                this.bwDownloadUrl = bwDownloadUrl;
            }
        }
    }

    /**
     * code is an Integer, so an absent code reads as null and comparing it with == against an int
     * unboxes it and throws NullPointerException; == between two Integer objects compares
     * identity, so use equals, or intValue after a null check.
     */
    public static class RetBean {
        @SerializedName("code")
        private Integer code;

        @SerializedName("msg")
        private String msg;

        @SerializedName("request_id")
        private String requestId;

        public Integer getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
