/*
 * A Gson-mapped remote login reply: a result code plus an intent description.
 */
package com.zennorio.paas.model

import com.google.gson.annotations.SerializedName

class CGRemoteLoginResult {
    //登录结果码
    @SerializedName("resultCode")
    var resultCode:Int?=null

    @SerializedName("data")
    var data:CGRemoteIntent?=null
}
