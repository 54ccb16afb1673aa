package com.jalsaro.listener

/**
 * 下载文件监听器
 */
interface OnDcDownloadFileListener {
    /**
     * 开始下载
     */
    fun onStart()

    /**
     * 下载进度
     */
    fun onDownloadProgress(progress: Int)

    /**
     * 下载完成
     */
    fun onFinsh()

    /**
     * 下载失败
     */
    fun onError(msg: String = "")
}
