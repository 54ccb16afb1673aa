/*
 * Routes string-keyed requests to handlers that touch the current game session, which is fetched
 * from CGServiceLocator on each call. A ping turns into a play-token request, an Intent gets the
 * session's engine settings as extras, and JSON text is parsed into a config or prepare info and
 * stored on the session. Each handler returns null or false when its input is missing or unusable
 * instead of throwing.
 */
package com.zennorio.paas

import android.content.Intent
import com.zennorio.paas.api.ZennoRioApiHelper
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.service.entiny.CGGamePrepareInfo
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Function

/** ZennoRioManager.extend hands its calls to this service under the name GameBridgeHandler. */
typealias GameBridgeHandler = ExtensionService

class ExtensionService {

    fun dispatch(type: String, params: Any?): Any? {
        // Unknown types return null, the same result putEngineExtras always gives, so callers
        // cannot tell the two cases apart.
        return when (type) {
            "ping" -> pingServer(params)
            "setFxTestParam" -> putEngineExtras(params)
            "setGameConfig" -> handleGameConfig(params)
            "setGameInfo" -> handleGameInfo(params)
            else -> null
        }
    }

    private fun pingServer(params: Any?): Observable<String>? {
        // Any non-null params is turned into a token with toString.
        val token = params?.toString() ?: return null
        // A failed request emits an empty string instead of an error, so subscribers only see the
        // error path if the observable errs before this point.
        return ZennoRioApiHelper.getPlayToken(token).onErrorReturn(EmptyStringOnError)
    }

    /** Returns an empty string when the ping request fails. */
    private object EmptyStringOnError : Function<Throwable, String> {
        override fun apply(it: Throwable): String = ""
    }

    private fun putEngineExtras(params: Any?): Any? {
        // Anything other than an Intent is ignored.
        val intent = params as? Intent ?: return null
        val session = CGServiceLocator.get<CurrentGameSession>(CurrentGameSession::class.java)
            ?: return null
        val info = session.getEngineInfo() ?: return null
        // The Intent is changed in place; nothing is written unless both the session and its
        // engine info exist.
        intent.putExtra("gameSession", info.cid)
        intent.putExtra("signalServer", info.signalUrl)
        intent.putExtra("stunServer", info.turnUrl)
        intent.putExtra("forceH264", info.forceH264)
        intent.putExtra("forceSoftware", info.forceSoftware)
        intent.putExtra("appKey", info.appKey)
        intent.putExtra("appSecret", info.appSecret)
        intent.putExtra("assignDecoder", info.assignDecoder)
        return null
    }

    private fun handleGameConfig(params: Any?): Boolean {
        if (params == null) return false
        // Gson yields null for blank text or the literal "null", which ends in false below; only
        // syntax and I/O errors are caught, so other exceptions reach the caller.
        val config = try {
            Gson().fromJson<ZennoRioConfig>(
                params.toString(),
                object : TypeToken<ZennoRioConfig>() {}.type
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        } catch (e: JsonIOException) {
            e.printStackTrace()
            null
        }
        if (config != null) {
            val session = CGServiceLocator.get<CurrentGameSession>(CurrentGameSession::class.java)
            if (session != null) {
                session.setConfig(config)
            }
            // True means the text parsed, even if no session is registered and the config is
            // dropped.
            return true
        }
        return false
    }

    private fun handleGameInfo(params: Any?): Boolean {
        if (params == null) return false
        // Same parse rules as handleGameConfig, aimed at CGGamePrepareInfo.
        val info = try {
            Gson().fromJson<CGGamePrepareInfo>(
                params.toString(),
                object : TypeToken<CGGamePrepareInfo>() {}.type
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        } catch (e: JsonIOException) {
            e.printStackTrace()
            null
        }
        if (info != null) {
            val session = CGServiceLocator.get<CurrentGameSession>(CurrentGameSession::class.java)
            if (session != null) {
                session.setPrepareInfo(info)
            }
            // As with the config, true is returned whether or not a session took the info.
            return true
        }
        return false
    }
}
