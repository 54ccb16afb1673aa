/*
 * Holds at most one render decoder made by the factory. Init replaces any existing one, frames go
 * to it, and release drops it. Any exception is reported through VRtcContext.onException and
 * turned into ERROR, or kept as OK on release. Resume and pause go to startRender() and pause().
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderFactory;

public class CodecDecoderAdapter implements DecodeAdapter {

    /**
     * Used on every init to build a new render decoder.
     */
    private VideoDecoderFactory videoDecoderFactory;
    /**
     * Null before the first init, after release, or when the factory call throws.
     */
    private VideoDecoder mVideoDecoder;

    public CodecDecoderAdapter(VideoDecoderFactory videoDecoderFactory) {
        this.videoDecoderFactory = videoDecoderFactory;
    }

    @Override
    public void onResumed() {
        if(mVideoDecoder != null) {
            mVideoDecoder.startRender();
        }
    }

    @Override
    public void onPaused() {
        if(mVideoDecoder != null) {
            mVideoDecoder.pause();
        }
    }

    @Override
    public VideoCodecStatus onVideoDecodeFrame(String volumeId, EncodedImage frame) {
        VideoCodecStatus ret = VideoCodecStatus.OK;
        // Frames arriving with no decoder are skipped but still reported as OK.
        if(mVideoDecoder != null) {
            try {
                ret = mVideoDecoder.decode(frame, null);
            } catch (Exception e) {
                ret = VideoCodecStatus.ERROR;
                VRtcContext.onException(e);
            }
        }
        return ret;
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String volumeId, int width, int height, VideoCodecInfo selected) {
        VideoCodecStatus ret = VideoCodecStatus.OK;
        try {
            // The previous decoder is released first, so re-init (for example after a size change)
            // never leaves two active.
            if(mVideoDecoder != null) {
                mVideoDecoder.release();
                mVideoDecoder = null;
            }
            mVideoDecoder = videoDecoderFactory.createRenderDecoder(selected);
            ret = mVideoDecoder.initDecode(new VideoDecoder.Settings(0, width, height), null);
        } catch (Exception e) {
            ret = VideoCodecStatus.ERROR;
            VRtcContext.onException(e);
        }
        return ret;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String volumeId) {
        VideoCodecStatus ret = VideoCodecStatus.OK;
        if(mVideoDecoder != null) {
            try {
                // If release throws, the status stays OK and only the exception is reported.
                ret = mVideoDecoder.release();
            } catch (Exception e) {
                VRtcContext.onException(e);
            }
            // Cleared even when release failed, so the next init starts from a fresh decoder.
            mVideoDecoder = null;
        }
        return ret;
    }
}
