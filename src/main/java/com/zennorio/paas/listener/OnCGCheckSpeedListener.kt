package com.zennorio.paas.listener

/**
 * Receives speed-check progress; onDone reports the top, lowest and average speeds over the whole
 * check.
 */
interface OnCGCheckSpeedListener {
    /**
     * 检测中
     * @param speed 检测过程中的实时网速值
     */
    fun onChecking(speed: Long)

    /**
     * 检测完毕
     * @param topSpeed 检测整个过程中的最高网速
     * @param lowestSpeed 检测整个过程中的最低网速
     * @param averageSpeed 检测整个过程中的平均网速
     */
    fun onDone(topSpeed: Long, lowestSpeed: Long, averageSpeed: Long)

    /**
     * 检测失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onError(errorCode: String, errorMsg: String)
}
