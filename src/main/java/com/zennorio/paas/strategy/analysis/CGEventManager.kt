/*
 * Uploads stored analytic events to the log service and deletes them once sent. On each timer tick
 * it queries stored records, decrypts and re-encrypts them into one payload, posts it, and removes
 * the uploaded rows. cachedEvents carries the batch from the upload step to the delete step and is
 * cleared afterwards. uploadEvent sends a single record at once, and cleanUpOldEvents trims the
 * stored table.
 */
package com.zennorio.paas.strategy.analysis

import com.zennorio.paas.AesHelper
import com.zennorio.paas.ApiFactory
import com.zennorio.paas.FaviconApi
import com.zennorio.paas.Logs
import com.zennorio.paas.SyncRecord
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.net.base.UrlConfig
import com.zennorio.paas.strategy.analysis.db.AppDataBase
import com.zennorio.paas.strategy.analysis.entiny.CGAnalyticEvent
import com.zennorio.paas.toJson2
import com.zennorio.paas.utils.LogUtils
import com.zennorio.paas.utils.TimerInterval
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object CGEventManager {
    val TAG = "CGEventManager"

    /**
     * Passed to queryLatestEvents on every tick.
     */
    const val DELETE_BEFORE_DAYS = 2

    const val START_DELAY = 10L

    // stored events above this count are trimmed by cleanUpOldEvents
    const val MAX_CHUNK_SIZE = 500

    /**
     * Holds the batch last sent, so deletion removes exactly those rows; it is volatile so that
     * writes in one pipeline step are seen by the others.
     */
    @Volatile
    private var cachedEvents: List<SyncRecord>? = null

    private val timerInterval = TimerInterval.createInterval(10000, 10000)
    /**
     * Built lazily on first use with the LOG_URL of that moment; later changes by UrlConfig.init
     * or switchDomain do not reach it.
     */
    private val mService by lazy {
        ApiFactory.create(
                FaviconApi::class.java,
                UrlConfig.LOG_URL,
                5L,
                false,
                true
        )
    }
    fun start() {
        // end before start
        timerInterval.stop()
        LogUtils.log(TAG, "start")
        timerInterval.startWithTask {
            // Each tick runs query, upload and delete of the sent rows, then clears the cache in
            // either consumer.
            AppDataBase.eventDao.queryLatestEvents(DELETE_BEFORE_DAYS)
                    .flatMap(UploadPendingMapper)
                    .flatMap(DeletePendingMapper)
                    .subscribe(DeleteSuccessConsumer, DeleteErrorConsumer)
        }
    }

    fun stop() {
        LogUtils.log(TAG, "stop")
        timerInterval.stop()
    }

    /**
     * Immediate single-record upload with no deletion; on failure the caller gets the record back
     * through onError.
     */
    fun uploadEvent(event: SyncRecord, onError: (record: SyncRecord) -> Unit) {
        val events = ArrayList<SyncRecord>()
        events.add(event)
        val content = serializeEvents(events)
        LogUtils.log(TAG, "param size:${content.length}")
        mService
                .fetchFavicon(content)
                .compose(ioMainTransformer())
                .subscribe(LogResultConsumer, UploadErrorConsumer(onError, event))
    }

    /**
     * Decrypts and parses each record and drops those that fail to parse. It then encrypts the
     * JSON of the rest, returning an empty string when encryption returns null; e.g. three records
     * with one malformed give a payload of two events.
     */
    private fun serializeEvents(events: List<SyncRecord>): String {
        val analyticEvents = ArrayList<CGAnalyticEvent>()
        events.forEach { syncRecord ->
            val decrypt = AesHelper.decrypt(syncRecord.payload)
            val analyticEvent: CGAnalyticEvent? = try {
                Gson().fromJson(
                        decrypt,
                        object  : TypeToken<CGAnalyticEvent>(){}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } catch (e: JsonIOException) {
                e.printStackTrace()
                null
            }

            if (analyticEvent != null) {
                analyticEvents.add(analyticEvent)
            }
        }
        val json = analyticEvents.toJson2()
        return AesHelper.encrypt(json) ?: ""
    }

    /**
     * A non-empty batch is cached and uploaded, and a failed upload becomes IGNORE_MARKER so the
     * stream keeps going and deletion is skipped. An empty batch clears the cache and emits the
     * marker.
     */
    private object UploadPendingMapper : Function<List<SyncRecord>, ObservableSource<out String>> {
            override fun apply(it: List<SyncRecord>): ObservableSource<out String> {
                return if (it.isNotEmpty()) {
                    // The whole list is cached, including records serializeEvents dropped, so
                    // those are deleted too after a successful upload.
                    cachedEvents = it
                    val content = serializeEvents(it)
                    LogUtils.log(TAG, "param size:${content.length}")
                    mService
                            .fetchFavicon(content)
                            // catch error to ignore the latter
                            .onErrorReturn(
                                    object : Function<Throwable, String> {
                                        override fun apply(it: Throwable): String {
                                            LogUtils.log(TAG, "onErrorReturn")
                                            return IGNORE_MARKER
                                        }

                                    }
                            )
                } else {
                    cachedEvents = null
                    Observable.just(IGNORE_MARKER)
                }
            }

        }

    private object DeletePendingMapper : Function<String, ObservableSource<out Boolean>> {
            override fun apply(it: String): ObservableSource<out Boolean> {
                LogUtils.log(TAG, "delete $it")
                // Deletes only after a real reply; a reply equal to "ignore" is treated like a
                // failure.
                return if (it != IGNORE_MARKER && cachedEvents != null) {
                    return AppDataBase.eventDao.deleteEvents(cachedEvents!!)
                } else {
                    Observable.just(true)
                }
            }

        }

    /**
     * Clearing the cache after success or error leaves no batch cached between ticks.
     */
    private object DeleteSuccessConsumer: Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            LogUtils.log(TAG, t)
            cachedEvents = null
        }
    }

    private object DeleteErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            LogUtils.log(TAG, t)
            cachedEvents = null
        }

    }

    /**
     * Keeps the table near MAX_CHUNK_SIZE by repeatedly adding a third of the remaining count
     * until at most 500 remain. For example, 1000 rows give 333 then 555, so the oldest 555 are
     * deleted and 445 kept. 500 or fewer rows delete nothing and emit false.
     */
    fun cleanUpOldEvents() {
        AppDataBase.eventDao.countEvents()
                .flatMap(object : Function<Long, ObservableSource<out Boolean>> {
                    override fun apply(it: Long): ObservableSource<out Boolean> {
                        var count: Long = 0
                        while (it - count > MAX_CHUNK_SIZE) {
                            count += (it - count) / 3
                        }
                        return if (count == 0L) {
                            Observable.just(false)
                        } else {
                            AppDataBase.eventDao.deleteOldestEvents((count.toInt()));
                        }
                    }

                })
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        LogUtils.log(TAG, t)
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        LogUtils.log(TAG, t)
                    }

                })
    }

    /**
     * Sentinel marking a skipped or failed upload so DeletePendingMapper leaves the rows stored.
     */
    private const val IGNORE_MARKER = "ignore"

    /**
     * Success of uploadEvent is only logged.
     */
    private object LogResultConsumer : Consumer<String> {
        override fun accept(t: String?) {
            Logs.log(TAG, "result :$t")
        }

    }

    /**
     * Binds the failed record so onError receives the same event that was sent.
     */
    private class UploadErrorConsumer(
            private val onError: (record: SyncRecord) -> Unit,
            private val event: SyncRecord,
    ): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            onError.invoke(event)
            Logs.log(TAG, "uploadEvent error :$t")
        }

    }
}
