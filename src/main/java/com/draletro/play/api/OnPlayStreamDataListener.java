/*
 * Callback through which encoded video bytes are handed over for decoding and decoded I420 frames
 * come back with color, rotation and timestamp.
 */
package com.draletro.play.api;

import io.welvilio.VideoFrame;

import java.nio.ByteBuffer;

public interface OnPlayStreamDataListener {
    VideoCodecDecodeStatus decodeFrame(ByteBuffer buffer, int offset, int length, int timestamp);

    void decodeInit(int width, int height, VideoCodecType codecType);

    void onDecodedFrameData(VideoFrame.I420Buffer frameBuffer, int color, int radio, int rotation, int displayColor, long timestamp);
}
