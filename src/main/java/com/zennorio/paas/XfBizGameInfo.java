/*
 * Mutable holder for a game session's business identifiers and placement fields, all starting as
 * empty strings.
 */
package com.zennorio.paas;

public class XfBizGameInfo {

    /**
     * 业务标识
     */
    public String bizId = "";
    public String gameId = "";
    public String deviceId = "";
    public String userId = "";
    public String serverType = "";
    public String cluster = "";
    public String sessionId = "";
    public String hardwareType = "";
    /**
     * Quotes every field in declaration order; because the defaults are empty strings, unset
     * fields print as '' rather than null.
     */
    @Override
    public String toString() {
        return "XfBizGameInfo{" +
                "bizId='" + bizId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", serverType='" + serverType + '\'' +
                ", cluster='" + cluster + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", hardwareType='" + hardwareType + '\'' +
                '}';
    }
}
