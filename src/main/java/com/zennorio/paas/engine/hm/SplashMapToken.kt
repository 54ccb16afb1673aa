/*
 * Gson type token for the splash activity's extra, read as a String map.
 */
package com.zennorio.paas.engine.hm

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class SplashMapToken: TypeToken<HashMap<String?, String?>?>()
