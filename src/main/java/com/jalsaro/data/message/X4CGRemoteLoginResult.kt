/*
 * Login reply read from JSON: a nullable result code plus a nullable CGRemoteIntent payload.
 */
package com.jalsaro.data.message

import com.google.gson.annotations.SerializedName

class X4CGRemoteLoginResult {
    @SerializedName("resultCode")
    var resultCode: Int? = null

    @SerializedName("data")
    var data: CGRemoteIntent? = null
}
