/*
 * One decoding strategy behind a common lifecycle: pause/resume, then init, per-frame decode and
 * release, each returning a status.
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;

public interface DecodeAdapter {
    void onResumed();

    void onPaused();

    VideoCodecStatus onVideoDecodeFrame(String volumeId, EncodedImage encodedImage);

    VideoCodecStatus onVideoDecodeInit(String volumeId, int width, int height, VideoCodecInfo selected);

    VideoCodecStatus onVideoDecodeRelease(String volumeId);

}
