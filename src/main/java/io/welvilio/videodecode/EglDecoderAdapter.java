/*
 * Decodes with a factory decoder wrapped in WrappedFallbackVideoDecoder and pushes each decoded
 * VideoFrame to the sink given at construction. mVideoDecoder is assigned only in init, so init
 * must come before decode or release. Pause and resume have no effect here.
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderFactory;
import io.welvilio.VideoFrame;
import io.welvilio.VideoSink;
import io.welvilio.wrapper.WrappedFallbackVideoDecoder;

public class EglDecoderAdapter implements DecodeAdapter {

    /**
     * Reassigned on every init.
     */
    private VideoDecoder mVideoDecoder;
    private VideoSink mVideoSink;
    private VideoDecoderFactory videoDecoderFactory;

    public EglDecoderAdapter(VideoDecoderFactory videoDecoderFactory, VideoSink videoSink) {
        this.videoDecoderFactory = videoDecoderFactory;
        this.mVideoSink = videoSink;
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public VideoCodecStatus onVideoDecodeFrame(String volumeId, EncodedImage encodedImage) {
        // No callback is passed per frame; output arrives through the callback registered in init.
        VideoCodecStatus ret = mVideoDecoder.decode(encodedImage, null);
        return ret;
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String volumeId, int width, int height, VideoCodecInfo selected) {
        // Uses createDecoder rather than createRenderDecoder, so frames come back as VideoFrame
        // objects.
        mVideoDecoder = new WrappedFallbackVideoDecoder(videoDecoderFactory.createDecoder(selected));

        final VideoDecoder.Settings settings = new VideoDecoder.Settings(0, width, height);
        // The status from initDecode is returned to the caller.
        VideoCodecStatus status = mVideoDecoder.initDecode(settings, new VideoDecoder.Callback() {
            @Override
            public void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp) {
                // Every decoded frame is forwarded; decode time and qp are ignored.
                mVideoSink.onFrame(frame);
            }
        });
        return status;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String volumeId) {
        // The decoder reference is kept after release; the next init replaces it.
        return mVideoDecoder.release();
    }
}
