/*
 * Does no decoding itself. For every frame it reports the payload size, encoded dimensions and a
 * receive timestamp as an event, then hands the raw buffer to VRtcContext for decoding outside the
 * codec pipeline. Init passes the size and codec type on the same way. Pause, resume and release
 * do nothing.
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecMimeType;
import io.welvilio.VideoCodecStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDecoderAdapter implements DecodeAdapter  {
    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public VideoCodecStatus onVideoDecodeFrame(String volumeId, EncodedImage encodedImage) {
        try {
            JSONObject event = new JSONObject();
            // remaining() is limit minus position, so this counts the payload bytes not yet read.
            event.put("size", encodedImage.buffer.remaining());
            event.put("actualWidth", encodedImage.encodedWidth);
            event.put("actualHeight", encodedImage.encodedHeight);
            // nanoTime is monotonic and only meaningful when compared with other nanoTime
            // readings.
            event.put("revNs", System.nanoTime());
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FRAME, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both first-frame events are reported with a payload of 0 for every frame.
        VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FIRST_FRAME, 0);
        VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_FIRST_FRAME, 0);
        // The frame type crosses as its enum ordinal, so it depends on the declaration order of
        // that enum.
        VideoCodecStatus ret = VRtcContext.postDecodeFrameEvent(encodedImage.buffer, encodedImage.encodedWidth,
                encodedImage.encodedHeight, encodedImage.frameType.ordinal());
        // A null status from the app side is treated as success.
        return ret != null ? ret : VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String volumeId, int width, int height, VideoCodecInfo selected) {
        // Enum.valueOf throws IllegalArgumentException unless the codec name matches a constant
        // exactly.
        VRtcContext.postDecodeInitEvent(width, height, VideoCodecMimeType.valueOf(selected.getName()));
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String volumeId) {
        return VideoCodecStatus.OK;
    }
}
