/*
 * Fetches splash entries from the server, caches them as JSON through SPUtil, and picks one to
 * display. syncImagesFromServer stores the list only when the response code is 100. pickByLogic
 * reads the cache and keeps entries whose time window contains the current time. It returns the
 * lowest-rank must-show entry, or otherwise a random one. Cache reads and writes lock on syncObj,
 * so a write never interleaves with a read.
 */
package com.torrera.yuanshenmap.zennorio.manger

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrera.yuanshenmap.zennorio.view.key.Logger
import com.torrera.yuanshenmap.service.ServiceFactory
import com.torrera.yuanshenmap.utils.SPUtil
import rx.schedulers.Schedulers

/**
 * 缓存和获取开屏图的管理类
 */
object SplashImageManager {

    private const val TAG = "SplashImageManager"
    private const val SP_OPEN_IMAGE_KEY = "sp_open_image_key"

    private val gson = Gson()
    private val syncObj = Any()

    //从服务器同步数据
    @SuppressLint("CheckResult")
    fun syncImagesFromServer() {
        ServiceFactory.getZennoRioService().getZennorioBootConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                try {
                    // Only code 100 updates the cache; a null result or null data stores an empty
                    // list, which clears earlier entries.
                    if (it?.code == 100) {
                        val data: List<OpenImage> = it?.result?.data ?: emptyList()
                        saveImagesToCache(data)
                    }
                } catch (e: Exception) {

                }

            }, {
                Log.e(TAG, it.message ?: "请求云玩开屏接口报错")
            })
    }

    //保存数据到缓存里
    fun saveImagesToCache(openImages: List<OpenImage>) {
        synchronized(syncObj) {
            SPUtil.setString(SP_OPEN_IMAGE_KEY, gson.toJson(openImages))
        }
    }

    fun readImagesFromCache(): List<OpenImage> {
        synchronized(syncObj) {
            try {
                val json = SPUtil.getString(SP_OPEN_IMAGE_KEY,"")
                // An empty cache gives an empty list; a parse failure is logged and also yields an
                // empty list.
                if (json.isNullOrEmpty()) return emptyList()
                val type = object : TypeToken<List<OpenImage>>() {}.type
                return gson.fromJson(json, type)
            } catch (e: Exception) {
                Logger.i(TAG, e.message)
            }

            return emptyList()
        }
    }

    //判断是否之前合规、可以展示的图片
    @Suppress("DEPRECATED_CALL")
    fun pickByLogic(): OpenImage? {
        try {
            val filter =
                readImagesFromCache().filter {
                    run {
                        val now = System.currentTimeMillis() / 1000L
                        // Both bounds are strict and in seconds: with start 100 and end 200, now
                        // 150 is kept but now 200 is dropped. toInt() throws on non-numeric or
                        // out-of-range text, and the outer catch then returns null for the whole
                        // pick.
                        it.start_time.toInt() < now && it.end_time.toInt() > now
                    }
                }

            // is_lock is compared as a string in descending order, so "1" entries come before "0",
            // and ties are ordered by ascending rank.
            val imagesSort =
                filter.sortedWith(compareByDescending<OpenImage> { it.is_lock }
                    .thenBy { it.rank })

            val openImageIsLock = imagesSort.filter { it.is_lock == "1" }.firstOrNull()   //必展

            return openImageIsLock ?: imagesSort.randomOrNull()
        } catch (e: Exception) {
            Logger.i(TAG, e.message)
        }
        return null
    }


}
