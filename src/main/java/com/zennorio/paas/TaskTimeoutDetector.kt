/*
 * Tracks tasks keyed by tag, each with a deadline and a callback, and polls them on the main
 * thread every 500ms. The method named cancelAll creates the task map and starts that poll, so
 * schedule does nothing until it has run. A callback that returns true calls destroy, which drops
 * every task and stops the poll. An expired task whose callback returns false stays in the map
 * until cancelByName removes it.
 */
package com.zennorio.paas

import android.util.Log as Logger
import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

internal class TaskTimeoutDetector : TimerController {
    private var taskMap: ConcurrentHashMap<String, Pair<Long, (() -> Boolean)>>? = null
    private var timeoutSubscription: Disposable? = null

    /**
     * 注册一个任务到超时检查,已存在同名任务时忽略,超时后会调用到外部的callback()
     * @param taskTag String 任务名,全局唯一
     * @param time Long 超时时长ms
     * @param callback Function0<Boolean> 超时后的操作,返回是否要自己取消定时器
     */
    override fun schedule(taskTag: String, time: Long, callback: () -> Boolean) {
        Logger.d("TaskTimeOutDetectionProtocol", "putTask-start|$taskTag|$time")

        taskMap?.let { map ->
            if (null == map.get(taskTag)) {
                // The deadline uses elapsedRealtime, which wall-clock changes do not move. A time
                // of 3000 at clock 10000 gives endTime 13000, which fires on the first tick at or
                // after 13000, so up to about 500ms late.
                val endTime = time + SystemClock.elapsedRealtime()
                map.put(taskTag, Pair(endTime, callback))
                Logger.d("TaskTimeOutDetectionProtocol", "putTask-end|$taskTag|$endTime")
            }
        }
    }

    override fun destroy() {
        Logger.d("TaskTimeOutDetectionProtocol", "destroy")
        taskMap?.clear()
        taskMap = null
        timeoutSubscription?.dispose()
        timeoutSubscription = null
    }

    /**
     * 根据任务名取消任务超时
     * @param taskTag String 任务名
     */
    override fun cancelByName(taskTag: String) {
        Logger.d("TaskTimeOutDetectionProtocol", "removeTask|$taskTag")
        taskMap?.remove(taskTag)
    }

    /**
     * 开启定时器
     * 每500ms检查一次任务,执行第一个已超时任务的动作
     */
    override fun cancelAll() {
        timeoutSubscription?.dispose()
        // Replacing the map discards every task scheduled before this call.
        taskMap = ConcurrentHashMap()
        Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                .doOnSubscribe {
                    // The subscription is kept so that destroy or a later call here can stop this
                    // interval.
                    timeoutSubscription = it
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val systemClock = SystemClock.elapsedRealtime()
                    taskMap?.apply {
                        // At most one expired task is handled per tick. ConcurrentHashMap
                        // iteration follows no insertion or deadline order, so the first match
                        // need not be the earliest deadline.
                        entries.firstOrNull { systemClock >= it.value.first }?.let { entry ->
                            val cancel = entry.value.second.invoke()
                            Logger.d("TaskTimeOutDetectionProtocol", "timeOutProcess|${entry.key}|$cancel|${taskMap?.size}")
                            if (cancel) {
                                destroy()
                            }
                        }
                    }
                    // The heartbeat listener is notified on every tick, whether or not a task
                    // expired.
                    ServiceRegistry.getInstance(HeartbeatListener::class.java)?.onTick()
                }, {})
    }
}
