/*
 * Decodes a compressed video stream in hardware with MediaCodec and renders the output straight to
 * the surface from VRtcContext, reporting timing and events along the way. decode() runs on the
 * thread that called initDecode, copies each frame into a codec input buffer and stamps it with
 * the current System.nanoTime in microseconds. A separate output thread loops over
 * deliverDecodedFrame, which renders or drops each output buffer, and it stops and releases the
 * codec itself once running goes false. Changes in size, rotation, foreground state or surface
 * validity make decode tear the codec down through releaseInternal and build it again with
 * initDecodeInternal.
 */
package io.welvilio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import io.welvilio.perf.CodecFrameTracker;
import io.welvilio.vr.DecodeAdjustManager;
import io.welvilio.vr.DecoderMonitor;
import io.welvilio.vr.RenderFpsDetector;
import io.welvilio.vr.VideoDump;
import io.welvilio.vr.VideoFrameReleaseHelper;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectVideoDecoder implements VideoDecoder{
  private static final String TAG = "DirectVideoDecoder";
  /**
   * Upper bound in milliseconds that releaseInternal waits for the output thread to finish before
   * giving up with TIMEOUT.
   */
  private static final int MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000;
  /**
   * 500000 µs, so decode blocks at most half a second waiting for a free input buffer.
   */
  private static final int DEQUEUE_INPUT_TIMEOUT_US = 500000;
  /**
   * 100000 µs, so with no output ready the output loop returns and rechecks running about every
   * 100 ms, which bounds how long a shutdown takes to be noticed.
   */
  private static final int DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US = 100000;
  // MediaFormat keys read when the decoder output format changes.
  private static final String MEDIA_FORMAT_KEY_STRIDE = "stride";
  private static final String MEDIA_FORMAT_KEY_SLICE_HEIGHT = "slice-height";
  private static final String MEDIA_FORMAT_KEY_CROP_LEFT = "crop-left";
  private static final String MEDIA_FORMAT_KEY_CROP_RIGHT = "crop-right";
  private static final String MEDIA_FORMAT_KEY_CROP_BOTTOM = "crop-bottom";
  private static final String MEDIA_FORMAT_KEY_CROP_TOP = "crop-top";
  /**
   * Read once and used in decode to pick how frame bytes are copied into the codec buffer.
   */
  private final int SDK_INT = Build.VERSION.SDK_INT;
  private final MediaCodecWrapperFactory mediaCodecWrapperFactory;

  private final String codecName;
  private final VideoCodecMimeType codecType;
  private String seiHeaderType = "000165";
  /**
   * Maps the presentation time given to a queued frame to the SEI timestamp found in it. The
   * decoder thread writes it and the output thread removes from it, hence the concurrent map.
   */
  private Map<Long, Long> seiMap = new ConcurrentHashMap<>();

  private RenderFpsDetector mRenderFpsDetector;
  private DecoderMonitor mDecoderMonitor;
  private CodecFrameTracker frameTracker;
  private DecodeAdjustManager mDecodeAdjust;
  private VideoDump mVideoDump;
  /**
   * Immutable pair of a decode start time in milliseconds and a rotation.
   */
  public static class FrameInfo {
    public final long decodeStartTimeMs;
    public final int rotation;

    public FrameInfo(long decodeStartTimeMs, int rotation) {
      this.decodeStartTimeMs = decodeStartTimeMs;
      this.rotation = rotation;
    }
  }

  /**
   * Non-null while a codec and its output loop exist; releaseInternal sets it back to null.
   */
  private Thread outputThread;

  private VideoDecoder.Callback callback;

  private int width;
  private int height;
  private int rotationDegrees;
  private int stride;
  private int sliceHeight;

  private boolean hasDecodedFirstFrame;

  /**
   * The output thread sets this when the monitor reports a problem, and initDecodeInternal sets it
   * on every (re)init. decode rejects non-key frames while it is set.
   */
  private volatile boolean keyFrameRequired;
  /**
   * Guards width, height, stride and sliceHeight, which reformat writes on the output thread while
   * decode reads them.
   */
  private final Object dimensionLock = new Object();
  private boolean mIsReceiveFirstFrame;
  /**
   * Set by pause() and consumed once by the next decode, so the codec is torn down on the decoder
   * thread rather than the pausing thread.
   */
  private AtomicBoolean mCodecRelease = new AtomicBoolean(false);
  /**
   * When true, rendered frames are released at a time chosen by videoFrameReleaseHelper instead of
   * immediately.
   */
  private boolean mSmoothRender = true;
  private VideoFrameReleaseHelper videoFrameReleaseHelper;
  private long mLastReleaseNs;
  private volatile boolean mFirstFrameRendered;
  private volatile boolean mIsForeground;
  private volatile boolean mIsSurfaceValid;
  private volatile boolean running;
  /**
   * Holds the error that ended the output loop or failed the codec release; releaseInternal
   * reports it as ERR_EXCEPTION and clears it.
   */
  private volatile Exception shutdownException;

  private Surface surface;
  /**
   * Raised by the monitor's error callback and consumed by compareAndSet in decode, so each report
   * triggers handleFrameRateLow at most once.
   */
  private AtomicBoolean mDecodeMaybeError = new AtomicBoolean(false);

  /**
   * Counts rendered frames only; it is incremented on the output thread and passed to
   * mRenderFpsDetector from decode.
   */
  private int mFrameIndex;
  private volatile long lastRenderTimeMs = 0;
  private volatile int renderCount = 0;
  private volatile long renderTimeSum = 0;
  private volatile int rank1Count = 0;
  private volatile int rank2Count = 0;

  private MediaCodecWrapper codec;
  private ThreadUtils.ThreadChecker decoderThreadChecker;
  private ThreadUtils.ThreadChecker outputThreadChecker;

  /**
   * A single object reused for every received frame, so each report carries the same instance with
   * its fields overwritten.
   */
  public JSONObject mJSONObject = new JSONObject();

  private DecoderMonitor.ErrorEvent mDecoderErrorEvent = new DecoderMonitor.ErrorEvent() {
    @Override
    public void onFrameError() {
      VRtcContext.logWrite(TAG, Log.ERROR, "onFrameError.");
      mDecodeMaybeError.set(true);
    }
  };

  /**
   * Only sets up monitoring and pacing helpers; no codec exists until initDecode runs.
   */
  public DirectVideoDecoder(
          MediaCodecWrapperFactory mediaCodecWrapperFactory, String codecName, VideoCodecMimeType codecType) {
    VRtcContext.logWrite(TAG, 9, "ctor name: " + codecName + " type: " + codecType);
    this.mediaCodecWrapperFactory = mediaCodecWrapperFactory;
    this.codecName = codecName;
    this.codecType = codecType;
    mIsReceiveFirstFrame = false;
    mRenderFpsDetector = new RenderFpsDetector();
    mDecoderMonitor = new DecoderMonitor();
    if (mSmoothRender) {
      videoFrameReleaseHelper = new VideoFrameReleaseHelper(VRtcContext.getContext());
    }
    frameTracker = CodecFrameTracker.getInstance();
    mDecodeAdjust = DecodeAdjustManager.getInstance();
  }

  /**
   * Stops and releases the codec on the same thread that drains it, after the loop ends.
   * releaseInternal waits for this by joining the thread.
   */
  private Thread createOutputThread() {
    return new Thread("AndroidVideoDecoder.outputThread") {
      @Override
      public void run() {
        outputThreadChecker = new ThreadUtils.ThreadChecker();
        while (running) {
          deliverDecodedFrame();
        }
        releaseCodecOnOutputThread();
      }
    };
  }

  /**
   * Renders only when the app is in the foreground and mRenderFpsDetector approves this frame's
   * decode time; otherwise the buffer is returned without rendering. A rendered frame is also used
   * to measure delay against its SEI timestamp and to report frame events.
   */
  private void deliverTextureFrame(final int index, final MediaCodec.BufferInfo info, final int rotation, final Integer decodeTimeMs, final long mediaCodecPts) {
    boolean render = VRtcContext.isForeground() && mRenderFpsDetector.renderRelease(decodeTimeMs);
    long longtimes = System.currentTimeMillis();
    if (!render) {
      codec.releaseOutputBuffer(index, false);
    } else {
      if (mSmoothRender) {
        long currentNs = System.nanoTime();
        long adjustedReleaseTimeNs = videoFrameReleaseHelper.adjustReleaseTime(currentNs);
        codec.releaseOutputBuffer(index, adjustedReleaseTimeNs);
        mLastReleaseNs = adjustedReleaseTimeNs;
        if (frameTracker != null) {
          // The release time is in nanoseconds and the tracker takes microseconds, hence the
          // division by 1000.
          frameTracker.onRender(mediaCodecPts, adjustedReleaseTimeNs / 1000);
          frameTracker.logTrackInfo(mediaCodecPts);
        }
      } else {
        codec.releaseOutputBuffer(index, true);
        if (frameTracker != null) {
          frameTracker.onRender(mediaCodecPts, System.nanoTime() / 1000);
          frameTracker.logTrackInfo(mediaCodecPts);
        }
      }

      long diff = 0;
      // Removing the entry means each SEI timestamp is used once. Example: SEI value 1000 and
      // current time 1040 give a reported delay of 40 ms; without an entry 0 is reported.
      Long millis = seiMap.remove(info.presentationTimeUs);
      if (millis != null && millis > 0) {
        diff = System.currentTimeMillis() - millis;
      }
      // Entries whose frames were never rendered stay in the map, so it is emptied once it grows
      // past 50.
      if (seiMap.size() > 50) {
        Log.e("SeiHelper", "do sei clear !");
        seiMap.clear();
      }
      VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_VIDEO_OP_DELAY, diff);
    }
    // Only rendered frames advance the index carried in the per-frame event.
    if (render) {
      mFrameIndex++;
      Bundle bundle = new Bundle();
      bundle.putInt("frameIndex", mFrameIndex);
      bundle.putLong("renderMs", longtimes);
      bundle.putInt("decodeTimeMs", decodeTimeMs);
      VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_D_FRAME, bundle);
    }
    // Fires once per start, since pause() clears mFirstFrameRendered and lets the event fire
    // again.
    if (render && !mFirstFrameRendered) {
      VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_FIRST_FRAME, null);
      mFirstFrameRendered = true;
    }
    // Reads the field once into a local so a concurrent release() setting it to null between the
    // check and the call cannot cause a failure.
    VideoDecoder.Callback callback = this.callback;
    if (callback != null) {
      VideoFrame videoFrame = null;
      callback.onDecodedFrame(videoFrame, decodeTimeMs, null /* qp */);
    }
  }

  /**
   * Maps the adjust manager's verdict on a creation failure: 4 becomes FALLBACK_SOFTWARE, 10
   * becomes RETRY_CREATE_DECODER, and anything else becomes ERROR.
   */
  private VideoCodecStatus handleCreateCodecError(Throwable e) {
    int reason = mDecodeAdjust.onCreateDecoderException(1, e).reason;

    if (reason == 4) {
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    } else if (reason == 10) {
      return VideoCodecStatus.RETRY_CREATE_DECODER;
    } else {
      return VideoCodecStatus.ERROR;
    }
  }

  /**
   * Maps a decode-time failure: 4 becomes FALLBACK_SOFTWARE, 3 or 1 become OK, and anything else
   * becomes ERROR. Every caller in decode returns this status without queuing the frame, so OK
   * means the frame is dropped and decoding carries on.
   */
  private VideoCodecStatus handleDecodeError(int reason, Throwable e) {
    int degradeReason = mDecodeAdjust.onDecodeException(reason, null, e).reason;
    if (degradeReason == 4) {
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    } else if (degradeReason == 3) {
      return VideoCodecStatus.OK;
    } else if (degradeReason == 1) {
      return VideoCodecStatus.OK;
    } else {
      return VideoCodecStatus.ERROR;
    }
  }

  /**
   * A verdict of 4 gives FALLBACK_SOFTWARE and 10 gives ERROR. Any other value gives OK, and
   * decode then goes on to queue the frame.
   */
  private VideoCodecStatus handleFrameRateLow() {
    int reason = mDecodeAdjust.onDecodeRateLow().reason;
    if (reason == 4) {
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    } else if (reason == 10) {
      return VideoCodecStatus.ERROR;
    }
    return VideoCodecStatus.OK;
  }


  /**
   * Must run on the decoder thread. It returns OK without creating a codec when the app is in the
   * background or the surface is unusable, and records that state in mIsForeground and
   * mIsSurfaceValid so decode notices later when it changes and calls reinitDecode.
   */
  private VideoCodecStatus initDecodeInternal(int width, int height) {
    decoderThreadChecker.checkIsOnValidThread();
    VRtcContext.logWrite(TAG, 8, "initDecodeInternal name: " + codecName + " type: " + codecType + " width: "
            + width + " height: " + height + ", WELVILIO_VER:1.0.1, SHARE_LIB_VER:6.0.8");
    // A live output thread means a codec is still running; a second one is not created.
    if (outputThread != null) {
      VRtcContext.logWrite(TAG, Log.ERROR, "initDecodeInternal called while the codec is already running");
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }
    if (VRtcContext.getDumpVideo()) {
      mVideoDump = new VideoDump(VRtcContext.getContext(), codecType.name());
      mVideoDump.start();
    }
    if (frameTracker != null) {
      frameTracker.init();
    }
    // Note: it is not necessary to initialize dimensions under the lock, since the output thread
    // is not running.
    this.width = width;
    this.height = height;
    rotationDegrees = VRtcContext.getRotateDegree();

    // Defaults until reformat reads real values from the codec's output format.
    stride = width;
    sliceHeight = height;

    hasDecodedFirstFrame = false;
    // The first frame queued to a new codec must be a key frame.
    keyFrameRequired = true;

    mIsForeground = VRtcContext.isForeground();
    if (!mIsForeground) {
      return VideoCodecStatus.OK;
    }
    surface = VRtcContext.getTargetSurface();
    mIsSurfaceValid = isRealSurfaceValid();
    if (surface == null || !mIsSurfaceValid) {
      VRtcContext.logWrite(TAG, 9, "initDecodeInternal:surface is null: " + (surface == null) + ", surface.valid:" + mIsSurfaceValid);
      return VideoCodecStatus.OK;
    }
    // Monitoring and frame pacing start before the codec is created, so releaseInternal can stop
    // them on every path that follows.
    mDecoderMonitor.initDecoder(width, height, mDecoderErrorEvent);
    if (mSmoothRender) {
      videoFrameReleaseHelper.onStarted();
    }
    mDecodeAdjust.onDecodeInit(codecType.mimeType(), codecName, width, height);
    try {
      codec = mediaCodecWrapperFactory.createByCodecName(codecName);
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "Cannot create media decoder " + codecName);
      return handleCreateCodecError(e);
    }
    try {
      VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_CODEC_CREATE, new JSONObject().put("codecName", codecName).put("mimeType", codecType.mimeType()).put("width", width).put("height", height));
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }
    try {
      // Max width and height equal the configured size, so a larger stream goes through
      // reinitDecode instead of adapting in place.
      MediaFormat format = MediaFormat.createVideoFormat(codecType.mimeType(), width, height);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        format.setInteger(MediaFormat.KEY_MAX_WIDTH, width);
        format.setInteger(MediaFormat.KEY_MAX_HEIGHT, height);
      }
      // MediaCodec applies KEY_ROTATION when it renders to a surface, so rotation changes need a
      // new codec, which decode handles.
      format.setInteger(MediaFormat.KEY_ROTATION, rotationDegrees);

      VRtcContext.logWrite(TAG, Log.DEBUG, "codec.configure surface = " + surface);
      codec.configure(format, surface, null, 0);
      codec.start();
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "initDecode failed, exception:" + e.getMessage());
      // No output thread exists yet, so the codec is released here; release() then clears it,
      // stops helpers and drops the callback.
      try {
        codec.release();
      } catch (Exception releaseException) {
        VRtcContext.logWrite(TAG, Log.ERROR, "Media decoder release failed" + Log.getStackTraceString(releaseException));
      }
      release();
      return handleCreateCodecError(e);
    }
    // Set before the thread starts, or its loop would see false and exit at once.
    running = true;
    outputThread = createOutputThread();
    outputThread.start();
    VRtcContext.logWrite(TAG, 8, "initDecodeInternal done");
    return VideoCodecStatus.OK;
  }

  /**
   * Valid only when a target surface exists and reports isValid; the surface is fetched twice from
   * VRtcContext.
   */
  private boolean isRealSurfaceValid() {
    if (VRtcContext.getTargetSurface() != null && VRtcContext.getTargetSurface().isValid()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Linear search of MediaCodecUtils.DECODER_COLOR_FORMATS for an exact match.
   */
  private boolean isSupportedColorFormat(int colorFormat) {
    for (int supported : MediaCodecUtils.DECODER_COLOR_FORMATS) {
      if (supported == colorFormat) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs on the output thread when the codec reports a new format. Crop values are inclusive, so
   * crop-left 0 and crop-right 1279 give a width of 1280; without all four crop keys the plain
   * width and height are used.
   */
  private void reformat(MediaFormat format) {
    outputThreadChecker.checkIsOnValidThread();
    VRtcContext.logWrite(TAG, Log.DEBUG, "Decoder format changed: " + format.toString());
    final int newWidth;
    final int newHeight;
    if (format.containsKey(MEDIA_FORMAT_KEY_CROP_LEFT)
            && format.containsKey(MEDIA_FORMAT_KEY_CROP_RIGHT)
            && format.containsKey(MEDIA_FORMAT_KEY_CROP_BOTTOM)
            && format.containsKey(MEDIA_FORMAT_KEY_CROP_TOP)) {
      newWidth = 1 + format.getInteger(MEDIA_FORMAT_KEY_CROP_RIGHT)
              - format.getInteger(MEDIA_FORMAT_KEY_CROP_LEFT);
      newHeight = 1 + format.getInteger(MEDIA_FORMAT_KEY_CROP_BOTTOM)
              - format.getInteger(MEDIA_FORMAT_KEY_CROP_TOP);
    } else {
      newWidth = format.getInteger(MediaFormat.KEY_WIDTH);
      newHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
    }
    // Compare to existing width, height, and save values under the dimension lock.
    synchronized (dimensionLock) {
      // Once a frame has been decoded, a size change ends the output loop with an error rather
      // than switching size in place.
      if (hasDecodedFirstFrame && (width != newWidth || height != newHeight)) {
        stopOnOutputThread(
                new RuntimeException("Unexpected size change. Configured " + width + "*" + height + ". "
                        + "New " + newWidth + "*" + newHeight));
        return;
      }
      width = newWidth;
      height = newHeight;
    }
    // Save stride and sliceHeight under the dimension lock.
    synchronized (dimensionLock) {
      if (format.containsKey(MEDIA_FORMAT_KEY_STRIDE)) {
        stride = format.getInteger(MEDIA_FORMAT_KEY_STRIDE);
      }
      if (format.containsKey(MEDIA_FORMAT_KEY_SLICE_HEIGHT)) {
        sliceHeight = format.getInteger(MEDIA_FORMAT_KEY_SLICE_HEIGHT);
      }
      VRtcContext.logWrite(TAG, Log.DEBUG, "Frame stride and slice height: " + stride + " x " + sliceHeight);
      // Stride and slice height never drop below the frame size. Example: width 1280 with a
      // reported stride of 1024 leaves stride at 1280; a missing key keeps the earlier value.
      stride = Math.max(width, stride);
      sliceHeight = Math.max(height, sliceHeight);
    }
  }

  /**
   * If tearing down fails with TIMEOUT or ERR_EXCEPTION, that status is returned and no new codec
   * is built.
   */
  private VideoCodecStatus reinitDecode(int newWidth, int newHeight) {
    decoderThreadChecker.checkIsOnValidThread();
    VideoCodecStatus status = releaseInternal();
    if (status != VideoCodecStatus.OK) {
      return status;
    }
    return initDecodeInternal(newWidth, newHeight);
  }

  /**
   * A failed stop is only logged so release is still attempted. Only a failed release is kept in
   * shutdownException.
   */
  private void releaseCodecOnOutputThread() {
    outputThreadChecker.checkIsOnValidThread();
    VRtcContext.logWrite(TAG, 9, "Releasing MediaCodec on output thread");
    try {
      codec.stop();
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "Media decoder stop failed" + Log.getStackTraceString(e));
      // Continue with the rest of the shutdown.
    }

    try {
      codec.release();
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "Media decoder release failed" + Log.getStackTraceString(e));
      // Propagate exceptions caught during release(). Stop() is always called before release,
      // so it
      // is valid to propagate this exception.
      shutdownException = e;
    }
    VRtcContext.logWrite(TAG, 9, "Release on output thread done");
  }


  /**
   * Clearing running makes the output loop exit within one output poll; the join then waits up to
   * 5 s. The finally block clears codec and outputThread even on timeout or error. The early
   * TIMEOUT and ERR_EXCEPTION returns skip the helper shutdown below.
   */
  private VideoCodecStatus releaseInternal() {
    try {
      running = false;
      if (outputThread != null) {
        if (!ThreadUtils.joinUninterruptibly(outputThread, MEDIA_CODEC_RELEASE_TIMEOUT_MS)) {
          // Log an exception to capture the stack trace and turn it into a TIMEOUT error.
          VRtcContext.logWrite(TAG, Log.ERROR, "Media decoder release timeout" + Log.getStackTraceString(new RuntimeException()));
          return VideoCodecStatus.TIMEOUT;
        }
        if (shutdownException != null) {
          // Log the exception and turn it into an error.
          VRtcContext.logWrite(TAG, Log.ERROR, "Media decoder release error" + Log.getStackTraceString(new RuntimeException(shutdownException)));
          shutdownException = null;
          return VideoCodecStatus.ERR_EXCEPTION;
        }
      }
    } finally {
      codec = null;
      outputThread = null;
    }
    if (mSmoothRender) {
      videoFrameReleaseHelper.onStopped();
    }
    if (VRtcContext.getDumpVideo()) {
      mVideoDump.close();
    }
    mDecoderMonitor.release();
    VRtcContext.logWrite(TAG, 9, "releaseInternal done.");
    return VideoCodecStatus.OK;
  }

  /**
   * Ends the output loop from inside it; the codec is then released by the loop's thread and the
   * exception surfaces from releaseInternal.
   */
  private void stopOnOutputThread(Exception e) {
    outputThreadChecker.checkIsOnValidThread();
    running = false;
    shutdownException = e;
  }

  /**
   * Compares one byte with a fixed six-byte table at the given position; any position outside 0 to
   * 5 gives false.
   */
  public boolean isSeiData(int index, byte data) {
    if (index >= 0 && index <= 5) {
      byte seiHeader[] = {0x0, 0x0, 0x0, 0x1, 0x6, 0x5};
      return data == seiHeader[index];
    } else {
      return false;
    }
  }

  /**
   * Writes each byte as two lowercase hex digits and a space. Integer.toHexString gives a single
   * digit below 16, so "a " has length 2 and becomes "0a ". A null buffer gives an empty string.
   */
  public static String toHexStringForLog(byte[] buffer) {
    StringBuilder builder = new StringBuilder();
    if (null != buffer) {
      for (int i = 0; i < buffer.length; i++) {
        String hex = Integer.toHexString(buffer[i] & 0xFF) + " ";
        if (hex.length() == 2) {
          hex = "0" + hex;
        }
        builder.append(hex);
      }
    }
    return builder.toString();
  }

  /**
   * Must run on the thread that called initDecode. Before queuing, it handles a pending pause,
   * reinitializes on foreground, surface, size or rotation changes, and enforces the key-frame
   * rule. The presentation time it assigns later keys seiMap and the decode-latency measure in
   * deliverDecodedFrame.
   */
  @Override
  public VideoCodecStatus decode(EncodedImage frame, VideoDecoder.DecodeInfo renderTimeMs) {
    decoderThreadChecker.checkIsOnValidThread();
    long currentNs = System.nanoTime();
    long nowTimeUs = TimeUnit.NANOSECONDS.toMicros(currentNs);
    if (frameTracker != null) {
      frameTracker.onFrameRev(nowTimeUs, nowTimeUs);
    }
    if (!mIsReceiveFirstFrame) {
      VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FIRST_FRAME, null);
      mIsReceiveFirstFrame = true;
    }
    // Handles a pause() request here on the decoder thread; the release status is ignored. Because
    // pause also cleared mIsForeground and mIsSurfaceValid, a visible app with a valid surface
    // then mismatches below and gets a new codec.
    if (mCodecRelease.compareAndSet(true, false)) {
      releaseInternal();
    }

    boolean isForeground = VRtcContext.isForeground();
    boolean isRealSurfaceValid = isRealSurfaceValid();
    // Example: after pause, mIsForeground is false; when the app is visible again with a valid
    // surface, the mismatch rebuilds the codec at the last known size. If it is still hidden, the
    // frame is dropped with OK.
    if (mIsForeground != isForeground || mIsSurfaceValid != isRealSurfaceValid) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "Inner mIsForeground: " + mIsForeground + ", VRtcContext.isForeground:" + VRtcContext.isForeground() + ", VRtcContext.getTargetSurface is null: " + (VRtcContext.getTargetSurface() == null) + ", IsSurfaceValid:" + mIsSurfaceValid + ", IsRealSurfaceValid:" + isRealSurfaceValid);
      if (VRtcContext.isForeground() && isRealSurfaceValid) {
        VideoCodecStatus status = reinitDecode(width, height);
        if (status != VideoCodecStatus.OK) {
          return status;
        }
      } else {
        return VideoCodecStatus.OK;
      }
    }
    // States can match while both are still bad, for example background at init; frames are then
    // dropped with OK.
    if (!isForeground || !isRealSurfaceValid) {
      return VideoCodecStatus.OK;
    }

    // Reached when init failed or never created a codec while the app was visible.
    if (codec == null) {
      Log.d(TAG, "decode uninitalized, codec: " + (codec != null) + ", callback: " + callback);
      return VideoCodecStatus.UNINITIALIZED;
    }

    if (frame.buffer == null) {
      VRtcContext.logWrite(TAG, Log.ERROR, "decode() - no input data");
      return VideoCodecStatus.ERR_PARAMETER;
    }

    int size = frame.buffer.remaining();
    if (size == 0) {
      VRtcContext.logWrite(TAG, Log.ERROR, "decode() - input buffer empty");
      return VideoCodecStatus.ERR_PARAMETER;
    }
    try {
      mJSONObject.put("size", size);
      mJSONObject.put("actualWidth", frame.encodedWidth);
      mJSONObject.put("actualHeight", frame.encodedHeight);
      mJSONObject.put("revNs", currentNs);
      VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FRAME, mJSONObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    final int width;
    final int height;
    synchronized (dimensionLock) {
      width = this.width;
      height = this.height;
    }
    // A zero product means the frame carries no size and the current one is kept. Example: a codec
    // at 1280x720 given a 1920x1080 frame is rebuilt at 1920x1080.
    if (frame.encodedWidth * frame.encodedHeight > 0
            && (frame.encodedWidth != width || frame.encodedHeight != height)) {
      VRtcContext.logWrite(TAG, Log.DEBUG,
              "frame.encodedWidth=" + frame.encodedWidth + ", width=" + width + ", frame.encodedHeight="
                      + frame.encodedHeight + ", height=" + height);
      VideoCodecStatus status = reinitDecode(frame.encodedWidth, frame.encodedHeight);
      if (status != VideoCodecStatus.OK) {
        return status;
      }
    }
    if (VRtcContext.getRotateDegree() != rotationDegrees) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "VRtcContext.getRotateDegree=" + VRtcContext.getRotateDegree()
              + ", rotationDegrees=" + rotationDegrees);
      // Rebuilds with the frame's size when it has one, otherwise with the current size.
      VideoCodecStatus status = reinitDecode(frame.encodedWidth * frame.encodedHeight > 0 ? frame.encodedWidth : width,
              frame.encodedWidth * frame.encodedHeight > 0 ? frame.encodedHeight : height);
      if (status != VideoCodecStatus.OK) {
        return status;
      }
    }
    // Every reinit above sets keyFrameRequired, so delta frames after a rebuild return NO_OUTPUT
    // until a key frame arrives.
    if (keyFrameRequired && frame.frameType != EncodedImage.FrameType.VideoFrameKey) {
      VRtcContext.logWrite(TAG, Log.ERROR, "decode() - key frame required first");
      return VideoCodecStatus.NO_OUTPUT;
    }

    mDecoderMonitor.decodeInput(frame.frameType == EncodedImage.FrameType.VideoFrameKey);
    if (mDecodeMaybeError.compareAndSet(true, false)) {
      VideoCodecStatus videoCodecStatus = handleFrameRateLow();
      if (videoCodecStatus != VideoCodecStatus.OK) {
        return videoCodecStatus;
      }
    }

    final int index;
    try {
      index = codec.dequeueInputBuffer(DEQUEUE_INPUT_TIMEOUT_US);
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "dequeueInputBuffer failed" + Log.getStackTraceString(e));
      mDecoderMonitor.dequeueInputError(1);
      return handleDecodeError(1, e);
    }

    // A negative index means no buffer freed within the 0.5 s timeout; the frame is not queued.
    if (index < 0) {
      // Decoder is falling behind. No input buffers available.
      // The decoder can't simply drop frames; it might lose a key frame.
      VRtcContext.logWrite(TAG, Log.ERROR, "decode() - no HW buffers available; decoder falling behind");
      mDecoderMonitor.dequeueInputError(2);
      return handleDecodeError(2, null);
    }
    if (frameTracker != null) {
      frameTracker.onCodecDeque(nowTimeUs, System.nanoTime() / 1000);
    }

    ByteBuffer buffer;
    try {
      buffer = codec.getInputBuffers()[index];
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "getInputBuffers failed" + Log.getStackTraceString(e));
      mDecoderMonitor.dequeueInputError(3);
      return handleDecodeError(3, e);
    }

    // A buffer smaller than the frame would cause the put below to throw, so the frame is refused
    // first.
    if (buffer.capacity() < size) {
      VRtcContext.logWrite(TAG, Log.ERROR, "decode() - HW buffer too small");
      mDecoderMonitor.dequeueInputError(4);
      return handleDecodeError(4, null);
    }

    // The bytes are copied out and frame.buffer's position is restored, so the same data goes both
    // to the dump and to the codec.
    if (VRtcContext.getDumpVideo()) {
      int pos = frame.buffer.position();
      byte[] array = new byte[frame.buffer.remaining()];
      frame.buffer.get(array);
      frame.buffer.position(pos);
      mVideoDump.write(array);
      buffer.put(array);
    } else {
      try {
        // On API levels S, S_V2 and TIRAMISU, the copy goes through a byte array and leaves
        // frame.buffer's position unchanged. Elsewhere, put(ByteBuffer) advances frame.buffer to
        // its limit.
        if (SDK_INT == Build.VERSION_CODES.S || SDK_INT == Build.VERSION_CODES.S_V2 || SDK_INT == Build.VERSION_CODES.TIRAMISU) {
          int pos = frame.buffer.position();
          byte[] array = new byte[frame.buffer.remaining()];
          frame.buffer.get(array);
          frame.buffer.position(pos);
          buffer.put(array);
        } else {
          buffer.put(frame.buffer);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return VideoCodecStatus.ERROR;
      }
    }


    // Scans the queued bytes; only a positive result is stored in seiMap below.
    long seiTimestamp = SeiHelper.handleSeiData(buffer, codecType, size, false);

    long nanoTime = System.nanoTime();
    // The presentation time is the queue time in microseconds, not the stream time, so the output
    // thread can subtract it from its own clock to get the decode latency.
    long presentationTimeUs = TimeUnit.NANOSECONDS.toMicros(nanoTime);

    try {
      if (frameTracker != null) {
        frameTracker.onStartDecode(presentationTimeUs, nowTimeUs, presentationTimeUs);
      }
      codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
      mRenderFpsDetector.queueInputBuffer(presentationTimeUs, mFrameIndex);
    } catch (Exception e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "queueInputBuffer failed" + Log.getStackTraceString(e));
      mDecoderMonitor.dequeueInputError(5);
      return handleDecodeError(5, e);
    }
    // The key-frame requirement is lifted only after a key frame has actually been queued.
    if (frame.frameType == EncodedImage.FrameType.VideoFrameKey) {
      keyFrameRequired = false;
    }
    // New entries stop once 100 are pending.
    if (seiMap.size() < 100) {
      if (seiTimestamp > 0) {
        seiMap.put(presentationTimeUs, seiTimestamp);
      }
    }
    // Reporting 0 tells the monitor this input succeeded.
    mDecoderMonitor.dequeueInputError(0);
    return VideoCodecStatus.OK;
  }

  /**
   * One pass of the output loop. Format changes update the dimensions, a nonzero monitor result
   * demands a new key frame, and negative results are only logged. Buffers whose time
   * mRenderFpsDetector recorded are delivered, and others are released unrendered. Any
   * RuntimeException ends the loop through stopOnOutputThread.
   */
  public void deliverDecodedFrame() {
    outputThreadChecker.checkIsOnValidThread();
    try {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      // Block until an output buffer is available (up to 100 milliseconds). If the timeout is
      // exceeded, deliverDecodedFrame() will be called again on the next iteration of the output
      // thread's loop. Blocking here prevents the need to busy-wait for the next available output
      // buffer.
      int result = codec.dequeueOutputBuffer(info, DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US);
      // Check if the output format has changed and reconfigure the decoder with the new format.
      if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        reformat(codec.getOutputFormat());
        return;
      }
      if (mDecoderMonitor.outputRender(result) != 0) {
        keyFrameRequired = true;
      }
      if (result < 0) {
        VRtcContext.logWrite(TAG, Log.DEBUG, "dequeueOutputBuffer returned " + result);
        return;
      }

      long nanoTimeNs = System.nanoTime();
      long decodeFinishedTimeMs = 0;
      long nowTimeUs = 0;
      if (frameTracker != null) {
        nowTimeUs = nanoTimeNs / 1000;
        decodeFinishedTimeMs = frameTracker.onFinishDecode(info.presentationTimeUs, nowTimeUs);
      }
      if (mRenderFpsDetector.isInQueue(info.presentationTimeUs)) {
        // The cast applies to the microsecond difference before dividing. Example: queued at
        // 5,000,000 µs and dequeued at 5,012,000 µs gives 12 ms.
        int decodeTimeMs = (int) (System.nanoTime() / 1000 - info.presentationTimeUs) / 1000;
        hasDecodedFirstFrame = true;
        VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_DECODED_FRAME, new Object[]{nanoTimeNs, decodeTimeMs});
        // The value returned by onFinishDecode (0 without a tracker) is what deliverTextureFrame
        // later passes to the tracker's onRender and logTrackInfo.
        deliverTextureFrame(result, info, 0, decodeTimeMs, decodeFinishedTimeMs);
      } else {
        codec.releaseOutputBuffer(result, false);
      }
    } catch (RuntimeException e) {
      VRtcContext.logWrite(TAG, Log.ERROR, "deliverDecodedFrame failed" + Log.getStackTraceString(e));
      stopOnOutputThread(e);
    }
  }

  @Override
  public String getImplementationName() {
    return codecName;
  }

  /**
   * Binds the decoder thread checker to the calling thread, so decode and release must come from
   * this same thread; it must run before either of them.
   */
  @Override
  public VideoCodecStatus initDecode(VideoDecoder.Settings settings, VideoDecoder.Callback callback) {
    this.decoderThreadChecker = new ThreadUtils.ThreadChecker();
    this.callback = callback;
    return initDecodeInternal(settings.width, settings.height);
  }

  /**
   * Only sets flags, so it does not touch the codec from the caller's thread. The next decode
   * releases the codec and then rebuilds it once the app is visible with a valid surface again.
   */
  @Override
  public void pause() {
    mFirstFrameRendered = false;
    mIsSurfaceValid = false;
    mIsForeground = false;
    mCodecRelease.set(true);
  }

  /**
   * Drops pending SEI entries, tears down the codec and output thread, and clears the callback
   * even when teardown reports TIMEOUT or an error.
   */
  @Override
  public VideoCodecStatus release() {
    seiMap.clear();
    decoderThreadChecker.checkIsOnValidThread();
    VRtcContext.logWrite(TAG, Log.DEBUG, "release");
    final VideoCodecStatus status = releaseInternal();
    callback = null;
    return status;
  }

  @Override
  public void startRender() {
    // Skips when no size is known yet; otherwise it only logs.
    if (width == 0 || height == 0) {
      Log.e(TAG, "startRender: width height null");
      return;
    }
    VRtcContext.logWrite(TAG, Log.DEBUG, "startRender");

  }

  /**
   * Formats a buffer's position, limit and capacity for log lines.
   */
  public String log(ByteBuffer byteBuffer) {
    return "position:" + byteBuffer.position() + ",limit:" + byteBuffer.limit() + ",capacity" + byteBuffer.capacity();
  }
}
