/*
 * Runs game session requests through ZennoRioApiHelper. prepareGame polls the prepare endpoint on
 * a one-second interval until PrepareObserver sees a ready or failed status. startHeartbeat pings
 * at a fixed period and reports each outcome to ConnectionWatchdog. Most other methods send one
 * request and adapt its result through a small observer. Both loops store their Disposable, and
 * starting one disposes the previous one first. Ids usually come from the CurrentGameSession in
 * ObjectRegistry, which prepareGame fills and which stopPrepare, a failed prepare and
 * releaseSession clear.
 */
package com.zennorio.paas.service

import com.zennorio.paas.ApiFactory
import com.zennorio.paas.ZennoRioApi
import com.zennorio.paas.ZennoRioPreparer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.accountId
import com.zennorio.paas.accountToken
import com.zennorio.paas.config
import com.zennorio.paas.engineInfo
import com.zennorio.paas.gameId
import com.zennorio.paas.linkPlayHostId
import com.zennorio.paas.param
import com.zennorio.paas.perType
import com.zennorio.paas.ConnectionWatchdog
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.GameApi
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.api.ZennoRioApiHelper
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnInitListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioContainerInfo
import com.zennorio.paas.model.ZennoRioLiveUrl
import com.zennorio.paas.model.ZennoRioPrepareInfo
import com.zennorio.paas.model.ZennoRioQueueInfo
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.net.base.UrlConfig
import com.zennorio.paas.parseInt
import com.zennorio.paas.runOnMainThread
import com.zennorio.paas.service.entiny.CGGamePrepareInfo
import com.zennorio.paas.toJson

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CGGameCommonService : ZennoRioPreparer, ZennoRioApi {

    companion object {
        const val STATUS_PREPARING = 2
        const val STATUS_READY = 1
        const val STATUS_FAILED = 3
        /**
         * No branch in PrepareObserver.onSuccess handles this value, so an expired status only
         * updates the session's prepare info.
         */
        const val STATUS_EXPIRED = 4
    }

    /**
     * Number of one-second ticks between prepare requests, used when there is no session or
     * session config.
     */
    private val defaultPeriod = 5L

    /**
     * Seconds between heartbeat ticks; the first tick fires immediately.
     */
    private val heartbeatPeriod = 5L

    /**
     * Set in doOnSubscribe, so disposePrepare and stopHeartbeat can cancel a loop started by an
     * earlier call; a null handle is skipped through the safe call.
     */
    private var prepareDisposable: Disposable? = null
    private var heartbeatDisposable: Disposable? = null

    var initListener: OnInitListener? = null

    /**
     * Reset by prepareGame and set by PrepareObserver on the first ready status, so onPrepared
     * fires at most once per prepareGame call.
     */
    private var prepared = false

    /**
     * Resolved on first use and cached by lazy, including a null result, so a service registered
     * after that first access is never picked up.
     */
    private val analyticServiceLazy: CGGameAnalyticService? by lazy {
        ObjectRegistry.get(CGGameAnalyticService::class.java)
    }

    /**
     * Cached the same way; it receives the heartbeat's ping success and failure calls.
     */
    private val gamePlayingServiceLazy: ConnectionWatchdog? by lazy {
        ObjectRegistry.get(ConnectionWatchdog::class.java)
    }

    /**
     * Ends the prepare polling loop; used before a new loop starts, by stopPrepare, and by
     * PrepareObserver on a ready or failed status.
     */
    fun disposePrepare() {
        prepareDisposable?.dispose()
    }

    override fun prepareGame(
        config: ZennoRioConfig,
        listener: OnCGGamePrepareListener
    ) {
        DebugLogger.log("prepare", "params:${config.toJson()}")
        // Cleared before the new loop starts, so this loop's first ready status is not ignored.
        prepared = false
        // The earlier loop is disposed and the old session cleared before the new config is
        // stored, so only one loop reads the session.
        disposePrepare()
        releaseSession()
        // With no registered session, every request below falls back to empty ids and level 0.
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        session?.setConfig(config)

        analyticServiceLazy?.apply {
            reportUserInfo(config.accountId, config.accountToken, config.accountLevel, config.gameId, config.linkPlayHostId)
            reportRegion(config.regionId)
            reportEnterGameStart(config = config)
        }

        // Built once per prepareGame call and reused on every tick.
        val prepareService =
            ApiFactory.get(GameApi::class.java, UrlConfig.BASE_URL, config.preparePeriod())
        // One observer serves every tick, so its prepared check spans the whole loop.
        val observer = PrepareObserver(this, session, listener)
        // Taken from the config just stored; defaultPeriod applies when there is no session or
        // config.
        val preparePeriod = session?.config?.preparePeriod() ?: defaultPeriod

        // Ticks every second; the request goes out on the first tick and then every preparePeriod ticks.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .flatMap {
                // The config is read again on every tick, so a later setConfig on the session
                // changes what the next request sends.
                val sessionConfig = session?.config
                // With preparePeriod 5, ticks 0, 1, 5, 10, 15 and so on send a request, while
                // ticks 2 to 4 and 6 to 9 emit nothing.
                if (it == 1L || it % preparePeriod == 0L) {
                    ZennoRioApiHelper.prepareGameWithService(
                        prepareService,
                        sessionConfig?.accountId ?: "",
                        sessionConfig?.gameId ?: "",
                        sessionConfig?.accountLevel ?: 0,
                        sessionConfig?.accountToken ?: "",
                        sessionConfig?.cmdParam() ?: "",
                        sessionConfig?.linkPlayHostId ?: "",
                        sessionConfig?.regionId ?: "",
                        sessionConfig?.controlUid ?: "",
                        sessionConfig?.startParam ?: "",
                        sessionConfig?.param ?: ""
                    )
                        .onErrorReturn { e ->
                            runOnMainThread {
                                // The failure goes to the observer through runOnMainThread, and a
                                // blank info is emitted instead, so the inner error never reaches
                                // flatMap and polling continues.
                                observer.onError(e)
                            }
                            // This blank info reaches PrepareObserver.onSuccess, which drops any
                            // info whose status is null.
                            CGGamePrepareInfo()
                        }
                } else {
                    // Ticks without a request emit nothing, so the observer only sees responses.
                    Observable.empty<CGGamePrepareInfo>()
                }
            }
            .compose(ioMainTransformer())
            .doOnSubscribe { prepareDisposable = it }
            .subscribe(observer)
    }

    override fun cancelPrepare() {
        // Missing session values become empty strings, so stopPrepare skips joinGame but still
        // disposes, reports and releases the session.
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        stopPrepare(session?.accountId ?: "", session?.gameId ?: "", session?.accountToken ?: "")
    }

    override fun stopPrepare(
        uid: String,
        gid: String,
        token: String
    ) {
        DebugLogger.log("call api", "stopPrepare")
        // Polling stops first, so no further prepare response can reach the listener after this
        // call.
        disposePrepare()

        analyticServiceLazy?.apply {
            reportStopPrepare()
            // Clears the analytics user info with empty ids and level 0.
            reportUserInfo("", "", 0, "", "")
        }

        // joinGame is sent only when both ids are present; SilentObserver discards its result and
        // errors.
        if (uid.isNotEmpty() && gid.isNotEmpty()) {
            ZennoRioApiHelper.joinGame(uid, gid, token)
                .compose(ioMainTransformer())
                .subscribe(SilentObserver())
        }
        // The request above already received uid, gid and token as arguments, so clearing the
        // session here does not change what it sends.
        releaseSession()
    }

    /**
     * Calls setMultiplayParam and reports through callback(success, code, message). Status 1
     * succeeds. Any other status fails at once with the enterGameTimeout code and the server
     * message, or the default message when msg is null. Transport errors retry: errorCount 0 and 1
     * retry and errorCount 2 gives up, so at most three requests are sent.
     */
    private fun checkAuth(
        uid: String, token: String, param: String, linkPlayHostId: String, errorCount: Int,
        callback: (Boolean, String, String) -> Unit
    ) {
        DebugLogger.log("checkAuth", "uid:$uid ,param:$param ,errorCount:$errorCount")
        ZennoRioApiHelper.setMultiplayParam(uid, token, param, linkPlayHostId)
            .compose(ioMainTransformer())
            .subscribe(object : ResponseObserver<BaseData>() {
                override fun onSuccess(response: BaseData) {
                    if (response.status == 1) {
                        analyticServiceLazy?.reportAuthResult()
                        callback(true, "", "")
                    } else {
                        analyticServiceLazy?.reportAuthResult(
                            code = 9,
                            msg = response.msg ?: ErrorCodes.instance.enterGameTimeout.second
                        )
                        callback(
                            false,
                            ErrorCodes.instance.enterGameTimeout.first,
                            response.msg ?: ErrorCodes.instance.enterGameTimeout.second
                        )
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    if (errorCount < 2) {
                        // Recursive retry with the same arguments; each attempt subscribes a new
                        // observer.
                        checkAuth(uid, token, param, linkPlayHostId, errorCount + 1, callback)
                    } else {
                        // Only the last attempt's error code and message reach the callback.
                        analyticServiceLazy?.reportAuthResult(code = 2, msg = errorMsg)
                        callback(false, errorCode, errorMsg)
                    }
                }
            })
    }

    /**
     * When DebugLogger.isAuthorized() is false, the callback succeeds synchronously and no request
     * is sent. Otherwise ids come from the session, empty when it is absent, and checkAuth starts
     * at errorCount 0.
     */
    fun verifyAuth(callback: (Boolean, String, String) -> Unit) {
        if (!DebugLogger.isAuthorized()) {
            callback(true, "", "")
            return
        }
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        val uid = session?.accountId ?: ""
        val token = session?.accountToken ?: ""
        val param = session?.param ?: ""
        val linkPlayHostId = session?.linkPlayHostId ?: ""
        checkAuth(uid, token, param, linkPlayHostId, 0, callback)
    }

    override fun joinQueue(userLevel: Int, gameId: String, listener: OnCGGameInfoListener<ZennoRioQueueInfo>) {
        ZennoRioApiHelper.getQueueInfo(userLevel, gameId)
            .compose(ioMainTransformer())
            .subscribe(QueueInfoObserver(listener))
    }

    override fun leaveQueue(uid: String, listener: OnCGGameInfoListener<String>) {
        // On success the listener gets an empty string, whatever getUserRecord returns.
        ZennoRioApiHelper.getUserRecord(uid)
            .compose(ioMainTransformer<BaseData>())
            .subscribe(EmptyStringObserver(listener))
    }

    /**
     * Restarts the heartbeat: any earlier one is disposed, and nothing starts when the session has
     * no accountId. On each tick it reports a heartbeat to analytics and requests getPlayToken.
     */
    fun startHeartbeat() {
        stopHeartbeat()
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        // Captured once, so a later change to the session is not seen until startHeartbeat runs
        // again.
        val accountId = session?.accountId ?: ""
        if (accountId.isEmpty()) {
            return
        }
        Observable
            .interval(0, heartbeatPeriod, TimeUnit.SECONDS)
            .flatMap {
                analyticServiceLazy?.reportHeartbeat()
                // ErrorToEmptyFunction turns a failed request into an empty string, so a failed
                // ping counts as a ping failure and the interval keeps running.
                ZennoRioApiHelper.getPlayToken(accountId)
                    .onErrorReturn(ErrorToEmptyFunction)
            }
            .doOnSubscribe { heartbeatDisposable = it }
            .compose(ioMainTransformer())
            .subscribe(object : ResponseObserver<String?>() {
                override fun onSuccess(response: String?) {
                    // A null or empty token counts as a failed ping, the same as a request error
                    // mapped to an empty string above.
                    if (response.isNullOrEmpty()){
                        gamePlayingServiceLazy?.onPingFailure()
                    } else {
                        gamePlayingServiceLazy?.onPingSuccess()
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    gamePlayingServiceLazy?.onPingFailure()
                }

            })
    }

    fun stopHeartbeat() {
        heartbeatDisposable?.dispose()
    }

    override fun reserveGame(uid: String, gid: String, duration: Int, listener: OnCGGameInfoListener<String>) {
        ZennoRioApiHelper.extendGameTime(uid, gid, duration)
            .compose(ioMainTransformer<BaseData>())
            .subscribe(ActionMessageObserver(listener))
    }

    override fun unreserveGame(uid: String, gid: String, listener: OnCGGameInfoListener<String>) {
        ZennoRioApiHelper.releaseGame(uid, gid)
            .compose(ioMainTransformer<BaseData>())
            .subscribe(MessageObserver(listener))
    }

    /**
     * Unlike unreserveGame, success reports an empty string rather than the server message.
     */
    override fun cancelReservation(uid: String, listener: OnCGGameInfoListener<String>) {
        ZennoRioApiHelper.cancelQueue(uid)
            .compose(ioMainTransformer<BaseData>())
            .subscribe(ClearStringObserver(listener))
    }

    fun queryGameList(callback: ResponseObserver<List<String>>) {
        ZennoRioApiHelper.getGameList()
            .compose(ioMainTransformer())
            .subscribe(callback)
    }

    fun queryRegions(
        gameId: String,
        callback: ResponseObserver<List<CGGameRegionInfo>>
    ) {
        ZennoRioApiHelper.getRegionList(gameId)
            .compose(ioMainTransformer())
            .subscribe(callback)
    }

    override fun queryGameState(
        accountId: String,
        accountToken: String,
        listener: OnCGGameInfoListener<ZennoRioStateInfo>
    ) {
        // Without an accountId no request is made, and the listener gets, synchronously, a
        // placeholder with state 1, an empty gameId and level 0. These match the defaults
        // StateInfoObserver uses for null fields.
        if (accountId.isEmpty()) {
            val state = ZennoRioStateInfo()
            state.state = 1
            state.gameId = ""
            state.level = 0
            listener.onResponse(state)
            return
        }
        ZennoRioApiHelper.getGameStatus(accountId, accountToken)
            .compose(ioMainTransformer())
            .subscribe(StateInfoObserver(listener))
    }

    fun queryGameLink(gameId: String, callback: ResponseObserver<String>) {
        ZennoRioApiHelper.getGameSessionId(gameId)
            .compose(ioMainTransformer())
            .subscribe(callback)
    }

    override fun queryContainerInfo(gid: String, listener: OnCGGameInfoListener<ZennoRioContainerInfo>) {
        ZennoRioApiHelper.getGameConfig(gid)
            .compose(ioMainTransformer())
            .subscribe(ContainerInfoObserver(listener))
    }

    fun queryContainerByIndex(
        uid: String,
        index: Int,
        callback: ResponseObserver<BaseData>
    ) {
        ZennoRioApiHelper.switchController(uid, index)
            .compose(ioMainTransformer())
            .subscribe(callback)
    }

    override fun releaseContainer(
        gid: String,
        listener: OnCGGameInfoListener<ZennoRioContainerInfo>
    ) {
        ZennoRioApiHelper.getGameDetail(gid)
            .compose(ioMainTransformer())
            .subscribe(ContainerCountObserver(listener))
    }

    override fun queryLiveUrl(uid: String, hostId: String, listener: OnCGGameInfoListener<ZennoRioLiveUrl>) {
        ZennoRioApiHelper.joinMultiplay(uid, hostId)
            .compose(ioMainTransformer())
            .subscribe(LiveUrlObserver(listener))
    }

    override fun bindController(
        hostUid: String,
        controllerId: String,
        listener: OnCGGameInfoListener<BaseData>
    ) {
        ZennoRioApiHelper.bindMultiplayController(hostUid, controllerId)
            .compose(ioMainTransformer())
            .subscribe(ResponseForwardObserver(listener))
    }

    /**
     * Does nothing when no session is registered.
     */
    fun releaseSession() {
        ObjectRegistry.get(CurrentGameSession::class.java)?.clearSession()
    }

    /**
     * Each empty argument falls back to the matching session value; for example, an empty gameId
     * with session gameId g1 sends g1. The analytics exit report is sent before the uid check.
     * When there is still no uid, nothing is sent. IgnoreResultObserver drops the stopGame result.
     */
    override fun startPrepare(
        gameId: String,
        accountId: String?,
        accountToken: String?
    ) {
        DebugLogger.log("call api", "giveUpEnterGame")
        analyticServiceLazy?.reportExitGameStart()
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        val gid = if (gameId.isEmpty()) session?.gameId ?: "" else gameId
        val uid = if (accountId.isNullOrEmpty()) session?.accountId ?: "" else accountId
        val token = if (accountToken.isNullOrEmpty()) session?.accountToken ?: "" else accountToken
        if (uid.isEmpty()) {
            return
        }
        ZennoRioApiHelper.stopGame(uid, token, gid)
            .compose(ioMainTransformer())
            .subscribe(IgnoreResultObserver())
    }

    /**
     * Receives every prepare poll result for one prepareGame call and turns its status into
     * listener callbacks. It uses the owner's prepared flag and disposePrepare to end the loop.
     */
    internal class PrepareObserver(
        private val owner: CGGameCommonService,
        private val session: CurrentGameSession?,
        private val listener: OnCGGamePrepareListener
    ) : ResponseObserver<CGGamePrepareInfo>() {

        override fun onSuccess(info: CGGamePrepareInfo) {
            // Info without a status is dropped before it reaches the session.
            val status = info.status ?: return
            // Stored for every non-null status, including values with no branch below, so the
            // session holds the latest poll.
            session?.setPrepareInfo(info)

            when (status) {
                CGGameCommonService.STATUS_READY -> {
                    // Guards against a second ready response that arrives before the loop is
                    // disposed.
                    if (owner.prepared) return
                    owner.prepared = true
                    owner.analyticServiceLazy?.apply {
                        reportSpecSid(session?.engineInfo?.sid ?: 0, session?.perType ?: "")
                        reportGameInstanceId(session?.engineInfo?.cid ?: "")
                        reportQueuePosition(0)
                    }
                    // Polling stops before the listener is told the game is prepared.
                    owner.disposePrepare()
                    listener.onPrepared()
                }

                CGGameCommonService.STATUS_FAILED -> {
                    owner.analyticServiceLazy?.reportPrepareResult(msg = info.msg ?: ErrorCodes.instance.queueFailed.second)
                    owner.disposePrepare()
                    // A failed status ends the loop and clears the session, so trying again needs
                    // a new prepareGame call.
                    owner.releaseSession()
                    listener.onError(ErrorCodes.instance.queueFailed.first, info.msg ?: ErrorCodes.instance.queueFailed.second)
                }

                CGGameCommonService.STATUS_PREPARING -> {
                    owner.analyticServiceLazy?.apply {
                        // A missing index is reported to analytics as 0, while the listener below
                        // receives 1.
                        reportQueuePosition(info.index ?: 0)
                        reportPrepareResult()
                    }
                    val inUseStat = info.containerInUseNum
                    // getOrNull turns missing entries into null before parseInt with default 0, so
                    // a list with one entry fills only the first count from the response.
                    listener.onPreparing(
                        ZennoRioPrepareInfo(
                            info.index ?: 1,
                            inUseStat?.getOrNull(0).parseInt(0),
                            inUseStat?.getOrNull(1).parseInt(0)
                        )
                    )
                }
            }
        }

        /**
         * Does not dispose the loop, so polling keeps running after the error is reported.
         */
        override fun onError(errorCode: String, errorMsg: String) {
            listener.onError(errorCode, errorMsg)
            owner.analyticServiceLazy?.reportPrepareResult(msg = errorMsg)
        }
    }
}
