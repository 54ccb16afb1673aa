/*
 * Every method does nothing. The three status methods return null rather than a VideoCodecStatus,
 * so callers get no status at all.
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;

public class GLDecoderAdapter implements DecodeAdapter {
    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public VideoCodecStatus onVideoDecodeFrame(String volumeId, EncodedImage encodedImage) {
        // Null, not OK, so a caller must check it before using the status.
        return null;
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String volumeId, int width, int height, VideoCodecInfo selected) {
        return null;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String volumeId) {
        return null;
    }
}
