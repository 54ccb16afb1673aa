/*
 * Holds the listener slots and the prepared and gaming flags shared by game event dispatchers,
 * while each dispatch, error and change hook is an empty open method for subclasses to override.
 * The register methods store a listener and then call onListenersChanged so a subclass can react,
 * while the plain setters store without that notification. startGaming clears both flags, drops
 * the prepare listener and installs the gaming one before notifying. postCallback passes work
 * through the shared Rx transformer, and the analytic service is looked up once, on first use.
 */
package com.zennorio.paas.engine

import android.os.Bundle
import com.zennorio.paas.CGServiceLocator
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.service.CGGameAnalyticService
import io.reactivex.Observable

abstract class BaseCGGameEventDispatcher {

    /**
     * Volatile so a flag written on one thread is seen on others; only startGaming and setGaming
     * change gaming.
     */
    @Volatile
    private var gaming = false

    @Volatile
    private var prepared = false

    /**
     * JvmField exposes each listener slot to Java subclasses as a plain protected field; each
     * stays null until registered or set.
     */
    @JvmField
    protected var prepareListener: OnCGGamePrepareListener? = null

    @JvmField
    protected var stateListener: OnCGGameInfoListener<ZennoRioStateInfo>? = null

    @JvmField
    protected var gamingListener: OnCGGamingListener? = null

    @JvmField
    protected var regionInfoListener: OnCGGameInfoListener<List<CGGameRegionInfo>>? = null

    open fun onFailure(errorCode: String, errorMessage: String) {

    }

    /**
     * errorCode and errorMessage default to empty strings, so callers reporting success can pass
     * only code and info.
     */
    open fun <T> dispatchEvent(code: Int, info: T, errorCode: String = "", errorMessage: String = "") {

    }

    /**
     * total defaults to 3, so dispatchLoadingEvent(1) means step 1 of 3.
     */
    open fun dispatchLoadingEvent(current: Int, total: Int = 3) {

    }

    open fun <T : ZennoRioPlayer> dispatchMessage(
        handlerId: String?, type: String?, code: String?, msg: Any?, level: String?, mOperator: T
    ) {

    }

    open fun <T : ZennoRioPlayer> dispatchBundle(bundle: Bundle, mOperator: T) {

    }

    open fun onListenersChanged() {

    }

    open fun onGamingError(errorCode: String, errorMessage: String) {

    }

    open fun dispatchErrorEvent(errorCode: String, errorMessage: String) {
    }

    open fun dispatchServerCheckErrorEvent(errorCode: String, errorMessage: String) {
    }

    /**
     * Leaves gaming untouched, so isGaming keeps its value after reset until startGaming or
     * setGaming changes it.
     */
    fun reset() {
        prepared = false
        prepareListener = null
        stateListener = null
        gamingListener = null
        regionInfoListener = null
    }

    /**
     * Clears both flags and the prepare listener before notifying, so onListenersChanged sees the
     * new gaming listener, with the state and region listeners kept.
     */
    fun startGaming(listener: OnCGGamingListener) {
        prepared = false
        gaming = false
        gamingListener = listener
        prepareListener = null
        onListenersChanged()
    }

    open fun registerPrepareListener(listener: OnCGGamePrepareListener) {
        prepareListener = listener
        onListenersChanged()
    }

    fun registerStateListener(listener: OnCGGameInfoListener<ZennoRioStateInfo>) {
        stateListener = listener
        onListenersChanged()
    }

    fun registerRegionInfoListener(listener: OnCGGameInfoListener<List<CGGameRegionInfo>>) {
        regionInfoListener = listener
        onListenersChanged()
    }

    fun getPrepareListener() = prepareListener

    fun getGamingListener() = gamingListener

    /**
     * isPrepared and getPrepared, like isGaming and getGaming, read the same volatile flag.
     */
    fun isPrepared() = prepared

    fun isGaming() = gaming

    fun getPrepared(): Boolean = prepared

    fun getGaming(): Boolean = gaming

    // Runs the callback through the shared Rx transformer before invoking it
    fun postCallback(callback: () -> Unit) {
        // Wraps the lambda as a single emission; the subscriber invokes it on whatever scheduler
        // ioMainTransformer chooses.
        Observable.just(callback)
            .compose(ioMainTransformer<() -> Unit>())
            .subscribe { it.invoke() }
    }


    /**
     * Lazy, so the service locator is asked once, on first access, and the result, null included,
     * is cached.
     */
    private val analysisService: CGGameAnalyticService? by lazy {
        CGServiceLocator.get<CGGameAnalyticService>(CGGameAnalyticService::class.java)
    }

    /**
     * Returns the same cached instance as the analyticService property.
     */
    internal fun getAnalyticService(): CGGameAnalyticService? = analysisService

    /** The dispatchers read the service in property form. */
    internal val analyticService: CGGameAnalyticService?
        @JvmName("analyticService") get() = analysisService

    fun setPrepared(value: Boolean) {
        prepared = value
    }

    fun setGaming(value: Boolean) {
        gaming = value
    }

    /**
     * These setters, unlike the register methods, never call onListenersChanged.
     */
    fun setPrepareListener(listener: OnCGGamePrepareListener?) {
        prepareListener = listener
    }

    fun setStateListener(listener: OnCGGameInfoListener<ZennoRioStateInfo>?) {
        stateListener = listener
    }

    fun setGamingListener(listener: OnCGGamingListener?) {
        gamingListener = listener
    }

    fun setRegionInfoListener(listener: OnCGGameInfoListener<List<CGGameRegionInfo>>?) {
        regionInfoListener = listener
    }

    fun getRegionInfoListener(): OnCGGameInfoListener<List<CGGameRegionInfo>>? {
        return regionInfoListener
    }

    fun getStateListener(): OnCGGameInfoListener<ZennoRioStateInfo>? {
        return stateListener
    }
}
