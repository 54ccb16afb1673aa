/*
 * Stores the last enter type per app id in SPUtil under the key last_time_enter_type_ plus the id,
 * logging each read and write.
 */
package com.torrera.yuanshenmap.utils

import android.util.Log

object SpUtilsConstants {

    private const val TAG = "SpUtilsConstants"

    private const val LAST_TIME_ENTER_TYPE = "last_time_enter_type"

    /*
    * 缓存方式为SPUtil
    * */
    fun getLastTimeEnterType(appid: String): String {
        // An app id never set reads back as "0".
        val enterType = SPUtil.getString(LAST_TIME_ENTER_TYPE + "_$appid", "0")
        Log.d(TAG, "获取缓存" + " getLastTimeEnterType() called with: appid = $appid enterType = $enterType")
        return enterType
    }

    fun setLastTimeEnterType(appid: String, type: String) {
        Log.d(TAG, "缓存" + " setLastTimeEnterType() called with: appid = $appid, type = $type")
        SPUtil.setString(LAST_TIME_ENTER_TYPE + "_$appid", type)
    }


}
