/*
 * Server ICE settings: one top-level url, user and password, plus a list of IceConfig entries and
 * an environment string, all nullable.
 */
package com.jalsaro.data.message

import com.google.gson.annotations.SerializedName

/**
 * {"iceUrl":"","iceUser":"","icePwd":""}
 */
data class X4CGServerIceConfigMessageContent(
    @SerializedName("icePwd")
    val icePwd: String? = null,
    @SerializedName("iceUrl")
    val iceUrl: String? = null,
    @SerializedName("iceUser")
    val iceUser: String? = null,
    @SerializedName("list")
    val list: List<IceConfig>? = null,
    @SerializedName("sysEnv")
    val sysEnv: String? = null
) {
    data class IceConfig(
        @SerializedName("icePwd")
        val icePwd: String? = null,
        @SerializedName("iceUrl")
        val iceUrl: String? = null,
        @SerializedName("iceUser")
        val iceUser: String? = null,
    ) {
        /**
         * Returns true when any one of the three fields is null or empty; for example, a url and
         * user with an empty password still give true.
         */
        fun isEmpty(): Boolean {
            return icePwd.isNullOrEmpty()
                    || iceUrl.isNullOrEmpty()
                    || iceUser.isNullOrEmpty()
        }
    }
}
