/*
 * Measures latency to game regions and to a fixed list of public hosts, reporting each result to
 * the analytics service. pingRegions pings only the regions that have no rtt and counts the
 * finished ones in the shared pingCount. Once the count covers the whole list, it hands the list
 * to checkPingResult. That method either pings the failed regions once more or drops unreachable
 * regions, sorts the rest by rtt and passes a copy to the callback.
 */
package com.zennorio.paas.utils

import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.PingTester
import com.zennorio.paas.PingUtil
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.service.CGGameAnalyticService
import io.reactivex.Observable

object RegionPingUtil {
    private val analysisService by lazy { ObjectRegistry.getService(CGGameAnalyticService::class.java) }
    private val PING_HOSTS = ArrayList<String>().apply {
        add("www.baidu.com")
        add("www.qq.com")
    }
    /**
     * Counts the regions finished in the current run, including those skipped because they already
     * had an rtt.
     */
    private var pingCount = 0

    @Synchronized
    private fun incrementPingCountLocked() {
        pingCount++
    }

    /**
     * PING服务器的RTT
     *
     * @param regionList 服务器列表
     * @param isRetry 是否重试
     * @param callback 结果回调
     */
    fun pingRegions(regionList: MutableList<CGGameRegionInfo>, isRetry: Boolean = false, callback: (List<CGGameRegionInfo>) -> Unit) {
        // When no region lacks an rtt, pinging is skipped and checkPingResult ends in success.
        if (regionList.none { it.rtt == null }) {
            checkPingResult(regionList, !isRetry, callback)
            return
        }
        pingCount = 0
        regionList.forEach {
            if (it.rtt != null) {
                pingCount++
                return@forEach
            }
            PingUtil.measureLatency(it.signalUrl ?: "", object : PingUtil.PingCallback {
                override fun onResult(delay: Long, result: Long, count: Long) {
                    // A delay of -1 leaves rtt null, so the region counts as failed later, while
                    // the raw -1 is still reported.
                    it.rtt = if (delay == -1L) null else delay
                    analysisService?.reportRtt(it.province ?: "", delay.toInt())
                    incrementPingCountLocked()
                    // Completion is reached when the count equals the list size; for a 5-item
                    // list, that is 2 pre-measured regions plus 3 callbacks.
                    if (pingCount == regionList.size) {
                        checkPingResult(regionList, !isRetry, callback)
                    }
                }
            })
        }
    }

    fun pingHosts() {
        PING_HOSTS.forEach { host ->
            PingTester(AndroidUtils.getApp(), host, 3, 80, object : PingTester.PingListener {
                override fun onResult(delay: Long, lossPercentage: Float) {
                    DebugLogger.log("ping", "$host:$delay")
                    analysisService?.reportRtt(host, delay.toInt())
                }

                override fun onError() {
                    DebugLogger.log("ping", "$host:error")
                    // -1 is reported on error, the same value region pings report on failure.
                    analysisService?.reportRtt(host, -1)
                }
            })
                .start()
        }
    }

    private fun checkPingResult(regionList: MutableList<CGGameRegionInfo>, retry: Boolean, callback: (List<CGGameRegionInfo>) -> Unit) {
        var pingFailed = regionList.firstOrNull { it.rtt == null }
        // success reports a give-up-enter event before filtering, even when every region answered.
        val success: () -> Unit = {
            analysisService?.trackGameGiveUpEnter()
            Observable.just(retry).compose(ioMainTransformer()).subscribe {
                // Only reachable regions are kept, with their signalUrl cleared, and the caller's
                // list is rewritten in place in ascending order: rtts 80, null, 30 become 30, 80.
                val reachable = regionList.filter { it.rtt != null }
                reachable.forEach { it.signalUrl = null }
                regionList.clear()
                regionList.addAll(reachable)
                regionList.sortBy { it.rtt }
                // A copy is passed, so later changes to regionList don't affect what the callback
                // received.
                callback.invoke(ArrayList(regionList))
            }
        }
        if (pingFailed != null) {
            // retry is true only on the first pass, so failed regions are pinged once more with
            // isRetry true, and that second pass always ends in success.
            if (retry) {
                pingRegions(regionList, true, callback)
            } else {
                success()
            }
        } else {
            success()
        }
    }
}
