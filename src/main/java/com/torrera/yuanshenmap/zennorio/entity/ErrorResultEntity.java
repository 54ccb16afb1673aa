/*
 * Holds four strings, topic_id, gid, apkurl and packag, behind getters only; with no setters here,
 * they stay null until filled from outside.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class ErrorResultEntity {
    private String topic_id;
    private String gid;
    private String apkurl;
    private String packag;

    public String getTopic_id() {
        return topic_id;
    }

    public String getGid() {
        return gid;
    }

    public String getApkurl() {
        return apkurl;
    }

    public String getPackag() {
        return packag;
    }
}
