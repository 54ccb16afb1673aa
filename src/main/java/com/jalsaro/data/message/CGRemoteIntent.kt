/*
 * Carries the JSON fields action, component, categories and extra under their Gson names; each
 * field is nullable, so a missing key leaves it null.
 */
package com.jalsaro.data.message

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class CGRemoteIntent {

    @SerializedName("action")
    var action: String? = null

    @SerializedName("component")
    var component: String? = null

    @SerializedName("categories")
    var categories: MutableList<String>? = null

    @SerializedName("extra")
    var extra: HashMap<String, String>? = null
}
