package io.welvilio.videodecode;

import io.welvilio.VideoDecoderFactory;
import io.welvilio.VideoSink;

/**
 * Chooses the adapter for a stream. App decoding takes priority over the render type, 1 selects
 * codec rendering, and 0 selects EGL output to the given sink.
 */
public class DecodeAdapterFactory {

    private VideoDecoderFactory videoDecoderFactory;

    public DecodeAdapterFactory(VideoDecoderFactory videoDecoderFactory) {
        this.videoDecoderFactory = videoDecoderFactory;
    }

    public DecodeAdapter createDecodeAdapter(int surfaceRenderType, VideoSink videoSink,  boolean useAppDecode) {
        if(useAppDecode) {
            return new AppDecoderAdapter();
        }
        if(surfaceRenderType == 1) {
            return new CodecDecoderAdapter(videoDecoderFactory);
        } else if (surfaceRenderType == 0) {
            return new EglDecoderAdapter(videoDecoderFactory, videoSink);
        } else {
            // Any other render type yields null, so callers must handle a missing adapter.
            return null;
        }
    }
}
