/*
 * Turns each call's arguments into a string-keyed parameter map and passes it to the RequestSigner
 * found in CGServiceLocator. It then hands the two resulting strings to one GameApi endpoint and
 * returns that endpoint's RxJava Observable without subscribing, so nothing is sent until a caller
 * subscribes. The GameApi instance is looked up per UrlConfig.BASE_URL value, so calls made after
 * a base URL change go through an instance built for the new value. sendSignal takes a separate
 * route: it builds a timestamped body, runs it through AesCipher, Base64-encodes it and posts it
 * with its own lazily built OkHttp client.
 */
package com.zennorio.paas.api

import android.util.Base64
import com.zennorio.paas.AesCipher
import com.zennorio.paas.BaseUrlApi
import com.zennorio.paas.CGServiceLocator
import com.zennorio.paas.ApiFactory
import com.zennorio.paas.ContainerStats
import com.zennorio.paas.GameApi
import com.zennorio.paas.RequestSigner
import com.zennorio.paas.UserConfigService
import com.zennorio.paas.param
import com.zennorio.paas.toJson2
import com.zennorio.paas.engine.ali.AliCGGameEngine
import com.zennorio.paas.engine.x4.X4CGGameEngine
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.UrlConfig
import com.zennorio.paas.net.interceptor.BasicParamsInterceptor
import com.zennorio.paas.net.interceptor.LoggingInterceptor
import com.zennorio.paas.service.entiny.CGGamePrepareInfo
import com.zennorio.paas.service.entiny.CGGameQueueInfo
import com.zennorio.paas.service.entiny.CGGameStatusInfo
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("UNUSED")
object ZennoRioApiHelper {

    /**
     * Every GameApi call here receives the signer's pair in order, first then second. If no
     * RequestSigner is registered, or signBody returns null, both become empty strings and the
     * request is still made.
     */
    private fun signParams(baseParams: HashMap<String, Any>): Pair<String, String> {
        val signer = CGServiceLocator.get(RequestSigner::class.java)
        return signer?.signBody(baseParams) ?: Pair("", "")
    }

    /**
     * Built on the first sendSignal call and reused afterwards; Kotlin's lazy is synchronized by
     * default, so concurrent first calls build it only once. Retrofit needs some base URL to
     * build, and each call also passes signalUrl to postToBaseUrl.
     */
    private val mZennoRioCustomApiService: BaseUrlApi by lazy {
        //默认5秒超时
        val builder = OkHttpClient.Builder()
            .readTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor(true))
            .addInterceptor(BasicParamsInterceptor())
            .proxy(Proxy.NO_PROXY)
        // Application interceptors run in the order they are added, so LoggingInterceptor receives
        // each request before BasicParamsInterceptor handles it. Proxy.NO_PROXY makes the client
        // connect directly and ignore any system proxy.
        val okHttpClient = builder.build()
        val client = Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://www.baidu.com/")
            .build()
            .create(BaseUrlApi::class.java)
        client
    }
    /**
     * Entries are never removed, so each distinct base URL seen keeps its own GameApi. For
     * example, switching BASE_URL from A to B creates a second instance, and switching back to A
     * reuses the first.
     */
    private val serviceCache = HashMap<String, GameApi>()

    //接口实例对象
    private val apiService: GameApi
        get() {
            // UrlConfig.BASE_URL is read on every access rather than once, which is what lets a
            // changed base URL take effect without rebuilding this object.
            var apiService = serviceCache[UrlConfig.BASE_URL]
            if (apiService == null) {
                apiService = ApiFactory.create(GameApi::class.java, UrlConfig.BASE_URL)
                serviceCache[UrlConfig.BASE_URL] = apiService
            }
            return apiService
        }

    private val signalApi: BaseUrlApi
        get() {
            return mZennoRioCustomApiService
        }

    /**
     * uid and token are signed together and sent to getUserStatus. The same build, sign and call
     * steps repeat in every wrapper below; only the keys and the GameApi method change.
     */
    fun getGameStatus(uid: String, token: String): Observable<CGGameStatusInfo> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["token"] = token
        val sign = signParams(params)
        return apiService.getUserStatus(sign.first, sign.second)
    }

    fun getRegionList(gid: String): Observable<List<CGGameRegionInfo>> {
        val params: HashMap<String, Any> = HashMap()
        params["gid"] = gid
        val sign = signParams(params)
        return apiService.getDomainList(sign.first, sign.second)
    }

    /**
     * The request goes to ping, and the Observable carries a String.
     */
    fun getPlayToken(uid: String): Observable<String> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        val sign = signParams(params)
        return apiService.ping(sign.first, sign.second)
    }

    fun sendSignal(signalUrl: String): Observable<ResponseBody> {
        // The same millisecond timestamp feeds both the AesCipher.d input and the time field, so
        // the two body values always come from one clock reading.
        val sendTime = System.currentTimeMillis()
        val deviceStr = AesCipher.d("YOUR_SIGN_KEY${sendTime}").lowercase(Locale.ROOT)
        val bodyParams: HashMap<String, Any> = HashMap()
        bodyParams["sign"] = deviceStr
        bodyParams["time"] = sendTime
        val jsonBody = bodyParams.toJson2()
        // These are fixed 16-byte buffers. key and iv must each hold at least 16 bytes, or
        // System.arraycopy throws IndexOutOfBoundsException.
        val keyOrigin = ByteArray(16)
        val ivOrigin = ByteArray(16)
        val key = AesCipher.d("YOUR_AES_KEY${"YOUR_SIGN_KEY"}").lowercase(Locale.ROOT)
            .toByteArray()
        // Copies the first 16 bytes of key; any bytes past 16 are ignored.
        System.arraycopy(key, 0, keyOrigin, 0, 16)
        val iv = AesCipher.d("YOUR_AES_IV${"YOUR_SIGN_KEY"}").lowercase(Locale.ROOT)
            .toByteArray()
        // Copies the last 16 bytes of iv. For a 32-byte iv, bytes 16 to 31 are copied.
        System.arraycopy(iv, iv.size - 16, ivOrigin, 0, 16)
        val encode =
            AesCipher.j(jsonBody.toByteArray(), keyOrigin, "AES/CBC/PKCS5Padding", ivOrigin)
        // A null result from AesCipher.j becomes an empty array, which encodes to empty text.
        // Base64.DEFAULT wraps lines at 76 characters and appends a newline, and this text is
        // posted as it is.
        val encodeParams = Base64.encode(encode ?: ByteArray(0), Base64.DEFAULT).toString(Charsets.UTF_8)
        return signalApi.postToBaseUrl(signalUrl, encodeParams)
    }


    fun getUserRecord(uid: String): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        val sign = signParams(params)
        return apiService.startGameLive(sign.first, sign.second)
    }

    fun cancelQueue(uid: String): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        val sign = signParams(params)
        return apiService.stopGameLive(sign.first, sign.second)
    }

    /**
     * Signs an empty map, then calls testDownload.
     */
    fun getGameList(): Observable<List<String>> {
        val params: HashMap<String, Any> = HashMap()
        val sign = signParams(params)
        return apiService.testDownload(sign.first, sign.second)
    }

    fun getGameSessionId(gid: String): Observable<String> {
        val params: HashMap<String, Any> = HashMap()
        params["gid"] = gid
        val sign = signParams(params)
        return apiService.getGameId(sign.first, sign.second)
    }

    /**
     * The multiplay_owner and multiplay_controller keys here match those sent by
     * prepareGameWithService.
     */
    fun bindMultiplayController(hostUid: String, controllerId: String): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["multiplay_owner"] = hostUid
        params["multiplay_controller"] = controllerId
        val sign = signParams(params)
        return apiService.resetExpirationTime(sign.first, sign.second)
    }

    fun joinGame(uid: String, gid: String, token: String): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["gid"] = gid
        params["token"] = token
        val sign = signParams(params)
        return apiService.outLine(sign.first, sign.second)
    }

    fun getGameDetail(gid: String): Observable<ContainerStats> {
        val params: HashMap<String, Any> = HashMap()
        params["gid"] = gid
        val sign = signParams(params)
        return apiService.getGamePerTypeNums(sign.first, sign.second)
    }

    fun prepareGame(
        uid: String,
        gid: String,
        userLevel: Int,
        token: String
    ): Observable<CGGamePrepareInfo> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["gid"] = gid
        params["level"] = userLevel
        params["token"] = token
        // Both values are read from the engine objects at call time, so whatever state they hold
        // at that moment is what gets signed and sent to prepare.
        params["bizParam"] = AliCGGameEngine.getServerBizData()
        params["envParam"] = X4CGGameEngine.getExtraInfo()
        val sign = signParams(params)
        return apiService.prepare(sign.first, sign.second)
    }

    fun joinMultiplay(uid: String, hostId: String): Observable<String> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["multiplay_owner"] = hostId
        val sign = signParams(params)
        return apiService.getPlayUrl(sign.first, sign.second)
    }

    fun getGameConfig(gid: String): Observable<ContainerStats> {
        val params: HashMap<String, Any> = HashMap()
        params["gid"] = gid
        val sign = signParams(params)
        return apiService.getContainerNums(sign.first, sign.second)
    }

    /**
     * The apiService parameter shadows the cached property, so the caller chooses which GameApi
     * instance receives the request.
     */
    fun prepareGameWithService(
        apiService: GameApi,
        uid: String,
        gid: String,
        userLevel: Int,
        token: String,
        gameCommand: String,
        hostId: String,
        region: String,
        controllerId: String,
        startParam: String,
        param: String
    ): Observable<CGGamePrepareInfo> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["gid"] = gid
        params["level"] = userLevel
        params["token"] = token
        params["param"] = param
        params["bizParam"] = AliCGGameEngine.getServerBizData()
        params["envParam"] = X4CGGameEngine.getExtraInfo()
        params["gameCommand"] = gameCommand
        // startParam is added only when it is non-empty, so an empty value leaves the key out of
        // the signed map entirely.
        if (startParam.isNotEmpty()) {
            params["startParam"] = startParam
        }
        // proto is included only when a UserConfigService is registered and its param is non-null.
        val proto = CGServiceLocator.get(UserConfigService::class.java)?.param
        if (proto != null) {
            params["proto"] = proto
        }
        // These three keys are always sent, even when their values are empty.
        params["multiplay_owner"] = hostId
        params["multiplay_controller"] = controllerId
        params["region"] = region
        val sign = signParams(params)
        // Routing is decided by hostId, then controllerId. With uid "u1": hostId "" goes to
        // prepare, and hostId "u1" also goes to prepare. hostId "h2" with controllerId "c3" goes
        // to controlGame, and hostId "h2" with controllerId "" goes to joinGame.
        return if (hostId.isNotEmpty()) {
            if (hostId == uid) {
                apiService.prepare(sign.first, sign.second)
            } else {
                if (controllerId.isNotEmpty()) {
                    apiService.controlGame(sign.first, sign.second)
                } else {
                    apiService.joinGame(sign.first, sign.second)
                }
            }
        } else {
            apiService.prepare(sign.first, sign.second)
        }
    }

    fun switchController(uid: String, index: Int): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        // The index is sent as an Int under controlId to modifyYuanjingControl.
        params["controlId"] = index
        val sign = signParams(params)
        return apiService.modifyYuanjingControl(sign.first, sign.second)
    }

    fun getQueueInfo(userLevel: Int, gid: String): Observable<CGGameQueueInfo> {
        val params: HashMap<String, Any> = HashMap()
        params["gid"] = gid
        // level is sent as an Int, and the call goes to getLineNums.
        params["level"] = userLevel
        val sign = signParams(params)
        return apiService.getLineNums(sign.first, sign.second)
    }

    fun stopGame(uid: String, token: String, gid: String): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["token"] = token
        params["gid"] = gid
        val sign = signParams(params)
        // uid, token and gid are signed together and sent to cancelGame.
        return apiService.cancelGame(sign.first, sign.second)
    }

    fun setMultiplayParam(
        uid: String,
        token: String,
        param: String,
        hostId: String
    ): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["token"] = token
        params["param"] = param
        params["multiplay_owner"] = hostId
        val sign = signParams(params)
        // param and multiplay_owner are sent along with uid and token to agreeGame.
        return apiService.agreeGame(sign.first, sign.second)
    }

    fun extendGameTime(uid: String, gid: String, duration: Int): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["gid"] = gid
        // duration is passed through without a range check, so zero or negative values reach
        // setHang unchanged.
        params["duration"] = duration
        val sign = signParams(params)
        return apiService.setHang(sign.first, sign.second)
    }

    fun releaseGame(uid: String, gid: String): Observable<BaseData> {
        val params: HashMap<String, Any> = HashMap()
        params["uid"] = uid
        params["gid"] = gid
        val sign = signParams(params)
        // Only uid and gid are signed, and the call goes to cancelHang.
        return apiService.cancelHang(sign.first, sign.second)
    }

}
