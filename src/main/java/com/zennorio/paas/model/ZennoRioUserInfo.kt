/*
 * Holds a user's identity, token, app id, level and region.
 */
package com.zennorio.paas.model

/**
 * Every field has a default, so an instance can be built empty and filled in later.
 */
data class ZennoRioUserInfo(
        /**
         * 柄ID
         */
        var uid: String = "",
        /**
         * group ID
         */
        var gid: String = "",
        var token: String = "",
        var appId: String = "",
        /**
         * VIP标，默认普客
         */
        var userLevel: Int = 1,
        /**
         * 区域ID
         */
        var cid: String = ""
)
