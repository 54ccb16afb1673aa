/*
 * Measures TCP connect latency to a domain's first resolved address and reports the average delay
 * and failure ratio through a listener. start posts a message to a dedicated handler thread. That
 * thread checks network availability, resolves the domain and runs pingCount timed connects to the
 * first address, sending failures to onError. Each slot of pingTimes holds elapsed milliseconds,
 * -1 for a connect timeout or -2 for another I/O error. release stops the thread and drops the
 * listener.
 */
package com.zennorio.paas

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Ping 工具, 用于测试和使用方服务器连接的时延等信息
 */
internal class PingTester(
    context: Context?,
    mDomain: String,
    connTimes: Int,
    port: Int = 80,
    theListener: PingListener?
) {
    /**
     * 测量结果回调
     */
    interface PingListener {
        /**
         * PING 连接测试结束，回调测试结果（平均时延、失败比）用以判断网络质量。
         * @param delay 平均时延，单位毫秒，没有成功的连接时为 -1
         * @param lossPercentage 未成功连接的比例，如 0.5 为 50%
         */
        fun onResult(delay: Long, lossPercentage: Float)
        /**
         * 连接错误
         */
        fun onError()
    }

    /**
     * 连接超时阈值（毫秒），每次超时后增加 500
     */
    private var timeoutMillis = 500
    /**
     * 连接测试次数
     */
    private var pingCount = 5
    /**
     * 连接测试间隔
     */
    private var intervalMillis = 1000
    /**
     * Sized to pingCount; setPingCount replaces both together so the index loops in pingAddress
     * stay in range.
     */
    private var pingTimes: LongArray = LongArray(pingCount)
    private val domain: String
    private var resolvedAddresses: Array<InetAddress>? = null
    /**
     * Text forms of resolved addresses. Cleared before each run, and pingAddress refuses to run
     * without a first entry.
     */
    private var ips: MutableList<String>? = null
    private var connectivityManager: ConnectivityManager? = null
    private var handlerThread: HandlerThread? = null
    private var listener: PingListener? = null
    private val port: Int
    private val handler: Handler?

    init {
        domain = mDomain
        this.port = port
        setPingCount(connTimes)
        listener = theListener
        ips = ArrayList()
        val manager = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
        // Casting a null result to the non-null type throws, so construction needs a context whose
        // service lookup succeeds.
        connectivityManager = manager as ConnectivityManager
        handlerThread = HandlerThread("ping")
        handlerThread!!.start()
        val handlerLooper = handlerThread?.looper
        // All resolution and socket work runs on the "ping" thread. start posts message 0 to it.
        handler = object : Handler(handlerLooper!!) {
            override fun handleMessage(msg: Message) {
                // Only message 0 starts work, and the address list is emptied first so each run
                // starts fresh.
                if (msg.what == 0) {
                    ips?.clear()
                    runPingTask()
                }
            }
        }
    }

    private fun runPingTask() {
        // An empty domain ends the run without calling either onResult or onError.
        if (TextUtils.isEmpty(domain)) return
        if (isNetworkAvailable) {
            resolveDomain(domain)
            checkAndPing()
        } else {
            listener?.onError()
        }
    }

    /**
     * Pending start messages are removed before the looper quits. A run already in progress
     * continues, but its listener calls become no-ops once the listener is null.
     */
    fun release() {
        synchronized(PingTester::class.java) {
            connectivityManager = null
            handler?.removeMessages(0)
            if (null != handlerThread) {
                val handlerLooper = handlerThread?.looper
                if (handlerLooper != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handlerLooper.quitSafely()
                    } else {
                        handlerLooper.quit()
                    }
                }
            }
            handlerThread = null
            listener = null
            if (null != ips) {
                ips!!.clear()
                ips = null
            }
            connectivityManager = null
        }
    }

    fun start() {
        handler?.sendEmptyMessage(0)
    }

    /**
     * 设置循环次数
     */
    fun setPingCount(connTimes: Int) {
        // Reallocates pingTimes to the new size. With a count of zero no attempt runs, the loss
        // ratio becomes 0/0 (NaN) and the delay -1.
        pingCount = connTimes
        pingTimes = LongArray(connTimes)
    }

    /**
     * 每次循环时间间隔(毫秒)
     */
    fun setIntervalMillis(delay: Int) {
        intervalMillis = delay
    }

    /**
     * False after release, when no active network is reported, or when the query throws.
     */
    private val isNetworkAvailable: Boolean
        get() {
            if (connectivityManager == null) return false
            try {
                val networkInfo = connectivityManager?.activeNetworkInfo
                if (null != networkInfo && networkInfo.isAvailable) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

    /**
     * Only the first resolved address is probed. The result is always false; onError fires when
     * resolution produced nothing or pingAddress gave up.
     */
    private fun checkAndPing(): Boolean {
        var isStartOK = true
        val addresses = resolvedAddresses
        val ipList = ips
        if (null == addresses || null == ipList || addresses.size < 1) {
            isStartOK = false
        }
        if (isStartOK) {
            if (!pingAddress(addresses!![0], ipList!!.getOrNull(0))) {
                listener?.onError()
            }
        } else {
            listener?.onError()
        }
        return false
    }

    /**
     * A failed lookup is retried once, and only when it took longer than 10000 ms. On success the
     * first address's text is added to ips.
     */
    private fun resolveDomain(domain: String): Boolean {
        val ipResultMap = resolveHost(domain)
        val useT = ipResultMap["useTime"] as String?
        resolvedAddresses = ipResultMap["remoteInet"] as Array<InetAddress>?
        if (null != resolvedAddresses) {
            ips?.add(resolvedAddresses!![0].hostAddress)
            return true
        } else {
            if (null != useT && useT.toInt() > 10000) {
                // 重试一次
                val ipResultMapRetry = resolveHost(domain)
                resolvedAddresses = ipResultMapRetry["remoteInet"] as Array<InetAddress>?
                if (null != resolvedAddresses) {
                    ips?.add(resolvedAddresses!![0].hostAddress)
                    return true
                }
            }
            return false
        }
    }

    /**
     * @param domain 待解析的域名
     * @return key{remoteInet}:解析到的地址, key{useTime}:访问DNS-cost时间
     */
    private fun resolveHost(domain: String): MutableMap<String, Any?> {
        // Elapsed time is stored as a decimal string under useTime in both outcomes. Only
        // UnknownHostException is caught, so other lookup exceptions propagate to the handler
        // thread.
        val resultMap: MutableMap<String, Any?> =
            HashMap()
        val t0 = System.currentTimeMillis()
        var remoteInet: Array<InetAddress>? = null
        try {
            remoteInet = InetAddress.getAllByName(domain)
            resultMap["remoteInet"] = remoteInet
            val useTimE = System.currentTimeMillis() - t0
            resultMap["useTime"] = "" + useTimE
        } catch (e: UnknownHostException) {
            resultMap["remoteInet"] = null
            val useTimE = System.currentTimeMillis() - t0
            resultMap["useTime"] = "" + useTimE
            e.printStackTrace()
        }
        return resultMap
    }

    private fun pingAddress(inetAddress: InetAddress?, nCp: String?): Boolean {
        if (null == inetAddress || null == nCp) {
            return false
        }
        // Stops early and returns false without onResult when two consecutive attempts both time
        // out (-1) or both hit an I/O error (-2); a -1 next to a -2 does not stop it. Example with
        // five attempts 40, -1, 60, -2, 50: three succeed, loss is 2/5 = 0.4, average (40+60+50)/3
        // = 50.
        var errCode = 0
        val remoteSockAddr = InetSocketAddress(inetAddress, port)
        for (index in 0 until pingCount) {
            measureConnect(remoteSockAddr, index)
            // 检测是否超时或连接出错，若连续两次则认为连接不可用
            if (pingTimes[index] == -1L) {
                // Nothing resets this value, so the longer timeout carries over to later attempts
                // and later runs.
                timeoutMillis += 500
                if (index > 0 && pingTimes[index - 1] == -1L) {
                    errCode = -1
                    break
                }
            } else
            if (pingTimes[index] == -2L) {
                if (index > 0 && pingTimes[index - 1] == -2L) {
                    errCode = -2
                    break
                }
            }
        }
        if (errCode == -1 || errCode == -2) {
            return false
        }
        // 非超时情况下，计算超时比
        var sumTimes: Long = 0
        var okTimes = 0
        for (index in 0 until pingCount) {
            if (pingTimes[index] > 0) {
                sumTimes += pingTimes[index]
                ++okTimes
            }
        }
        val timeoutPercent = (pingCount - okTimes).toFloat() / pingCount.toFloat()
        // Integer division truncates the average.
        val averageTime = if (okTimes > 0) sumTimes / okTimes else -1
        listener?.onResult(averageTime, timeoutPercent)
        return true
    }

    /*测量一次 TCP 连接所用时长*/
    private fun measureConnect(addr: InetSocketAddress, index: Int) {
        // Writes elapsed wall-clock milliseconds into pingTimes[index], or -1 on timeout and -2 on
        // any other IOException. The socket is closed whichever way the connect ends.
        val socket = Socket()
        try {
            val tS = System.currentTimeMillis()
            socket.connect(addr, timeoutMillis)
            val tE = System.currentTimeMillis()
            pingTimes[index] = tE - tS
        } catch (e: SocketTimeoutException) {
            pingTimes[index] = -1
            e.printStackTrace()
        } catch (e: IOException) {
            pingTimes[index] = -2
            e.printStackTrace()
        } finally {
            try {
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
