/*
 * Gson-mapped model of a game-preparation response: queue position, containers in use, user level
 * and a nested game description whose engine block holds streaming connection settings. Data flows
 * from JSON into CGGamePrepareInfo, then GameInfo, then EngineInfo. EngineInfo's remark string is
 * itself JSON and is decoded on demand into ExtraInfo and its tokens. The companion constants give
 * numeric queue-state codes.
 */
package com.zennorio.paas.service.entiny

import com.zennorio.paas.net.base.BaseData
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * Every property is nullable with a null default, so any key missing from the response simply
 * stays null.
 */
class CGGamePrepareInfo : BaseData(), Serializable {
    /**
     * Gson matches the JSON key in the annotation, not the Kotlin name, so the property can be
     * renamed freely but the annotation string must not change.
     */
    @SerializedName("gameUsedNum")
    var containerInUseNum: List<String>? = null

    /**
     * 所处排队队列的index
     */
    @SerializedName("index")
    var index: Int? = null

    /**
     * 游戏信息
     */
    @SerializedName("gameInfo")
    var gameInfo: GameInfo? = null
    /**
     * 用户身份等级
     */
    @SerializedName("ulevel")
    var userLevel: Int? = null

    /**
     * The constructor parameters have no defaults, so Gson fills the fields by reflection without
     * running Kotlin initialisers; every field is nullable, so absent keys come through as null.
     */
    data class GameInfo(
        @SerializedName("game_name")
        var gameName: String?,
        @SerializedName("game_package")
        var gamePackage: String?,
        @SerializedName("gid")
        var gid: String?,
        @SerializedName("osdkInfo")
        var engineInfo: EngineInfo?,
    ) : Serializable {

        /**
         * Gson matches keys case-sensitively, so accessKey and AccessKey land in different fields.
         * bizId has no annotation and is matched by its own field name.
         */
        data class EngineInfo(
            @SerializedName("perType")
            var perType: String?,
            @SerializedName("gameId")
            var gameId: String?,
            @SerializedName("accessKey")
            var accessKey: String?,
            @SerializedName("appchannel")
            var appchannel: String?,
            @SerializedName("bid")
            var bid: String?,
            @SerializedName("archive")
            var archive: Boolean?,
            @SerializedName("remark")
            var remark: String?,
            @SerializedName("cid")
            var cid: String?,
            @SerializedName("appSecret")
            var appSecret: String?,
            @SerializedName("appKey")
            var appKey: String?,
            @SerializedName("desKey")
            var desKey: String?,
            @SerializedName("sid")
            var sid: Int?,
            @SerializedName("groupId")
            var groupId: Int?,
            @SerializedName("appId")
            var appId: String?,
            @SerializedName("signalUrl")
            var signalUrl: String?,
            @SerializedName("turnUrl")
            var turnUrl: String?,
            @SerializedName("turnUser")
            var turnUser: String?,
            @SerializedName("turnPwd")
            var turnPwd: String?,
            @SerializedName("forceH264")
            var forceH264: Boolean?,
            @SerializedName("forceSoftware")
            var forceSoftware: Boolean?,
            @SerializedName("pinCode")
            var pinCode: String?,
            @SerializedName("type")
            var type: Int?,
            @SerializedName("quality")
            var highQuality: String?,
            @SerializedName("AccessKey")
            var wrAccessKey: String?,
            var bizId: String?,
            @SerializedName("AccessKeySecret")
            var accessKeySecret: String?,
            @SerializedName("assignDecoder")
            var assignDecoder: String?
        ) : Serializable {
            // Parsed lazily from the remark JSON on first access
            var yjRemark: ExtraInfo? = null
                get() {
                    // Only a non-null result is cached. A null remark or a failed parse leaves the
                    // field null, so the parse is attempted again on every read.
                    if (field == null) {
                        field =
                            remark?.let {
                                try {
                                    // A new Gson instance is built for each parse, and the type
                                    // token resolves to the plain ExtraInfo class.
                                    Gson().fromJson<ExtraInfo>(remark, object : TypeToken<ExtraInfo>() {}.type)
                                } catch (e: JsonSyntaxException) {
                                    // Parse errors are printed and swallowed, so callers see null
                                    // rather than an exception.
                                    e.printStackTrace()
                                    null
                                } catch (e: JsonIOException) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                    }
                    return field
                }

            // Every parameter has a default, so Kotlin generates a no-argument constructor that
            // Gson uses, and those defaults apply to keys that are absent.
            data class ExtraInfo(
                @SerializedName("mpId")
                var mpId: String? = null,
                @SerializedName("creatorTokenId")
                var creatorTokenId: String? = null,
                @SerializedName("tokens")
                var tokens: List<Token>? = null
            ) : Serializable {

                /**
                 * With the generated no-argument constructor, a token lacking controlId keeps 0
                 * instead of being null.
                 */
                data class Token(
                    @SerializedName("tokenId")
                    var tokenId: String? = null,
                    @SerializedName("controlId")
                    var controlId: Int = 0,
                    @SerializedName("accountId")
                    var accountId: String? = null,
                    @SerializedName("session")
                    var session: String? = null,
                ) : Serializable
            }
        }
    }

    /**
     * These are the queue-state codes: 1 means queuing, 2 means entering the game and 3 means the
     * queue failed.
     */
    companion object {
        /**
         * 排队状态
         */
        const val STATE_QUEUING = 1

        /**
         * 成功状态
         */
        const val STATE_ENTER_GAME = 2

        /**
         * 失败状态
         */
        const val STATE_QUEUE_FAILURE = 3
    }
}
