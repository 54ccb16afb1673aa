/*
 * Receives notice of a finished install and integer download progress.
 */
package com.pm.api.googlesupport

interface GoogleCheckListener {
    /*谷歌安装成功*/
    fun  installedSuccess()

    /*谷歌下载进度*/
    fun googleDownloadProcess(process:Int)
}
