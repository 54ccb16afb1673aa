/*
 * Runs a timed HTTP speed test and reports the results both to the caller's listener and to the
 * analytics service, working through a list of URLs when one fails. checkSpeed starts a checker on
 * urls[index]. Each interval sample updates the running top and lowest speeds held in this call's
 * closure. The final average triggers reporting and onDone. An error before any progress restarts
 * the test on the next URL.
 */
package com.zennorio.paas.utils

import com.zennorio.paas.DebugLogger
import com.zennorio.paas.EventListenerAdapter
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.listener.OnCGCheckSpeedListener
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.speed.HttpSpeedChecker

object NetSpeedUtil {
    private val analysisService by lazy { ObjectRegistry.getService(CGGameAnalyticService::class.java) }

    /**
     * 测试网速
     *
     * @param urls 测试使用的地址
     * @param duration 测试时长
     * @param index 当index = 0 使用主url，当index != 0 使用备用url
     */
    fun checkSpeed(urls: List<String>, duration: Long, index: Int = 0, listener: OnCGCheckSpeedListener) {
        // These values are shared only by the callbacks of this one run; a fallback call starts
        // again from zero.
        var topSpeed = 0L
        var lowestSpeed = 0L
        var hasProgress = false
        // urls must have an element at index, so an empty list throws IndexOutOfBoundsException.
        HttpSpeedChecker(urls[index], duration, object : EventListenerAdapter() {
            override fun onDuration(speed: Long) {
                // The sample is divided by 1000, so 2500000 becomes 2500.
                val speed = speed / 1000
                DebugLogger.log("NetSpeedUtil", "onLoading:$speed")
                if (speed > topSpeed) {
                    topSpeed = speed
                }
                // Zero means no sample yet, so the first sample always sets the lowest; a zero
                // sample is itself replaced by the next one.
                if (speed < lowestSpeed || lowestSpeed == 0L) {
                    lowestSpeed = speed
                }
                listener.onChecking(speed)
            }

            override fun onStat(data: String, speed: Long) {
                val averageSpeed = speed / 1000
                DebugLogger.log("NetSpeedUtil", "onSuccess,topSpeed:$topSpeed,lowestSpeed:$lowestSpeed,averageSpeed:$averageSpeed")
                analysisService?.reportSpeedTest(topSpeed, lowestSpeed, averageSpeed)
                analysisService?.trackGameRegionRtt()
                listener.onDone(topSpeed, lowestSpeed, averageSpeed)
            }

            override fun onProgress(progress: Long, total: Long) {
                hasProgress = true
            }

            override fun onError(code: Int, msg: String?) {
                DebugLogger.log("NetSpeedUtil", "onFailure,code:$code,msg:$msg")
                // The test falls back only when no progress was seen and another URL remains; with
                // 3 URLs, a failure at index 2 goes to listener.onError.
                if (!hasProgress && index < urls.size - 1) {
                    checkSpeed(urls, duration, index + 1, listener)
                } else {
                    listener.onError(code.toString(), msg ?: "")
                }
            }

        }).apply {
            setTimeOut(3000)
        }.start()
    }
}
