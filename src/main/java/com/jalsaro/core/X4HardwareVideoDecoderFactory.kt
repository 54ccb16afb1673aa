/*
 * Extends the hardware decoder factory with a fixed codec preference order: H265 comes first
 * unless forceH264 is set, then H264. The init block passes assignDecoder to the base class, so it
 * is in place before getSupportedCodecs runs. Each type with a codec found by findCodecForType
 * adds an entry. H264 also adds a high-profile entry ahead of its standard one when
 * isH264HighProfileSupported accepts the codec. Types with no codec are logged as errors and left
 * out.
 */
package com.jalsaro.core

class X4HardwareVideoDecoderFactory(
        sharedContext: EglBase.Context,
        private val forceH264: Boolean,
        assignDecoder: String
) : HardwareVideoDecoderFactory(sharedContext) {

    /**
     * The call runs after the base constructor has taken sharedContext.
     */
    init {
        super.setAssignDecoder(assignDecoder)
    }

    override fun getSupportedCodecs(): Array<VideoCodecInfo> {
        val supportedCodecInfos = ArrayList<VideoCodecInfo>()
        // Generate a list of supported codecs in order of preference:
        // HEVC (unless H.264 is forced), then H.264.
         val codecTypes = ArrayList<VideoCodecMimeType>()
         if (!forceH264) {
            codecTypes.add(VideoCodecMimeType.H265)
         }

        codecTypes.add(VideoCodecMimeType.H264)

        for (type in codecTypes) {
            val codecInfo = findCodecForType(type)
            if (codecInfo != null) {
                val name = type.name
                // Example: with forceH264 false and both codecs found, and high profile supported,
                // the result is [H265, H264 high profile, H264 standard], three entries. With
                // forceH264 true and no H264 codec, the result is empty.
                if (type == VideoCodecMimeType.H264 && isH264HighProfileSupported(codecInfo)) {
                    supportedCodecInfos.add(
                            VideoCodecInfo(
                                    name, CodecProfiles.getCodecProperties(type, true)
                            )
                    )
                    Logging.w(
                            "MediaCodecVideoDecoderFactory",
                            "isH264HighProfileSupported getSupportedCodecs: " + codecInfo.name
                    )
                }
                Logging.w("MediaCodecVideoDecoderFactory", "getSupportedCodecs: " + codecInfo.name)
                supportedCodecInfos.add(
                        VideoCodecInfo(

                                name, CodecProfiles.getCodecProperties(type, false)
                        )
                )
            } else {
                Logging.e("MediaCodecVideoDecoderFactory", "Can't find codec for type: $type")
            }
        }
        return supportedCodecInfos.toTypedArray<VideoCodecInfo>()
    }


}
