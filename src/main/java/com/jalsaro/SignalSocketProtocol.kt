/*
 * Runs the signalling channel of a streaming session over one WebSocket, which WebSocketHandler
 * stores under cloudId. connect builds the socket with a MessageDispatcher that unwraps each
 * frame, decrypts it when it is flagged, and pulls out its "event" name. wsListener then routes
 * that event to the peer connection client, the session config or the player listener. Connection
 * callbacks drive up to three rebuilds after failed connects, a reconnect timeout after
 * disconnects, and a session-reply timeout that the "userIp" event cancels. Outgoing text is
 * ciphered, Base64-encoded and wrapped before it is sent, and destroy tears everything down and
 * resets the connection state.
 */
package com.jalsaro

import android.util.Base64
import android.util.Log
import com.zennorio.paas.X4Services.ZennoRioHelpers
import com.zennorio.paas.DisplayHelper
import com.zennorio.paas.ErrorReportConsumer
import com.zennorio.paas.HeartbeatListener
import com.zennorio.paas.MessageWrapTypeToken
import com.zennorio.paas.SessionMessageConsumer
import com.zennorio.paas.SessionSubscribeConsumer
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.jalsaro.data.message.X4CGErrorMessageContent
import com.jalsaro.data.message.X4CGFilePathsMessageContent
import com.jalsaro.data.message.X4CGMessage
import com.jalsaro.data.message.X4CGMessageWrap
import com.jalsaro.data.message.X4CGSdpMessageContent
import com.jalsaro.data.message.X4CGServerIceConfigMessageContent
import com.jalsaro.data.message.X4CGServerMaintenanceMessageContent
import com.jalsaro.data.message.X4CGServerMouseLockMessageContent
import com.jalsaro.data.message.X4CGServerSessionReplyMessageContent
import com.jalsaro.data.message.X4CGServerStatusMessageContent
import com.jalsaro.listener.OnQueryCgFileListener
import com.jalsaro.net.websocket.OnSendWsMessageListener
import com.jalsaro.net.websocket.SimpleDispatcher
import com.jalsaro.net.websocket.SimpleListener
import com.jalsaro.net.websocket.WebSocketHandler
import com.jalsaro.net.websocket.WebSocketManager
import com.jalsaro.net.websocket.WebSocketSetting
import com.jalsaro.net.websocket.dispatcher.ResponseDelivery
import com.jalsaro.net.websocket.response.ErrorResponse
import com.jalsaro.net.websocket.response.Response
import com.jalsaro.net.websocket.response.ResponseFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SignalSocketProtocol : HeartbeatListener {

    /**
     * This is the key WebSocketHandler uses to store the manager. getWebSocketManager returns null
     * while it is null, which is before connect and after destroy.
     */
    var cloudId: String? = null
    /**
     * Kept so that onConnectFailed can rebuild the socket with the same URL.
     */
    var signalUrl: String? = null

    /**
     * Set by the first successful connect and cleared only by destroy, so onDisconnect uses it to
     * tell whether a session was ever up. It is marked volatile so that reads from other threads
     * see the latest write.
     */
    @Volatile
    var connected: Boolean = false
    /**
     * Counts socket rebuilds after failed connects. onConnected and destroy reset it to 0.
     */
    var reconnectAttempts = 0
    /**
     * Makes onReconnecting fire only once per outage; the next onConnected clears it.
     */
    var reconnecting = false

    /**
     * Disposed when the "userIp" reply arrives, at the start of onConnected, and in destroy.
     */
    var sessionReplyDisposable: Disposable? = null

    /**
     * Receives the next cgFile reply. Every queryCgFile call replaces it and nothing clears it, so
     * only the latest caller is answered.
     */
    var queryCgFileListener: OnQueryCgFileListener? = null

    /**
     * Used for the first socket and for every rebuild. Installing MessageDispatcher means every
     * incoming frame is unwrapped before any listener sees it, and the socket is set to reconnect
     * when the network changes.
     */
    fun createSetting(url: String): WebSocketSetting {
        val setting = WebSocketSetting()
        setting.setConnectUrl(url)
        setting.setConnectTimeout(15_000)
        setting.setConnectionLostTimeout(10)
        setting.setResponseProcessDispatcher(MessageDispatcher())
        setting.setReconnectWithNetworkChanged(true)
        return setting
    }

    /**
     * One listener instance is attached to the first socket and to every rebuilt one, so the state
     * fields it updates carry across retries.
     */
    val wsListener: SimpleListener = object : SimpleListener() {
        // Marks the link as up and clears the retry state. It also cancels both reconnect timeouts
        // so neither can fire against a live socket. It then notifies the player, arms the
        // session-reply timeout and restarts session polling.
        override fun onConnected() {
            super.onConnected()
            connected = true
            reconnecting = false
            reconnectAttempts = 0
            ZennoRioHelpers.timeoutScheduler.cancelByName("TAG_WS_FIRST_RECONNECT_TIME_OUT")
            ZennoRioHelpers.timeoutScheduler.cancelByName("TAG_WS_RECONNECT_TIME_OUT")
            ZennoRioHelpers.playerListener.onConnected()
            ZennoRioHelpers.playerListener.exitGame()

            // Unless the "userIp" reply cancels it first, this timeout runs ErrorReportAction. Its
            // length comes from getTimestamp().
            ZennoRioHelpers.timeoutScheduler.schedule("TAG_WS_SESSION_REPLY_TIME_OUT",
                ZennoRioHelpers.sessionConfig.getTimestamp(), ErrorReportAction(this@SignalSocketProtocol))

            // Drops any earlier polling subscription before the new one starts.
            sessionReplyDisposable?.dispose()
            sessionReplyDisposable = null
            // Emits immediately and then every 5 seconds, observed on the main thread. The
            // subscribe and error consumers are bound to this instance.
            Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SessionSubscribeConsumer(this@SignalSocketProtocol))
                .subscribe(SessionMessageConsumer(this@SignalSocketProtocol),
                    ErrorReportConsumer(this@SignalSocketProtocol))
        }

        // Retries only while fewer than three rebuilds have been made and a URL is known. Attempts
        // 0, 1 and 2 each destroy the old manager, remove its entry and start a fresh socket. The
        // fourth failure in a row (attempts at 3) therefore reports 40004 with the throwable's
        // message. When signalUrl is null, neither a retry nor a report happens.
        override fun onConnectFailed(throwable: Throwable?) {
            super.onConnectFailed(throwable)
            if (reconnectAttempts < 3) {
                val url = signalUrl
                if (url != null) {
                    reconnectAttempts++
                    val old = getWebSocketManager()
                    if (old != null) {
                        old.destroy()
                    }
                    // Removes the old entry before a new one is created under the same cloudId.
                    WebSocketHandler.removeWebSocket(cloudId)
                    val newSetting = createSetting(url)
                    val ws = WebSocketHandler.initGeneralWebSocket(cloudId, newSetting)
                    // The rebuilt socket needs this listener attached again, or its connect
                    // outcome would go unseen.
                    ws.addListener(wsListener)
                    ws.start()
                }
            } else {
                ZennoRioHelpers.playerListener.onError("40004",
                    throwable?.message ?: "onConnectFailed")
            }
            Log.e("SignalSocketProtocol", throwable?.toString() ?: "onConnectFailed")
        }

        override fun onSendDataError(error: ErrorResponse) {
            super.onSendDataError(error)
        }

        // If no session has been up yet, a disconnect is reported as a first-connect failure with
        // the configured signal URL, or an empty string if there is none. After a session has been
        // up, it arms a reconnect timeout of getEndTime() and reports onReconnecting once.
        override fun onDisconnect() {
            super.onDisconnect()
            Log.e("SignalSocketProtocol", "onWsDisconnect")
            if (connected) {
                ZennoRioHelpers.timeoutScheduler.schedule("TAG_WS_RECONNECT_TIME_OUT",
                    ZennoRioHelpers.sessionConfig.getEndTime()) {
                    val ws = getWebSocketManager()
                    if (ws == null || !ws.isConnect()) {
                        ZennoRioHelpers.playerListener.onWsFirstConnectFailed(ZennoRioHelpers.sessionConfig.getSignalUrl() ?: "")
                        ZennoRioHelpers.playerListener.onError("40002")
                        return@schedule true
                    }
                    return@schedule false
                }
                if (!reconnecting) {
                    reconnecting = true
                    ZennoRioHelpers.playerListener.onReconnecting()
                }
            } else {
                ZennoRioHelpers.playerListener.onWsFirstConnectFailed(ZennoRioHelpers.sessionConfig.getSignalUrl() ?: "")
            }
        }

        // The second argument carries the event name that MessageDispatcher extracted. Null text
        // is ignored, and event names not listed below have no effect.
        override fun <T : Any?> onMessage(s: String?, o: T?) {
            super.onMessage(s, o)
            if (s == null) {
                return
            }
            if ((o != "serverStatus") && (o != "_ice_candidate")) {
                // for debug
                val s1 = "SignalEvent-$o:$s"
            }
            when (o) {
                "_offer" -> {
                    if (!ZennoRioHelpers.playerListener.isPaused()) {
                        ZennoRioHelpers.timeoutScheduler.schedule("TAG_STREAM_CONNECT_TIME_OUT",
                            ZennoRioHelpers.sessionConfig.getStartTime()) {
                            ZennoRioHelpers.playerListener.onError("41004",
                                ZennoRioHelpers.streamStatsProvider.getConnectionStats()?.iceConnErrorCode ?: "")
                            true
                        }
                    }
                    var offer: X4CGMessage<X4CGSdpMessageContent?>? = null
                    try {
                        offer = Gson().fromJson(s, OfferTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    ZennoRioHelpers.peerConnectionClient.handleRemoteOffer(offer)
                }
                "_ice_candidate" -> {
                    // Uses the same parse pattern as the offer branch, so a parse failure passes
                    // null to addRemoteIceCandidate.
                    var ice: X4CGMessage<X4CGSdpMessageContent?>? = null
                    try {
                        ice = Gson().fromJson(s, IceCandidateTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    ZennoRioHelpers.peerConnectionClient.addRemoteIceCandidate(ice)
                }
                "ice" -> {
                    // Only a non-empty ICE server list replaces the stored configs; an empty,
                    // missing or unparsable list keeps the previous ones.
                    var iceConfig: X4CGMessage<X4CGServerIceConfigMessageContent>? = null
                    try {
                        iceConfig = Gson().fromJson(s, IceConfigTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val ice = iceConfig
                    if (ice != null) {
                        val list = ice.data?.list
                        if (list != null && list.isNotEmpty()) {
                            ZennoRioHelpers.sessionConfig.setIceConfigs(list)
                        }
                    }
                }
                "serverStatus" -> {
                    // Every parsed status with non-null data is stored. The branch below runs only
                    // while the game is running and all streams report closed.
                    var status: X4CGMessage<X4CGServerStatusMessageContent>? = null
                    try {
                        status = Gson().fromJson(s, ServerStatusTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val serverStatus = status
                    if (serverStatus != null) {
                        val data = serverStatus.data
                        if (data != null) {
                            ZennoRioHelpers.sessionConfig.setServerStatus(data)
                            if (ZennoRioHelpers.playerListener.isGameRunning() && data.isAllStreamClose()) {
                                if (!ZennoRioHelpers.playerListener.isGameRunning()) {
                                    ZennoRioHelpers.playerListener.pauseGame()
                                } else {
                                    ZennoRioHelpers.playerListener.resumeGame()
                                }
                            }
                        }
                    }
                }
                "msgFromGame" -> {
                    // The game's payload string is forwarded only when both the message and its
                    // data parse as non-null.
                    var data: X4CGMessage<String?>? = null
                    try {
                        data = Gson().fromJson(s, MsgFromGameTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val message = data
                    if (message != null) {
                        val data = message.data
                        if (data != null) {
                            ZennoRioHelpers.playerListener.onMsgFromGameReceived(data)
                        }
                    }
                }
                "notification" -> {
                    // Always reports through onError, using an empty code and empty text when
                    // parsing fails or the fields are missing.
                    var msg: X4CGMessage<X4CGErrorMessageContent>? = null
                    try {
                        msg = Gson().fromJson(s, NotificationTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    ZennoRioHelpers.playerListener.onError(msg?.data?.errorCode ?: "",
                        msg?.data?.errorMsg ?: "")
                }
                "cgFile" -> {
                    // Answers the listener from the last queryCgFile with the path list, or with
                    // an empty list when parsing fails. If there is no listener, the reply is
                    // dropped.
                    var message: X4CGMessage<X4CGFilePathsMessageContent>? = null
                    try {
                        message = Gson().fromJson(s, CgFileTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val listener = queryCgFileListener
                    if (listener != null) {
                        listener.onResult(message?.data?.pathList ?: emptyList())
                    }
                }
                "mouseLockAction" -> {
                    // A missing or unparsable lock state is reported as unlocked (false).
                    var message: X4CGMessage<X4CGServerMouseLockMessageContent>? = null
                    try {
                        message = Gson().fromJson(s, MouseLockTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    ZennoRioHelpers.playerListener.onMouseLockStatusChanged(message?.data?.locked() ?: false)
                }
                "input_focus" -> {
                    ZennoRioHelpers.playerListener.onInputFocus()
                }
                "userIp" -> {
                    // This reply ends the session-reply wait. The timeout and the polling stop
                    // before parsing, so even an unparsable reply cancels them.
                    ZennoRioHelpers.timeoutScheduler.cancelByName("TAG_WS_SESSION_REPLY_TIME_OUT")
                    sessionReplyDisposable?.dispose()
                    sessionReplyDisposable = null
                    var sessionReply: X4CGMessage<X4CGServerSessionReplyMessageContent>? = null
                    try {
                        sessionReply = Gson().fromJson(s, SessionReplyTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val reply = sessionReply ?: return
                    val data = reply.data ?: return
                    // The ip is recorded only when connection stats exist. The three ICE values
                    // are stored only if all are non-empty; for example, an empty iceUser leaves
                    // the session config unchanged.
                    ZennoRioHelpers.streamStatsProvider.getConnectionStats()?.userWsIp = data.ip
                    val url = data.iceUrl ?: return
                    if (url.isEmpty()) {
                        return
                    }
                    val iceUser = data.iceUser ?: return
                    if (iceUser.isEmpty()) {
                        return
                    }
                    if (data.icePwd.isNullOrEmpty()) {
                        return
                    }
                    ZennoRioHelpers.sessionConfig.setClientId(data.iceUrl)
                    ZennoRioHelpers.sessionConfig.setSessionId(data.iceUser)
                    ZennoRioHelpers.sessionConfig.setServerId(data.icePwd)
                }
                "imgFiles" -> {
                    // Only a non-empty image path list reaches the player.
                    var message: X4CGMessage<X4CGFilePathsMessageContent>? = null
                    try {
                        message = Gson().fromJson(s, ImgFilesTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val files = message?.data?.pathList
                    if (!files.isNullOrEmpty()) {
                        ZennoRioHelpers.playerListener.onImagesReceive(files)
                    }
                }
                "maintenance" -> {
                    // Needs both a countdown and non-empty message text; if either is missing, the
                    // notice is dropped.
                    var message: X4CGMessage<X4CGServerMaintenanceMessageContent>? = null
                    try {
                        message = Gson().fromJson(s, MaintenanceTypeToken().type)
                    } catch (ex: JsonSyntaxException) {
                        ex.printStackTrace()
                    } catch (ex: JsonIOException) {
                        ex.printStackTrace()
                    }
                    val message1 = message?.data ?: return
                    val countDownTime = message1.countDownTime ?: return
                    val content = message1.msgData
                    if (content.isNullOrEmpty()) {
                        return
                    }
                    ZennoRioHelpers.playerListener.onMaintenanceMessage(countDownTime, content)
                }
            }
        }
    }

    /**
     * Replaces the pending listener before sending, so a reply to an earlier query would also
     * reach this one. The path is sent encrypted, and nothing is sent when no manager exists.
     */
    override fun queryCgFile(path: String, onQueryCgFileListener: OnQueryCgFileListener) {
        queryCgFileListener = onQueryCgFileListener
        sendEncryptedMessage(path)
    }

    /**
     * Returns false when there is no cloudId or no manager.
     */
    override fun isWsConnected(): Boolean {
        return getWebSocketManager()?.isConnect ?: false
    }

    /**
     * Asks an existing, disconnected manager to reconnect. With no manager, or with a live
     * connection, it does nothing. Unlike onConnectFailed, it does not rebuild the socket.
     */
    override fun reconnect() {
        val ws = getWebSocketManager()
        if (ws != null) {
            if (ws.isConnect) {
                return
            } else {
                getWebSocketManager()?.reconnect()
            }
        }
    }

    /**
     * Stores cloudId and signalUrl first, because getWebSocketManager and the retry path read
     * them. The network-change receiver is registered only when an application is available.
     */
    override fun connect(cloudId: String, signalUrl: String) {
        this.cloudId = cloudId
        this.signalUrl = signalUrl
        val ws = WebSocketHandler.initGeneralWebSocket(cloudId, createSetting(signalUrl))
        ws.addListener(wsListener)
        ws.start()
        DisplayHelper.application?.let { WebSocketHandler.registerNetworkChangedReceiver(it) }
    }

    /**
     * Stops the session-reply timer and the polling first, then releases the socket. The manager
     * is destroyed and removed while cloudId is still set, because both getWebSocketManager and
     * removeWebSocket need it; clearing it earlier would leave the entry registered. The flags and
     * counter are then reset, so a later connect starts from zero attempts.
     */
    override fun destroy() {
        ZennoRioHelpers.timeoutScheduler.cancelByName("TAG_WS_SESSION_REPLY_TIME_OUT")
        sessionReplyDisposable?.dispose()
        sessionReplyDisposable = null

        DisplayHelper.application?.let { WebSocketHandler.unRegisterNetworkChangedReceiver(it) }
        getWebSocketManager()?.destroy()
        WebSocketHandler.removeWebSocket(cloudId)
        cloudId = null
        signalUrl = null

        connected = false
        reconnecting = false
        reconnectAttempts = 0
    }

    /**
     * Looks the manager up on every call instead of caching it, so after a rebuild in
     * onConnectFailed, callers reach the new socket.
     */
    override fun getWebSocketManager(): WebSocketManager? {
        cloudId?.let { return WebSocketHandler.getWebSocket(it) }
        return null
    }

    /**
     * Wraps the text in a type 1 frame. The UTF-8 bytes go through doCipher with
     * AES/CBC/PKCS5Padding, the shared buffers and the final flag true, and the result is
     * Base64-encoded with DEFAULT flags, which insert line breaks. If ciphering throws, the error
     * is printed and the frame is sent with empty data. Without a manager, the message is dropped.
     */
    override fun sendEncryptedMessage(msg: String) {
        // for debug
        val s = "Signal Encrypt: $msg"
        val ws = getWebSocketManager()
        if (ws != null) {
            val message = X4CGMessageWrap()
            message.type = 1
            var encrypted: ByteArray? = null
            try {
                val bytes = msg.toByteArray(Charsets.UTF_8)
                encrypted = Base64.encode(
                    ZennoRioHelpers.doCipher(bytes, DisplayHelper.sharedBuffer,
                        "AES", "AES/CBC/PKCS5Padding",
                        DisplayHelper.tempBuffer, true),
                    Base64.DEFAULT)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            message.data =
                String(encrypted ?: ByteArray(0), Charsets.UTF_8)
            val jsonString = ZennoRioHelpers.toJsonString(message)
            ws.send(jsonString)
        }
    }

    /**
     * Uses the same framing as sendEncryptedMessage but sends through listener. When no manager
     * exists, it returns without calling listener.
     */
    override fun sendMessage(msg: String, listener: OnSendWsMessageListener) {
        // for debug
        val s = "Signal Encrypt: $msg"
        val ws = getWebSocketManager()
        if (ws == null) {
            return
        }
        val message = X4CGMessageWrap()
        message.type = 1
        var encrypted: ByteArray? = null
        try {
            val bytes = msg.toByteArray(Charsets.UTF_8)
            encrypted = Base64.encode(
                ZennoRioHelpers.doCipher(bytes, DisplayHelper.sharedBuffer,
                    "AES", "AES/CBC/PKCS5Padding", DisplayHelper.tempBuffer, true),
                Base64.DEFAULT)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        message.data =
            String(encrypted ?: ByteArray(0), Charsets.UTF_8)
        val jsonString = ZennoRioHelpers.toJsonString(message)
        ws.send(jsonString, listener)
    }

    /**
     * Turns each raw frame into content plus an event name for the listeners. When the content has
     * no string "event" field, it produces an error response instead.
     */
    class MessageDispatcher : SimpleDispatcher() {
        override fun onMessage(message: String, responseDelivery: ResponseDelivery?) {
            var messageWrap: X4CGMessageWrap? = null
            try {
                messageWrap = Gson().fromJson(message, MessageWrapTypeToken().type)
            } catch (ex: JsonSyntaxException) {
                ex.printStackTrace()
            } catch (ex: JsonIOException) {
                ex.printStackTrace()
            }
            val content: String?
            if (messageWrap != null && messageWrap.isEncrypt()) {
                val wrap = messageWrap.data ?: ""
                content = try {
                    val encrypted = Base64.decode(wrap, Base64.DEFAULT)
                    var decrypted = ZennoRioHelpers.doCipher(encrypted,
                        DisplayHelper.sharedBuffer, "AES", "AES/CBC/PKCS5Padding",
                        DisplayHelper.tempBuffer, false)!!
                    // Strips trailing zero bytes after decryption. For example, with 10 bytes
                    // ending in two zeros, len moves from 9 to 7 and copyOf(8) keeps the first 8
                    // bytes.
                    var len = decrypted.size - 1
                    while (decrypted[len].toInt() == 0) {
                        len--
                    }
                    decrypted = decrypted.copyOf(len + 1)
                    String(decrypted, Charsets.UTF_8)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            } else if (messageWrap != null) {
                // Unencrypted frames pass their data through unchanged as text.
                content = messageWrap.data
            } else {
                content = null
            }
            if (content != null) {
                // Content that is not a JSON object, or whose event is missing or not a string,
                // becomes error code 11 carrying the original text.
                val event = try {
                    JSONObject(content).get("event")
                } catch (e: Exception) {
                    null
                }
                if (event !is String) {
                    val errorResponse = ResponseFactory.createErrorResponse()
                    val response: Response<String> = ResponseFactory.createTextResponse()
                    response.responseData = content
                    errorResponse.responseData = response
                    errorResponse.setErrorCode(11)
                    onSendDataError(errorResponse, responseDelivery)
                } else {
                    responseDelivery?.onMessage(content, event)
                }
            }
        }

        /**
         * Sets a fixed description for codes 0, 1, 2, 11 and 12 and leaves other codes
         * undescribed. The response is passed on only when a delivery exists.
         */
        override fun onSendDataError(
            errorResponse: ErrorResponse,
            responseDelivery: ResponseDelivery?
        ) {
            when (errorResponse.getErrorCode()) {
                0 -> {
                    errorResponse.setDescription("网络错误")
                }
                1 -> {
                    errorResponse.setDescription("未知错误")
                }
                2 -> {
                    errorResponse.setDescription("连接未初始化")
                }
                11 -> {
                    errorResponse.setDescription("数据格式异常")
                }
                12 -> {
                    errorResponse.setDescription("响应码错误")
                }
            }
            responseDelivery?.onSendDataError(errorResponse)
        }

    }

}
