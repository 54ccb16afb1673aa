/*
 * OkHttp interceptor that works only when UrlConfig has a backup host. It rewrites each request to
 * the current base host and retries once after two seconds on a failure or a non-200 reply. If the
 * retry also fails, it resends to the backup host and swaps UrlConfig's domains. Without a backup
 * host, requests pass through untouched.
 */
package com.zennorio.paas.net.interceptor

import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.Logs
import com.zennorio.paas.net.base.UrlConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class ChangeDomainInterceptor : Interceptor {
    val TAG = "ChangeDomainInterceptor"
    private val retryDelay: Long = 2000

    override fun intercept(chain: Interceptor.Chain): Response? {
        return doRequest(chain, true)
    }

    private fun checkException(exception: Exception?): Boolean {
        if (exception == null)
            return false

        // Cancelled calls are not counted as failures, so they never trigger a retry or a domain
        // switch.
        if (exception is IOException && exception.message?.contains("Canceled") == true) {
            Logs.log(TAG, "Is Canceled , ignore exception ")
            return false
        }

        Logs.log(TAG, "request throw exception:$exception")
        return true
    }

    private fun doRequest(chain: Interceptor.Chain, isRetry: Boolean): Response? {
        val oriRequest = chain.request()
        val oriDomain = oriRequest.url().host()

        val realDomain = UrlConfig.checkChangeHost(oriDomain)

        Logs.log(TAG, "ori: $oriDomain real: $realDomain")

        UrlConfig.getBackUpHost()?.let { backUpHost ->
            var response: Response? = null
            val fixedDomainRequest =
                if (realDomain != null) generateChangedDomainRequest(oriRequest, realDomain) else oriRequest
            // Proceeds through the internal chain with its transmitter so the exchange can be
            // released when no response arrives.
            val realChain = chain as RealInterceptorChain
            val transmitter = realChain.transmitter()
            var throwable: Exception? = null
            try {
                response = realChain.proceed(fixedDomainRequest, transmitter, null)
            } catch (e: IOException) {
                throwable = e
            } catch (e: RuntimeException) {
                throwable = e
            } finally {
                if (response == null) transmitter.exchangeDoneDueToException()
            }

            // Retry on a thrown exception only while the network is up, or on any reply other than
            // 200, e.g. a 302 or a 500.
            val needRetry =
                (AndroidUtils.isNetworkAvailable() && checkException(throwable))
                || (response != null && response.code() != 200)

            if (needRetry) {
                Logs.log(TAG, "url: ${fixedDomainRequest.url()}" + " code: " + response?.code())
                // On the first pass only, it sleeps and then recurses with isRetry false, so there
                // is at most one retry; the host is recomputed from the chain's request.
                if (isRetry) {
                    Logs.log(TAG, "retry request")
                    response?.close()
                    Thread.sleep(retryDelay)
                    return doRequest(chain, false)
                }
            } else {
                // No retry is wanted but an exception exists (offline or cancelled), so it is
                // rethrown.
                if (throwable != null) throw throwable
            }

            val domain = fixedDomainRequest.url().host()
            // Reached with needRetry true only after the retry has failed. It switches to the
            // backup host unless the request targets the log host or the backup host already.
            if (!UrlConfig.isLogUrl(domain) && needRetry && domain != backUpHost) {
                // 如果请求的不是日志域名,尝试切换备份域名
                val backupRequest = generateChangedDomainRequest(fixedDomainRequest, backUpHost)
                UrlConfig.switchDomain()
                response?.close()
                response = chain.proceed(backupRequest)
            }

            // Covers a failed retry that was not switched: with no response, the caught exception
            // is rethrown.
            if (response == null && throwable != null) {
                throw throwable
            }
            return response
        }

        return chain.proceed(oriRequest)
    }

    /**
     * Only the host changes; scheme, port, path and query are copied, so a base URL's port stays
     * on the backup host.
     */
    private fun generateChangedDomainRequest(oriRequest: Request, realDomain: String): Request {
        Logs.log(
                "generateChangedDomainRequest",
                "request:${oriRequest.url()},realDomain:$realDomain"
        )
        return oriRequest.newBuilder()
                .run {
                    this.url(oriRequest.url()
                            .newBuilder()
                            .host(realDomain)
                            .build())
                }
                .build()
    }
}
