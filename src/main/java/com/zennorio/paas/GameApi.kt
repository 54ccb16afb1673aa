/*
 * Declares the game-session HTTP endpoints as Retrofit POST calls. Each takes a caller-supplied
 * TIME-STAMP header value and a body already encoded as one String. Results arrive as RxJava
 * Observables: raw strings for getGameId, getPlayUrl and ping, and CGGamePrepareInfo for
 * controlGame, joinGame and prepare. The cancel, hang, live and similar action calls return
 * BaseData, and the rest return list, queue, container-count or status models. Several method
 * names differ from their paths, so find an endpoint by its @POST value.
 */
package com.zennorio.paas

import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.service.entiny.CGGamePrepareInfo
import com.zennorio.paas.service.entiny.CGGameQueueInfo
import com.zennorio.paas.service.entiny.CGGameStatusInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GameApi {
  @POST("getGameId")
  fun getGameId(@Header("TIME-STAMP") time: String, @Body body: String): Observable<String>

  @POST("controlGame")
  fun controlGame(
    @Header("TIME-STAMP") time: String,
    @Body body: String,
  ): Observable<CGGamePrepareInfo>

  @POST("joinGame")
  fun joinGame(@Header("TIME-STAMP") time: String, @Body body: String): Observable<CGGamePrepareInfo>

  /**
   * Posts to the startGame path, not to a prepare path.
   */
  @POST("startGame")
  fun prepare(@Header("TIME-STAMP") time: String, @Body body: String): Observable<CGGamePrepareInfo>

  /**
   * Returns a list of strings rather than a wrapped model.
   */
  @POST("testDownload")
  fun testDownload(@Header("TIME-STAMP") time: String, @Body body: String): Observable<List<String>>

  @POST("getPlayUrl")
  fun getPlayUrl(@Header("TIME-STAMP") time: String, @Body body: String): Observable<String>

  @POST("yuanjingModifyControl")
  fun modifyYuanjingControl(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("domainList")
  fun getDomainList(@Header("TIME-STAMP") time: String, @Body body: String): Observable<List<CGGameRegionInfo>>

  @POST("lineNums")
  fun getLineNums(@Header("TIME-STAMP") time: String, @Body body: String): Observable<CGGameQueueInfo>

  /**
   * Shares the ContainerStats result type with getGamePerTypeNums, although the two paths differ.
   */
  @POST("getContainerNums")
  fun getContainerNums(@Header("TIME-STAMP") time: String, @Body body: String): Observable<ContainerStats>

  @POST("getGamePerTypeNums")
  fun getGamePerTypeNums(@Header("TIME-STAMP") time: String, @Body body: String): Observable<ContainerStats>

  @POST("cancelGame")
  fun cancelGame(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("cancelHang")
  fun cancelHang(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("setHang")
  fun setHang(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("privilinResetExpirationTime")
  fun resetExpirationTime(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("agreeGame")
  fun agreeGame(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("outLine")
  fun outLine(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("userStatus")
  fun getUserStatus(@Header("TIME-STAMP") time: String, @Body body: String): Observable<CGGameStatusInfo>

  @POST("ping")
  fun ping(@Header("TIME-STAMP") time: String, @Body body: String): Observable<String>

  @POST("startGameLive")
  fun startGameLive(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>

  @POST("stopGameLive")
  fun stopGameLive(@Header("TIME-STAMP") time: String, @Body body: String): Observable<BaseData>
}
