/*
 * Declares one Retrofit call that form-posts a "param" field to the root path, passing a URL in
 * the "custom_base_url" header.
 */
package com.zennorio.paas

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface BaseUrlApi {
    @FormUrlEncoded
    @POST("/")
    fun postToBaseUrl(
      @Header("custom_base_url") url: String,
      @Field("param") param: String
    ): Observable<ResponseBody>
}
