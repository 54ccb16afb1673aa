package com.zennorio.paas

import android.view.InputEvent
import android.widget.FrameLayout
import com.google.gson.Gson
import com.jalsaro.listener.OnGamePlayerListener

/** The code names the X4 accessor object both ways. */
typealias ZennoRioHelpers = X4Services.ZennoRioHelpers

/**
 * The X4 engine's service accessors. X4CGPaasManager registers one implementation per service type in
 * the registry at init (the audio record proxy under this class); every accessor here looks its service
 * up again on each call, so it throws once the services have been unregistered.
 */
class X4Services private constructor() {

    companion object {
        private fun <T> lookup(type: Class<T>): T = ServiceRegistry.getInstance(type)!!

        fun player(): PlayerService = lookup(PlayerService::class.java)
        fun getPlayerListener(): PlayerService = player()
        fun getGamePlayerListener(): OnGamePlayerListener = player()
        fun dataProvider(): ZennoRioSession = lookup(ZennoRioSession::class.java)
        fun timeOutDetection(): TimerController = lookup(TimerController::class.java)
        fun statsAnalysis(): StreamController = lookup(StreamController::class.java)
        fun signal(): HeartbeatListener = lookup(HeartbeatListener::class.java)
        fun connection(): GamePadEventSink = lookup(GamePadEventSink::class.java)
        fun dataChannel(): GamePadEventSink = connection()
        fun dataChannelManager(): DataChannelListener = lookup(DataChannelListener::class.java)
        fun audioRecordProxy(): GameHost = lookup(X4Services::class.java) as GameHost
        fun displayConfig(): DisplayConfig = DisplayConfig(player().gameContainer)
        fun settings(): Settings = Settings

        fun isJoyStickDevice(event: InputEvent): Boolean = GameHost.ZennoRioHelpers.isJoyStickDevice(event)
        fun toJson(any: Any): String = Gson().toJson(any)

        /** 32 hex digits of the MD5 of the string's bytes, or "" for an empty string. */
        fun encryptMD5ToString(text: String): String = with(GameHost.ZennoRioHelpers) { text.md5Hex() }
    }

    /**
     * The game view that touches are read against: its size, and the offset of the video view inside
     * it (negative where the video overhangs the view). A view not yet laid out has size 0.
     */
    class DisplayConfig(private val container: FrameLayout?) {
        fun screenWidth(): Int = container?.width ?: 0
        fun screenHeight(): Int = container?.height ?: 0
        fun offsetX(): Int = container?.getChildAt(0)?.left ?: 0
        fun offsetY(): Int = container?.getChildAt(0)?.top ?: 0
    }

    /** Input settings: the prepared game data carries no multi-touch setting, so touches go singly. */
    object Settings {
        fun isMultiTouch(): Boolean = false
    }

    object ZennoRioHelpers {
        val instance: ZennoRioHelpers get() = this

        @get:JvmName("playerListenerValue")
        val playerListener: PlayerService get() = player()
        fun getPlayerListener(): PlayerService = player()
        fun gamePlayer(): PlayerService = player()
        fun getGameStateListener(): PlayerService = player()

        @get:JvmName("timeoutSchedulerValue")
        val timeoutScheduler: TimerController get() = timeOutDetection()
        fun getTimeoutScheduler(): TimerController = timeOutDetection()
        fun timerController(): TimerController = timeOutDetection()

        val sessionConfig: ZennoRioSession get() = dataProvider()
        fun getConfig(): ZennoRioSession = dataProvider()
        fun sessionInfo(): ZennoRioSession = dataProvider()
        fun getSessionInfo(): ZennoRioSession = dataProvider()

        val streamStatsProvider: StreamController get() = statsAnalysis()
        fun getStreamMonitor(): StreamController = statsAnalysis()
        fun eventReporter(): StreamController = statsAnalysis()

        val peerConnectionClient: GamePadEventSink get() = connection()
        fun fileDownloader(): GamePadEventSink = connection()

        fun signalClient(): HeartbeatListener = signal()
        fun getSignalClient(): HeartbeatListener = signal()

        fun getDataChannelRegistry(): DataChannelListener = dataChannelManager()

        fun mediaController(): GameHost = audioRecordProxy()

        fun toJson(any: Any): String = X4Services.toJson(any)
        fun toJsonString(any: Any): String = X4Services.toJson(any)
        fun runOnMainThread(callback: () -> Unit) = GameHost.ZennoRioHelpers.runOnMainThread(callback)
        fun doCipher(bytes: ByteArray?, key: ByteArray?, keyAlgorithm: String?, cipherAlgorithm: String?,
                     iv: ByteArray?, isEncode: Boolean): ByteArray? =
            GameHost.ZennoRioHelpers.doCipher(bytes, key, keyAlgorithm, cipherAlgorithm, iv, isEncode)
    }
}
