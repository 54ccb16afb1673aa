/*
 * Once, at first use, it builds lists of decoder-name prefixes from Build values such as hardware,
 * brand, device, manufacturer and API level. It then uses those lists to write low-latency keys
 * into a MediaFormat for a named decoder. Decoder names are matched by case-insensitive prefix
 * through isDecoderInList. configure sets the two flags that setDecoderLowLatencyOptions reads, so
 * a flag change only affects calls made after it. A volatile decode error count is also kept, and
 * updateDecErrorNum replaces it.
 */
package com.jalsaro.core

import android.media.MediaFormat
import android.os.Build

internal object MediaCodecDecoderHelper {
    @Volatile
    var decodeErrorCounter: Long = 0

    /**
     * Worked out once, when the object is first used, by comparing Build.HARDWARE with two fixed
     * names; the init block reads it to decide whether the software decoder prefixes are
     * blacklisted.
     */
    val IS_EMULATOR = Build.HARDWARE == "ranchu" || Build.HARDWARE == "cheets"

    private val initialized = false

    private val isAdreno620 = false

    private val isLowEndSnapdragon = false

    // Open scene for low latency
    private var openSceneForLowLatency: Boolean = true

    // Open scene for cloudPC
    private var openSceneForCloudPc: Boolean = true

    private val directSubmitPrefixes = mutableListOf(
            "omx.qcom",
            "omx.sec",
            "omx.exynos",
            "omx.intel",
            "omx.brcm",
            "omx.TI",
            "omx.arc",
            "omx.nvidia",
            "c2."
    )
    private val refFrameInvalidationAvcPrefixes = mutableListOf<String>()
    private val refFrameInvalidationHevcPrefixes = mutableListOf<String>()

    private val spsFixupBitstreamFixupDecoderPrefixes: MutableList<String>
    private val baselineProfileHackPrefixes: MutableList<String>

    private val blacklistedAdaptivePlaybackPrefixes: MutableList<String>

    private val constrainedHighProfilePrefixes: MutableList<String>

    private val preferredDecoders: MutableList<String>
    private val whitelistedHevcDecoders: MutableList<String>
    private val deprioritizedHevcDecoders: MutableList<String>

    private val blacklistedDecoderPrefixes: MutableList<String>

    // Decoders that support max operating rate
    private val qualcommDecoderPrefixes: MutableList<String>

    // Kirin (Huawei) decoder prefixs
    private val kirinDecoderPrefixes: MutableList<String>

    // Exynos decoder prefixes
    private val exynosDecoderPrefixes: MutableList<String>

    private val blacklisted49FpsDecoderPrefixes = mutableListOf<String>()
    private val blacklisted59FpsDecoderPrefixes = mutableListOf<String>()

    /**
     * Runs once, on first access to the object, so every list reflects the Build values read at
     * that moment and these device checks are never repeated.
     */
    init {
        preferredDecoders = mutableListOf<String>()
        whitelistedHevcDecoders = mutableListOf<String>()
        deprioritizedHevcDecoders = mutableListOf<String>()
        blacklistedDecoderPrefixes = mutableListOf<String>()
        // Software decoders are only allowed on emulators
        if (!IS_EMULATOR) {
            blacklistedDecoderPrefixes.add("omx.google")
            blacklistedDecoderPrefixes.add("AVCDecoder")
        }
        // This brand check is case-sensitive, unlike the DEVICE and MANUFACTURER checks below,
        // which use equalsIgnoreCase.
        if (!Build.BRAND.equals("Android-x86")){
            blacklistedDecoderPrefixes.add("OMX.ffmpeg")
        }
    

        // These two prefixes sit outside the IS_EMULATOR check, so they are blacklisted on every
        // device, emulators included.
        blacklistedDecoderPrefixes.add("OMX.qcom.video.decoder.hevcswvdec")
        blacklistedDecoderPrefixes.add("OMX.SEC.hevc.sw.dec")

        spsFixupBitstreamFixupDecoderPrefixes = mutableListOf<String>()
        spsFixupBitstreamFixupDecoderPrefixes.add("omx.nvidia")
        spsFixupBitstreamFixupDecoderPrefixes.add("omx.qcom")
        spsFixupBitstreamFixupDecoderPrefixes.add("omx.brcm")
        baselineProfileHackPrefixes = mutableListOf<String>()
        baselineProfileHackPrefixes.add("omx.intel")

        blacklistedAdaptivePlaybackPrefixes = mutableListOf<String>()
        blacklistedAdaptivePlaybackPrefixes.add("omx.intel")
        blacklistedAdaptivePlaybackPrefixes.add("omx.mtk")

        constrainedHighProfilePrefixes = mutableListOf<String>()
        constrainedHighProfilePrefixes.add("omx.intel")

        // Only the first of the two hardware names behind IS_EMULATOR puts "omx.google" on the
        // HEVC whitelist.
        if (Build.HARDWARE == "ranchu") {
            whitelistedHevcDecoders.add("omx.google")
        }

        whitelistedHevcDecoders.add("omx.exynos")

        // equalsIgnoreCase is the extension from MediaCodecDecoderHelperKt, so "Darcy" matches as
        // well as "darcy".
        if (Build.DEVICE.equalsIgnoreCase("darcy")) {
            whitelistedHevcDecoders.add("omx.nvidia")
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            whitelistedHevcDecoders.add("omx.mtk")
        }

        // A device can meet both the MANUFACTURER rule and this rule, and lists keep repeats, so
        // "omx.mtk" may appear twice; prefix matching gives the same result either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.DEVICE.startsWith("BRAVIA_")) {
                whitelistedHevcDecoders.add("omx.mtk")
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            whitelistedHevcDecoders.add("omx.amlogic")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          whitelistedHevcDecoders.add("omx.realtek")
        }

        whitelistedHevcDecoders.add("c2.")

        // The 59 fps entry is nested, so it needs both an API level below 28 and a device name
        // starting with "BRAVIA_ATV3"; the 49 fps entry needs only the API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            blacklisted49FpsDecoderPrefixes.add("omx.mtk")

            if (Build.DEVICE.startsWith("BRAVIA_ATV3")) {
                blacklisted59FpsDecoderPrefixes.add("omx.mtk")
            }
        }

        qualcommDecoderPrefixes = mutableListOf()
        qualcommDecoderPrefixes.add("omx.qcom")
        qualcommDecoderPrefixes.add("c2.qti")
        
        kirinDecoderPrefixes = mutableListOf()
        kirinDecoderPrefixes.add("omx.hisi")

        exynosDecoderPrefixes = mutableListOf()
        exynosDecoderPrefixes.add("omx.exynos")
    }


    /**
     * The result is true only from API 23 onward and only for a name that matches a
     * qualcommDecoderPrefixes entry. For example, "c2.qti.avc.decoder" gives true on API 30 and
     * false on API 22.
     */
    private fun decoderSupportsMaxOperatingRate(decoderName: String): Boolean {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isDecoderInList(qualcommDecoderPrefixes, decoderName))
    }

    // Case-insensitive prefix match against the list
    private fun isDecoderInList(decoderList: List<String>, decoderName: String): Boolean {
        // The length guard keeps substring from throwing on names shorter than the prefix. For
        // example, "OMX.hisi.video.decoder" against "omx.hisi": the name's first 8 characters
        // "OMX.hisi" equal the prefix when case is ignored, so the result is true. An empty list
        // returns false.
        for (badPrefix in decoderList) {
            if (decoderName.length >= badPrefix.length && decoderName.substring(0, badPrefix.length)
                            .equals(badPrefix, ignoreCase = true)
            ) {
                return true
            }
        }
        return false
    }


    // Open scene
    fun configure(openSceneForLowLatency: Boolean, openSceneForCloudPc: Boolean) {
        // Both fields start as true, so low-latency keys are written until a call here turns
        // openSceneForLowLatency off.
        this.openSceneForLowLatency = openSceneForLowLatency
        this.openSceneForCloudPc = openSceneForCloudPc

    }

    /**
     * Changes videoFormat in place and returns nothing. The keys written depend on the flag, the
     * API level and which prefix list decoderInfoName matches.
     */
    fun setDecoderLowLatencyOptions(
            videoFormat: MediaFormat,
            decoderInfoName: String
    ) {
        if (!openSceneForLowLatency) {
            // Only configure when open scene for low latency config
            return
        }
        // The condition is true for any name that does not match kirinDecoderPrefixes at any API
        // level, and for kirinDecoderPrefixes names below API 31.
        if (!isDecoderInList(kirinDecoderPrefixes, decoderInfoName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Kirin decoders on Android 12+ skip the standard low-latency key
            videoFormat.setInteger("low-latency", 1)
        }
        // These two keys are set for every decoder name, at any API level, whenever the
        // low-latency flag is on.
        videoFormat.setInteger("vdec-lowlatency", 1)
        videoFormat.setInteger("video-lowdelay-mode", 1)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 onward, every decoder is given operating-rate 240.
            videoFormat.setInteger("operating-rate", 240)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Configure vendor-specific low-latency extensions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The else-if chain writes the keys of at most one vendor; qualcommDecoderPrefixes
                // is checked first, so a name that matches several lists gets only the keys of the
                // first list it matches.
                if(isDecoderInList(qualcommDecoderPrefixes, decoderInfoName)) {
                videoFormat.setInteger("vendor.qti-ext-dec-low-latency.enable", 1)
                } else if(isDecoderInList(kirinDecoderPrefixes, decoderInfoName)) {
                videoFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1)
                videoFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1)
                } else if(isDecoderInList(exynosDecoderPrefixes, decoderInfoName)){
                videoFormat.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1)
                }
                
            }
            decoderSupportsMaxOperatingRate(decoderInfoName)
        }
    }

    /**
     * The stored value is replaced by errorNum, so a caller that wants a running total must pass
     * the total itself.
     */
    fun updateDecErrorNum(errorNum : Long) {
        decodeErrorCounter = errorNum
    }
}
