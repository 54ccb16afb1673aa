/*
 * Contract for installing from a list of file paths using an Activity.
 */
package com.pm.api.googlesupport

import android.app.Activity

interface GoogleInstallCallBack {
    fun install(activity: Activity, filePaths: List<String>)
}
