/*
 * Builds Retrofit services: each function gets a builder from NetworkClientFactory for the base
 * URL and options given, builds it, and creates the service.
 */
package com.zennorio.paas

/**
 * Creates Retrofit services over the clients of NetworkClientFactory.
 */
object ApiFactory {
    fun <T> create(service: Class<T>, baseUrl: String): T =
        NetworkClientFactory.createRetrofitBuilder(baseUrl).build().create(service)

    fun <T> create(service: Class<T>, baseUrl: String, timeoutSeconds: Long, debug: Boolean, hasBackup: Boolean): T =
        NetworkClientFactory.createRetrofitBuilder(baseUrl, timeoutSeconds, debug, hasBackup).build().create(service)

    /**
     * Sets only the base URL and timeout, and leaves every other builder setting to
     * NetworkClientFactory.
     */
    fun <T> get(service: Class<T>, baseUrl: String, timeoutSeconds: Long): T =
        NetworkClientFactory.createRetrofitBuilder(baseUrl, timeoutSeconds).build().create(service)
}
