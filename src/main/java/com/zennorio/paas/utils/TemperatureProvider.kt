package com.zennorio.paas.utils

import android.content.Context
import io.reactivex.Observable
import java.io.File

/**
 * Reads the CPU temperature from the kernel's thermal zones.
 */
class TemperatureProvider(@Suppress("UNUSED_PARAMETER") context: Context) {

    class Reading(private val value: String) {
        fun rawValue(): String = value
    }

    /** The first thermal zone that can be read; an error when none can. */
    fun readTemperature(): Observable<Reading> = Observable.fromCallable {
        val zones = File("/sys/class/thermal").listFiles { f -> f.name.startsWith("thermal_zone") }.orEmpty()
        zones.sortedBy { it.name }.firstNotNullOfOrNull { zone ->
            runCatching { File(zone, "temp").readText().trim() }.getOrNull()?.takeIf { it.isNotEmpty() }
        }?.let { Reading(it) } ?: throw IllegalStateException("no thermal zone")
    }

    /** Degrees Celsius; zones that report millidegrees ("45000") are scaled down. Null when unparseable. */
    fun parseTemperature(raw: String): Float? {
        val value = raw.toFloatOrNull() ?: return null
        return if (value > 1000) value / 1000 else value
    }
}
