/*
 * Keeps a process-wide Application reference and derives display and codec facts from it. The
 * cutout methods read the default display's cutout rects on Android Q and later. They return 0
 * when application is null, when the OS is older, or when not exactly one side is nonzero.
 * hasMtkCodec does not use application and scans the platform codec list instead.
 */
package com.zennorio.paas

import android.app.Application
import android.content.Context
import android.media.MediaCodecList
import android.os.Build
import android.view.WindowManager

object DisplayHelper {
  /**
   * SessionMessageConsumer also reads this field, and it sends width and height as 0 while the
   * field is null.
   */
  @JvmField
  var application: Application? = null
  @JvmField
  val sharedBuffer = ByteArray(0x10)
  @JvmField
  val tempBuffer = ByteArray(0x10)

  // Returns the cutout height when exactly one side of the display reports a cutout.
  fun getCutoutHeigth(): Int {
    var result = 0
    if (application != null) {
      val display = (application!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val left = display.cutout?.boundingRectLeft?.height()
        val top = display.cutout?.boundingRectTop?.height()
        val right = display.cutout?.boundingRectRight?.height()
        val bottom = display.cutout?.boundingRectBottom?.height()
        // Counts the sides that are missing or nonzero. With no cutout all four values are null,
        // so count is 4 and the result stays 0.
        val count = listOf(left, top, right, bottom).count { it == null || it != 0 }
        if (count == 1 && left != null) {
          // With three zeros the XOR equals the one nonzero side. For example, left 0, top 80,
          // right 0 and bottom 0 give 80.
          result = left xor (top ?: 0) xor (right ?: 0) xor (bottom ?: 0)
        }
      }
    }

    return result
  }

  // Returns the cutout width when exactly one side of the display reports a cutout.
  fun getCutoutWidth(): Int {
    var result = 0
    if (application != null) {
      val display = (application!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val left = display.cutout?.boundingRectLeft?.width()
        val top = display.cutout?.boundingRectTop?.width()
        val right = display.cutout?.boundingRectRight?.width()
        val bottom = display.cutout?.boundingRectBottom?.width()
        val count = listOf(left, top, right, bottom).count { it == null || it != 0 }
        if (count == 1 && left != null) {
          result = left xor (top ?: 0) xor (right ?: 0) xor (bottom ?: 0)
        }
      }
    }

    return result
  }

  /**
   * True only on Android N or older, when some decoder handling video/avc or video/hevc has a name
   * starting with OMX.MTK, ignoring case. Encoders are skipped.
   */
  fun hasMtkCodec(): Boolean {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
      return false
    }

    val codecCount = MediaCodecList.getCodecCount()
    var index = 0
    while (index < codecCount) {
      val codecInfo = MediaCodecList.getCodecInfoAt(index)
      if (codecInfo.isEncoder) {
        ++index
        continue
      }

      if (!codecInfo.getSupportedTypes().contains("video/avc") && !codecInfo.getSupportedTypes()
          .contains("video/hevc")
      ) {
        ++index
        continue
      }

      if (codecInfo.getName().startsWith("OMX.MTK", true)) {
        return true
      }

      ++index
    }

    return false
  }
}
