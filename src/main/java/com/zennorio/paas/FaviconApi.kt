/*
 * Declares a Retrofit GET of favicon.ico.json with one "param" query value.
 */
package com.zennorio.paas

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface FaviconApi {
  @GET("favicon.ico.json")
  fun fetchFavicon(@Query("param") param: String): Observable<String>
}
