/*
 * A Gson-mapped description of an Android intent to launch, giving an explicit component or an
 * implicit action, plus extras and categories.
 */
package com.zennorio.paas.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class CGRemoteIntent {
    //包名+activity名
    @SerializedName("component")
    var component: String? = null

    //隐式调用的action
    @SerializedName("action")
    var action: String? = null

    //拉起需要加上的 extra属性字段
    @SerializedName("extra")
    var extra: HashMap<String,String>? = null

    @SerializedName("categories")
    var categories: List<String>? = null
}
