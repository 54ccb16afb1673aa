package com.pm.api.compat.login

import android.content.ComponentName
import android.content.Intent

interface OAuthCallback {

    /**
     * 用于 OAuth 授权
     * @return 可为空，为空则不替换原有的。
     */
    fun replaceLoginInfo(intent: Intent): ComponentName?

    /**
     * 用于用户切换
     * @return 可为空，为空则不替换原有的。
     */
    fun switchUser(intent: Intent): ComponentName?

    fun replaceLoginInfo2(intent: Intent): ComponentName? = null
}
