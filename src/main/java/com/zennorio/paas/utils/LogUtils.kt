/*
 * Writes log text to Logcat through Log.println. Every public method passes a priority, a tag and
 * its contents to write. write applies the switches and the priority filter, puts each content
 * item on its own line, and can prefix caller stack frames and add a border. Config is a single
 * shared instance, changed through getConfig() and its chained setters, and each change applies to
 * every call made after it.
 */
package com.zennorio.paas.utils

import android.util.Log

/**
 * Console logging of the client, switched and filtered through getConfig().
 */
object LogUtils {
    /**
     * Used whenever the tag passed in is null or empty.
     */
    private const val DEFAULT_TAG = "ZennoRio"

    class Config internal constructor() {
        internal var logSwitch = true
        internal var consoleSwitch = true
        internal var logHeadSwitch = true
        internal var borderSwitch = true
        /**
         * Android priorities rise from VERBOSE (2) through DEBUG, INFO and WARN to ERROR (6); a
         * filter of INFO drops DEBUG and VERBOSE calls.
         */
        internal var consoleFilter = Log.VERBOSE
        internal var stackDeep = 1
        internal var stackOffset = 0

        /**
         * Each setter returns this Config, so calls can be chained.
         */
        fun setLogSwitch(enabled: Boolean) = apply { logSwitch = enabled }
        fun setConsoleSwitch(enabled: Boolean) = apply { consoleSwitch = enabled }
        fun setLogHeadSwitch(enabled: Boolean) = apply { logHeadSwitch = enabled }
        fun setBorderSwitch(enabled: Boolean) = apply { borderSwitch = enabled }
        fun setConsoleFilter(priority: Int) = apply { consoleFilter = priority }
        fun setStackDeep(deep: Int) = apply { stackDeep = deep }
        fun setStackOffset(offset: Int) = apply { stackOffset = offset }
    }

    /**
     * The one Config that every call reads.
     */
    private val config = Config()

    @JvmStatic
    fun getConfig(): Config = config

    /**
     * log, logWithArgs, debug and debugTag all write at DEBUG; only their names differ.
     */
    @JvmStatic
    fun log(tag: String?, vararg contents: Any?) = write(Log.DEBUG, tag, contents)

    @JvmStatic
    fun logWithArgs(tag: String?, vararg contents: Any?) = write(Log.DEBUG, tag, contents)

    /**
     * print writes at VERBOSE, the lowest priority, so any filter above VERBOSE drops it.
     */
    @JvmStatic
    fun print(tag: String?, vararg contents: Any?) = write(Log.VERBOSE, tag, contents)

    @JvmStatic
    fun i(tag: String?, vararg contents: Any?) = write(Log.INFO, tag, contents)

    @JvmStatic
    fun debug(tag: String?, vararg contents: Any?) = write(Log.DEBUG, tag, contents)

    @JvmStatic
    fun debugTag(tag: String?, vararg contents: Any?) = write(Log.DEBUG, tag, contents)

    @JvmStatic
    fun error(tag: String?, vararg contents: Any?) = write(Log.ERROR, tag, contents)

    @JvmStatic
    fun errorTag(tag: String?, vararg contents: Any?) = write(Log.ERROR, tag, contents)

    private fun write(priority: Int, tag: String?, contents: Array<out Any?>) {
        // For example, with consoleFilter set to INFO, a debug() call (DEBUG, 3 < 4) returns here
        // and writes nothing.
        if (!config.logSwitch || !config.consoleSwitch || priority < config.consoleFilter) return
        // A null item prints as "null".
        val body = contents.joinToString("\n") { it.toString() }
        // The trailing newline starts the body on its own line, below the frames.
        val head = if (config.logHeadSwitch) callerFrames().joinToString("\n", postfix = "\n") else ""
        val text = if (config.borderSwitch) "┌────\n$head$body\n└────" else head + body
        Log.println(priority, if (tag.isNullOrEmpty()) DEFAULT_TAG else tag, text)
    }

    /** stackDeep frames of the caller, starting stackOffset frames above it. */
    private fun callerFrames(): List<String> {
        // Frames whose class name starts with LogUtils's name are skipped, including nested
        // classes and lambdas, so the first remaining frame is the code that called the logger.
        val frames = Throwable().stackTrace.dropWhile { it.className.startsWith(LogUtils::class.java.name) }
        // For example, stackOffset 1 and stackDeep 2 give the caller's caller and the frame above
        // it.
        return frames.drop(config.stackOffset).take(config.stackDeep).map {
            "${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})"
        }
    }
}
