/*
 * String message types used in signalling, grouped as messages from the server, game control
 * messages and file messages. Each name is compared against the type string of the message, so the
 * value, not the constant's name, has to match what the other side sends.
 */
package com.jalsaro.data.event

object SignalEvent {
    //server
    const val SERVER_ANSWER = "_answer"
    const val SERVER_ICE_CONFIG = "ice"
    const val SERVER_OFFER = "_offer"
    const val SERVER_MAINTENANCE = "maintenance"
    const val SERVER_ICE_CANDIDATE = "_ice_candidate"
    const val SERVER_FOCUS = "input_focus"
    const val SERVER_SERVER_STATUS = "serverStatus"
    const val SERVER_MSG_FROM_GAME = "msgFromGame"
    const val SERVER_MOUSE_LOCK_STATE = "mouseLockAction"
    /**
     * The value here is "notification", not a word containing "error", so only the value can be
     * matched against.
     */
    const val SERVER_ERROR = "notification"
    const val SERVER_SESSION_REPLY = "userIp"

    //game
    const val GAME_STOP = "stopGame"
    const val GAME_RESTART = "restartGame"
    const val GAME_CLIPBOARD_TEXT = "clipboardText"
    /**
     * The value here is "session", which is unlike the constant's name.
     */
    const val GAME_CLIENT_FLAG = "session"
    const val GAME_ARCHIVE_DELETABLE = "enableArchiveDelete"
    const val GAME_SCREEN_RATIO = "screen_ratio"
    const val GAME_STREAM_SWITCH = "stream_switch"
    const val GAME_FIRST_FRAME_RECEIVED = "frameReceived"
    const val GAME_MOBILE_LOGIN = "mobileGameLogin"
    const val GAME_VIDEO_QUALITY="setVideoQuality"
    //file
    const val IMG_FILES = "imgFiles"
    /**
     * These file message names are plain strings, with no leading underscore like the server
     * answer, offer and candidate names.
     */
    const val CG_FILE = "cgFile"
    const val SCREENCAP = "screencap"
    const val DOWNLOAD_FILE = "downloadFile"
    const val QUERYCG_FILES = "queryCgFiles"

}
