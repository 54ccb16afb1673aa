/*
 * Wraps java.util.Timer to run a callback after a start delay and then every period milliseconds,
 * and each Interval holds at most one timer. Both start methods stop any running timer first, and
 * stop cancels it and resets the tick counter. Callbacks run on the timer's own thread.
 */
package com.zennorio.paas.utils

import java.util.Timer
import java.util.TimerTask

class TimerInterval {
    class Interval(
        private val startDelay: Long,
        private val period: Long
    ) {

        private var timer: Timer? = null
        private var tickCount: Long = 0L

        fun startTicking(action: (Long) -> Unit) {
            stop()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // Passes 0, 1, 2 and so on, counting from the last stop.
                        action.invoke(tickCount++)
                    }
                }, startDelay, period)
            }
        }

        fun startWithTask(action: (TimerTask) -> Unit) {
            stop()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        action.invoke(this)
                    }
                }, startDelay, period)
            }
        }

        fun stop() {
            tickCount = 0L
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }

    companion object {
        fun createInterval(startDelay: Long, period: Long): Interval {
            return Interval(startDelay, period)
        }
    }
}
