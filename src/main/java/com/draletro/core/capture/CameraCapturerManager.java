/*
 * Captures camera frames, encodes them as H264 and sends each encoded frame over the player's data
 * channel. startCapture validates the request and sets up the EGL context, surface helper and
 * encoder factory. It then starts the camera at once, or after CameraPermissionRequest reports
 * that camera permission was granted. When the camera opens, the encoder is built on a
 * single-thread executor, and every captured frame is encoded on that thread, so encoder creation,
 * encoding and release run in submission order. The lock guards the capturer, and stopCapture and
 * release tear things down in the order the EGL context needs.
 */
package com.draletro.core.capture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.helper.LightPermissionManager;
import com.draletro.player.PlayerManager;

import io.welvilio.CameraVideoCapturer;
import io.welvilio.CapturerObserver;
import io.welvilio.DefaultVideoEncoderFactory;
import io.welvilio.EglBase;
import io.welvilio.EncodedImage;
import io.welvilio.SurfaceTextureHelper;
import io.welvilio.VideoCapturer;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoEncoder;
import io.welvilio.VideoFrame;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraCapturerManager {
    /**
     * Static single thread. Encoder creation, frame encoding, encoder release and EGL release are
     * all queued here and run one after another.
     */
    private static final ExecutorService executor; // 单线程执行编码相关任务
    private static CameraCapturerManager instance;
    private final boolean pending;
    private final boolean closed;
    /**
     * Guards videoCapturer across startCaptureLocked and stopCapture.
     */
    private final Object lock; // 对象锁
    /**
     * Set by startCapture before capture starts, and read later on the executor when the encoder
     * is built, so it must be non-null by then.
     */
    private RequestParams requestParams;
    private Context appContext;
    private VideoCapturer videoCapturer;
    private VideoEncoder videoEncoder;
    private DefaultVideoEncoderFactory encoderFactory;
    private EglBase eglBase;
    private VideoCodecHelper codecHelper;
    /**
     * Per-run frame counter, reset to 0 at each start. As a short it wraps from 32767 to -32768.
     */
    private short frameIndex;
    private SurfaceTextureHelper surfaceHelper;

    private CameraCapturerManager() {
        pending = false;
        closed = false;
        lock = new Object();
    }

    static {
        executor = Executors.newSingleThreadExecutor();
    }

    public static CameraCapturerManager getInstance() {
        if (instance == null) {
            synchronized (CameraCapturerManager.class) {
                if (instance == null) {
                    instance = new CameraCapturerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates and initializes a capturer only when none exists, picking the front camera when
     * facingType is 1. A later call reuses that capturer and just calls startCapture on it again.
     */
    private void startCaptureLocked() {
        synchronized (lock) {
            if (videoCapturer == null) {
                videoCapturer = VideoCaptureHelper.createCapturer(appContext, requestParams.facingType == 1, cameraEventsHandler);
                if (videoCapturer == null) {
                    VIULogger.water(9, "CameraCapturerManager", "VideoCapturer is null");
                    return;
                }
                // The capturer needs the surface helper made in startCapture. Without it, the new
                // capturer is dropped, so the next call starts over.
                if (surfaceHelper == null) {
                    VIULogger.water(9, "CameraCapturerManager", "SurfaceTextureHelper is null");
                    videoCapturer = null;
                    return;
                }
                videoCapturer.initialize(surfaceHelper, appContext, new CapturerObserver() {
                    @Override
                    public void onCapturerStarted(boolean success) {
                        VideoCaptureLogger.logInfo("CameraCapturerManager", "onCapturerStarted");
                    }

                    @Override
                    public void onCapturerStopped() {
                        VideoCaptureLogger.logInfo("CameraCapturerManager", "onCapturerStopped");
                    }

                    @Override
                    public void onFrameCaptured(VideoFrame frame) {
                        // Frames are handed to the executor, so encoding does not block the camera
                        // thread. Frames that arrive before an encoder exists are skipped.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (videoEncoder != null) {
                                    videoEncoder.encode(frame, new VideoEncoder.EncodeInfo(new EncodedImage.FrameType[]{EncodedImage.FrameType.VideoFrameDelta}));
                                }
                            }
                        });
                    }
                });
            }
            // Frame numbering restarts each time capture starts.
            frameIndex = 0;
            videoCapturer.startCapture(requestParams.width, requestParams.height, requestParams.fps);
        }
    }

    /**
     * Must run before startCapture, which uses appContext for the permission check and for
     * creating the capturer. Only the application context is kept, so no activity is held.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        codecHelper = new VideoCodecHelper(appContext, "H264");
    }

    /**
     * Invalid parameters are rejected before any state changes. A missing WelviLio class is only
     * printed, not fatal.
     */
    public void startCapture(RequestParams params) {
        VideoCaptureLogger.logInfo("CameraCapturerManager", "startCapture..params=" + params.toString());
        if (!params.isValid()) {
            VideoCaptureLogger.logError("CameraCapturerManager", "StartCapture failed because of the requestParams is no valid");
            return;
        }
        requestParams = params;
        try {
            Class<?> welviLio = Class.forName("io.welvilio.WelviLio");
            VideoCaptureLogger.logInfo("CameraCapturerManager", "welviLio libLoad" + welviLio.getSimpleName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The EGL context and surface helper are made when missing and reused otherwise. Without
        // camera permission, capture starts later through onRequestPermissionsResult.
        if (eglBase == null) {
            eglBase = EglBase.create(null, EglBase.CONFIG_PLAIN);
        }
        if (surfaceHelper == null) {
            surfaceHelper = SurfaceTextureHelper.create("video_capturer", eglBase.getEglBaseContext());
        }
        // 获取硬件编码能力
        encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), false, true);
        // 判断摄像头权限，是否授予
        if (appContext.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            startCaptureLocked();
        } else {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "Request Camera permission!!");
            // The request is dispatched, and its outcome comes back through
            // CameraPermissionRequest into onRequestPermissionsResult.
            LightPermissionManager.requestOrDispatchPermission(new CameraPermissionRequest(new String[]{Manifest.permission.CAMERA}, 21000003));
        }
    }

    /**
     * Rechecks the real permission even on a granted result before starting. A denial or a failed
     * recheck only logs an error, so capture stays off until startCapture runs again.
     */
    public void onRequestPermissionsResult(String[] permission, int result) {
        String msg = null;
        if (result == PackageManager.PERMISSION_GRANTED) {
            if (appContext.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                startCaptureLocked();
                return;
            }
            msg = "onRequestPermissionsResult checkPermission no grand";
        } else {
            msg = "onRequestPermissionsResult the user denied CameraCapture";
        }
        VideoCaptureLogger.logError("CameraCapturerManager", msg);
    }

    /**
     * Stops capture first so the capturer and surface helper go before the EGL context they were
     * created with; the context itself is released on the executor, after the encoder release
     * that stopCapture queued there.
     */
    public void release() {
        stopCapture();
        if (eglBase != null) {
            final EglBase base = eglBase;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    base.release();
                }
            });
            // Cleared at once, so a later startCapture creates a fresh context while the old one
            // waits its turn on the executor.
            eglBase = null;
        }
    }

    /**
     * The capturer is stopped and disposed under the lock. Encoder release is queued on the
     * executor so it cannot run in the middle of an encode there.
     */
    public void stopCapture() {
        synchronized (lock) {
            if (videoCapturer != null) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                videoCapturer.dispose();
                videoCapturer = null;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoEncoder != null) {
                    videoEncoder.release();
                    videoEncoder = null;
                }
            }
        });
        // The surface helper is disposed only after the capturer using it has been stopped.
        if (surfaceHelper != null) {
            surfaceHelper.dispose();
            surfaceHelper = null;
        }
    }

    public static class RequestParams {
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        public int facingType;

        public boolean isValid() {
            // Bounds are width and height 1..4096, fps 1..60 and bitrate 1..10000. For example,
            // 1280x720 at 30 fps with bitrate 2000 passes, while fps 0 or width 5000 fails.
            // facingType is not checked.
            return (width > 0 && width <= 4096) && (height > 0 && height <= 4096) && (fps > 0 && fps <= 60) && (bitrate > 0 && bitrate <= 10000);
        }

        @Override
        public String toString() {
            return "RequestParams{" +
                    "width=" + width +
                    ", height=" + height +
                    ", fps=" + fps +
                    ", bitrate=" + bitrate +
                    ", facingType=" + facingType +
                    '}';
        }
    }

    /**
     * Logs camera events. Only onCameraOpening acts, by queuing encoder setup on the executor.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String reason) {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "onCameraError: " + reason);
        }

        @Override
        public void onCameraDisconnected() {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "onCameraDisconnected");
        }

        @Override
        public void onCameraFreezed(String reason) {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "onCameraFreezed errorDescription: " + reason);
        }

        @Override
        public void onCameraOpening(String cameraName) {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "onCameraOpening cameraName: " + cameraName);
            executor.execute(new Runnable() {
                public void run() {
                    // Runs on the executor once the camera opens, using the current request
                    // params. Supported codecs whose name contains "H264" are tried in turn until
                    // one initializes.
                    VideoCodecInfo[] videoCodecInfos = encoderFactory.getSupportedCodecs();
                    VideoCaptureLogger.logInfo("CameraCapturerManager", "VideoCodecInfo： " + Arrays.toString(videoCodecInfos));
                    VideoEncoder.Settings settings = new VideoEncoder.Settings(0,
                            requestParams.width, requestParams.height, requestParams.bitrate, requestParams.fps, 0, false, null);
                    for (VideoCodecInfo videoCodecInfo : videoCodecInfos) {
                        if (videoCodecInfo.name.contains("H264")) {
                            // Any earlier encoder is released before a replacement is created, so
                            // only one encoder is held at a time.
                            if (videoEncoder != null) {
                                videoEncoder.release();
                            }
                            videoEncoder = encoderFactory.createEncoder(videoCodecInfo);
                            VideoCodecStatus status = VideoCodecStatus.UNINITIALIZED;
                            if (videoEncoder != null) {
                                status = videoEncoder.initEncode(settings, new VideoEncoder.Callback() {
                                    @Override
                                    public void onEncodedFrame(EncodedImage image, VideoEncoder.CodecSpecificInfo info) {
                                        // The bytes are copied out of the buffer between retain
                                        // and release. They are then wrapped with the current
                                        // time, a frame-type flag (1 for a key frame, 0
                                        // otherwise), the running frame index, the encoded size
                                        // and the rotation.
                                        image.retain();
                                        byte frameType = image.frameType == EncodedImage.FrameType.VideoFrameKey ? (byte) 1 : (byte) 0;
                                        ByteBuffer buffer = image.buffer;
                                        byte[] bytes = new byte[buffer.remaining()];
                                        buffer.get(bytes);
                                        byte[] content = ControlStreamer.buildVideoFrameData(System.currentTimeMillis(), frameType, getNextFrameIndex(), (short) image.encodedWidth, (short) image.encodedHeight, (byte) 0, (short) image.rotation, (short) 0, bytes);
                                        PlayerManager.getInstance().getDataChannel().sendData(content);
                                        image.release();
                                    }
                                });
                            }
                            // A failed init stops capture. The first codec whose init returns OK
                            // ends the search.
                            if (status != VideoCodecStatus.OK) {
                                VideoCaptureLogger.logError("CameraCapturerManager", "VideoEncoder init fail, status=" + status + ", ");
                                stopCapture();
                            } else {
                                break;
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onFirstFrameAvailable() {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "onFirstFrameAvailable");
        }

        @Override
        public void onCameraClosed() {
            VideoCaptureLogger.logInfo("CameraCapturerManager", "onCameraClosed");
        }
    };

    /**
     * Post-increment returns the current index and then advances it, so the first frame sent after
     * a start carries 0.
     */
    private short getNextFrameIndex() {
        return frameIndex++;
    }
}
