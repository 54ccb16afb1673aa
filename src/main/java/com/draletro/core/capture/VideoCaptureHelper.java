/*
 * Opens a camera capturer, using the Camera2 enumerator where the device supports it and Camera1
 * otherwise. It prefers a camera facing the requested way and falls back to any other camera. It
 * returns null when no capturer can be created.
 */
package com.draletro.core.capture;

import android.content.Context;

import io.welvilio.Camera1Enumerator;
import io.welvilio.Camera2Enumerator;
import io.welvilio.CameraEnumerator;
import io.welvilio.CameraVideoCapturer;
import io.welvilio.VideoCapturer;

public class VideoCaptureHelper {
    // 创建视频捕获器
    public static VideoCapturer createCapturer(Context context, boolean isFront, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        VideoCapturer videoCapturer = null;
        if (isCamera2Supported(context)) {
            VideoCaptureLogger.logWarn("VideoCaptureHelper", "Creating capturer using camera2 API.");
            videoCapturer = createCapturerFromEnumerator(new Camera2Enumerator(context), isFront, eventsHandler);
        } else {
            VideoCaptureLogger.logWarn("VideoCaptureHelper", "Creating capturer using camera1 API.");
            videoCapturer = createCapturerFromEnumerator(new Camera1Enumerator(false), isFront, eventsHandler);
        }
        return videoCapturer;
    }

    private static VideoCapturer createCapturerFromEnumerator(CameraEnumerator enumerator, boolean isFront, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        final String[] deviceNames = enumerator.getDeviceNames();
        VideoCaptureLogger.logInfo("VideoCaptureHelper", "Looking for front facing cameras.");
        // 选择与请求朝向一致的摄像头
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName) == isFront) {
                VideoCaptureLogger.logInfo("VideoCaptureHelper", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, eventsHandler);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        VideoCaptureLogger.logInfo("VideoCaptureHelper", "Looking for other cameras.");
        // 选择其他朝向的摄像头
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName) != isFront) {
                VideoCaptureLogger.logInfo("VideoCaptureHelper", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, eventsHandler);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        // Null when the device lists no cameras or every creation returned null.
        // CameraCapturerManager then logs and abandons the start.
        return null;
    }

    private static boolean isCamera2Supported(Context context) {
        return Camera2Enumerator.isSupported(context);
    }
}
