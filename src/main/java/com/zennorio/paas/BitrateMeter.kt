/*
 * Turns successive cumulative byte counts and timestamps into a rate. update divides the change
 * since the previous sample, scaled by a factor chosen from unit, by the elapsed time. formatRate
 * prints the latest rate in a format picked by unit.
 */
package com.zennorio.paas

import java.util.Locale

internal class BitrateMeter(@JvmField val unit: Int) {
        @JvmField
        var lastBytes = 0.0
        @JvmField
        var lastTime = 0.0
        @JvmField
        var rate = 0.0
        @JvmField
        var unitFactor: Double

        init {
            unitFactor = when (unit) {
                1 -> 8000000.0
                2 -> 1000000.0
                4 -> 8.0
                else -> 1.0
            }
        }

        fun formatRate(): String {
            return when (unit) {
                1 -> String.format(Locale.ENGLISH, "%.2f", rate / 8 * 0.001)
                2 -> String.format(Locale.ENGLISH, "%.0f", rate)
                3 -> String.format(Locale.ENGLISH, "%.2f", rate * 1000)
                4, 5 -> String.format(Locale.ENGLISH, "%.2f", rate)
                6 -> String.format(Locale.ENGLISH, "%.4f", rate)
                else -> String.format(Locale.ENGLISH, "%.2f", rate)
            }
        }

        /**
         * When bytes falls below the previous sample, all three fields reset to zero, so the new
         * sample is measured from a zero baseline. Example with unit 4: samples (1000, 1.0) then
         * (3000, 2.0) give 2000 × 8 / 1.0 = 16000.
         */
        fun update(bytes: Double, time: Double) {
            if (bytes < lastBytes) {
                // Counter decreased: reset the accumulated values.
                lastBytes = 0.0
                lastTime = lastBytes
                rate = lastTime
            }
            if (lastTime >= 0 && time > lastTime) {
                rate = (bytes - lastBytes) * unitFactor / (time - lastTime)
            }
            lastBytes = bytes
            lastTime = time
        }

        companion object

}
