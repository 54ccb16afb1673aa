/*
 * Bundles cloud time info, a VipInfo, a nested UserInfo with avatar, nickname and uid strings, a
 * side banner, a pay-time card tip and a ProtectDataDetail. Fields are private with getters only,
 * and some getter names differ from their fields, such as getUserInfo for userinfo.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.torrera.yuanshenmap.zennorio.detail.ProtectDataDetail;

public class UserInfoEntity {

    private UserTimeInfo cloudtime;
    private VipInfo vip;
    private UserInfo userinfo;
    private String side_banner;
    private String paytime_card_tip;
    private ProtectDataDetail protect_data;
    public VipInfo getVip(){
        return vip;
    }

    public String getPaytimeCardTip() {
        return paytime_card_tip;
    }

    public UserTimeInfo getCloudtime() {
        return cloudtime;
    }

    public String getSide_banner() {
        return side_banner;
    }

    public UserInfo getUserInfo() {
        return userinfo;
    }

    public ProtectDataDetail getProtectData() {
        return protect_data;
    }

    public static class UserInfo {
        private String avatar;
        private String nickname;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
