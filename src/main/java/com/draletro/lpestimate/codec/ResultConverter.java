/*
 * Turns a codec result's per-level latencies into a VideoEstimateResult whose items give
 * resolution and frame rate as strings.
 */
package com.draletro.lpestimate.codec;

import com.draletro.lpestimate.VideoInfo;
import com.draletro.lpestimate.VideoLevel;

public class ResultConverter {

    public static VideoInfo toVideoInfo(VideoLevel videoLevel) {
        VideoInfo info = new VideoInfo();
        String resolution = "720p";
        // Cases fall through. A 1080p level replaces the default "720p" and then shares the 720p
        // branch that sets the fields, so P1080_30 gives "1080p" at "30". NOT_ALLOWED, or any
        // other value, leaves both fields unset.
        switch (videoLevel) {
            case P1080_30:
                resolution = "1080p";
            case P720_30:
                info.resolution = resolution;
                info.fps = "30";
                break;
            case P1080_60:
                resolution = "1080p";
            case P720_60:
                info.resolution = resolution;
                info.fps = "60";
                break;
            default:
                break;
        }
        return info;
    }

    private static VideoEstimateResult.Item convertItem(CodecEstimateResult.Item item) {
        VideoInfo videoInfo = toVideoInfo(item.getVideoLevel());
        return new VideoEstimateResult.Item(videoInfo, item.getLatency());
    }

    public static VideoEstimateResult convert(CodecEstimateResult result) {
        VideoEstimateResult averageResult = new VideoEstimateResult();
        for (CodecEstimateResult.Item item : result.getModel()) {
            averageResult.addItem(convertItem(item));
        }
        return averageResult;
    }
}
