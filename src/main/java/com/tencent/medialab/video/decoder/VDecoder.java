/*
 * Adapts a native decoder library, loaded as "VDecoder", to the VideoDecoder interface, and also
 * acts as a VideoSink for frames rendered through a SurfaceTextureHelper. initDecode(Settings,
 * Callback) picks an output path (the static display surface when skipRender is set, a
 * helper-owned texture surface, or raw I420 bytes), then initDecodeInternal creates and opens a
 * native handle. decode() pulls a latency SEI payload out of each encoded frame, queues a
 * FrameInfo and passes a VideoPacket to DoDecode, reinitialising the native decoder on failure.
 * The native side calls OnDecodeFrame, which pairs each output with its queued FrameInfo, patches
 * the SEI latency fields, reports through the static DecodeCallback and, depending on the path,
 * stops, leaves metadata for onFrame, or copies (and optionally super-resolves) the YUV data
 * before delivery. Static counters, flags and callbacks are shared by every instance.
 */
package com.tencent.medialab.video.decoder;

import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.webrtc.CodecMimeType;
import com.tencent.gamematrix.gmcg.webrtc.MediaCodecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.tencwebrtc.EglBase;
import org.tencwebrtc.EncodedImage;
import org.tencwebrtc.FTrace;
import org.tencwebrtc.JavaI420Buffer;
import org.tencwebrtc.SurfaceTextureHelper;
import org.tencwebrtc.ThreadUtils;
import org.tencwebrtc.VideoCodecStatus;
import org.tencwebrtc.VideoDecoder;
import org.tencwebrtc.VideoFrame;
import org.tencwebrtc.VideoSR;
import org.tencwebrtc.VideoSink;
import org.tencwebrtc.YuvHelper;

public class VDecoder implements VideoDecoder, VideoSink {
    /**
     * Minimum gap between two NO_OUTPUT returns from decode that the log marks as IDR requests;
     * decode compares ts_local - mLastRequestIDRTime against it.
     */
    private final long REQUEST_IDR_THRESHOLD_MS = 500;
    /**
     * DoDecode result that decode treats like success: it causes no reinit and it clears
     * keyFrameRequired. Because it is still nonzero, it can trigger the throttled NO_OUTPUT
     * return.
     */
    private final int kHWCodecFrameHeaderInvalid = -315;
    private final int kHWCodecNoAvailableInBuffer = -319;
    private static final String TAG = "VDecoder";
    /**
     * Expected size in bytes of the latency SEI payload. OnDecodeFrame only parses payloads at
     * least this long, and decode uses it as the initial search margin.
     */
    private final int SEI_LENGTH = 48;
    /**
     * Payloads at least this long carry the extra scene, session and receive-time fields that
     * OnDecodeFrame reads and writes.
     */
    private final int SEI_EXTENDED_LENGTH = 64;
    private final int UUID_LENGTH = 16;
    private final int DECODE_LENGTH = 16;
    /**
     * Overwritten by each SEI payload length that decode finds, so the next frame's search limit
     * uses the previous frame's payload length.
     */
    private int sei_length = SEI_LENGTH;
    private int uuid_length = UUID_LENGTH;
    private int decode_length = DECODE_LENGTH;
    /**
     * Set only through the second constructor. When true, OnDecodeFrame returns at once, so
     * stream-detection runs produce no callbacks.
     */
    private boolean mIsDetectMode = false;
    private final boolean mIsCustomizedDecoder = true;

    private final int DETECT_TIME_PER_CASE = 10;
    /**
     * 10 * 1000 + 2000 = 12000 ms, passed as the timeout for DoDecodeStream.
     */
    private final int DETECT_TIMEOUT_THRESHOLD_MS = DETECT_TIME_PER_CASE*1000+2000;
    /**
     * Same value as MsgID.msgIDRRequest; OnDecodeMessage compares incoming ids against it.
     */
    private final int MSG_IDR_REQUEST = 1;
    /**
     * Set by OnDecodeMessage and cleared in decode only when a NO_OUTPUT request passes the
     * REQUEST_IDR_THRESHOLD_MS gap, so the request persists until then.
     */
    private boolean mIdrRequest = false;
    /**
     * True only after Open returned 0 in initDecodeInternal, and cleared by releaseInternal. While
     * false, decode reports UNINITIALIZED instead of calling DoDecode.
     */
    private boolean mHasInitDecoder = false;

    /**
     * Native handle from Create, reset to 0 by releaseInternal. The first constructor leaves it 0
     * until initDecodeInternal creates one; the second creates it at construction.
     */
    private long mDecoderHandle = 0;
    private String mCodecName = "";
    private CodecMimeType mMimeType = null;

    /**
     * Filled by decode for DoDecode: a copy of the whole encoded frame, IDR or P type, the running
     * input index and the capture time in ms truncated to int. decode always sets needReset to 0.
     */
    public class VideoPacket {
        public byte[] data = null;
        public int length = 0;
        public int frameType = 0;
        public int frameIndex = 0;
        public int timestamps = 0;
        public int needReset = 0;
    }

    /**
     * Built by DecodeStream for DoDecodeStream. testFrames is frameRate * DETECT_TIME_PER_CASE and
     * testTimeout is DETECT_TIMEOUT_THRESHOLD_MS.
     */
    public class VideoStream {
        public byte[] data = null;
        public int length = 0;
        public int frameRate = 0;
        public int testFrames = 0;
        public int testTimeout = 0;
    }

    /**
     * Message ids. OnDecodeMessage acts only on the id equal to msgIDRRequest and forwards every
     * id to mVDecoderCb.
     */
    public static class MsgID{
        public static final int msgNone = 0;
        public static final int msgIDRRequest = 1;
        public static final int msgResetRequest = 2;
        public static final int msgCrash = 20;
        public static final int msgRestart = 21;
        public static final int msgOverload = 22;
        public static final int msgVideoResize = 23;
        public static final int msgNoCodecResources = 24;
        public static final int msgNoBufferResources = 25;
        public static final int msgPeriodStats = 30;
    }

    /**
     * One record per input frame, queued by decode and consumed by OnDecodeFrame. index is the
     * framesRecved value at submit time and is matched against the output index. The sei array is
     * rewritten in place by both sides.
     */
    public static class FrameInfo {
        public final long decodeStartTimeMs;
        public final long captureTimeUs;
        public final int rotation;
        public final byte[] sei;
        public final int index;

        public FrameInfo(long decodeStartTimeMs, long captureTimeUs, int rotation, int index, byte[] sei) {
            this.decodeStartTimeMs = decodeStartTimeMs;
            this.captureTimeUs = captureTimeUs;
            this.rotation = rotation;
            this.sei = sei;
            this.index = index;
        }
    }

    /**
     * Hands one decoded frame's timing data from OnDecodeFrame to onFrame in texture mode.
     * presentationTimestampUs is the FrameInfo capture time.
     */
    public static class DecodedTextureMetadata {
        public final long presentationTimestampUs;
        public final Integer decodeTimeMs;
        public final byte[] sei;

        public DecodedTextureMetadata(long presentationTimestampUs, Integer decodeTimeMs, byte[] sei) {
            this.presentationTimestampUs = presentationTimestampUs;
            this.decodeTimeMs = decodeTimeMs;
            this.sei = sei;
        }
    }

    /**
     * FIFO from decode (offer) to OnDecodeFrame (poll), which can run on different threads; the
     * LinkedBlockingDeque keeps that safe. It is cleared by release and created only by the first
     * constructor.
     */
    private BlockingDeque<FrameInfo> frameInfos = null;
    // Decoding proceeds asynchronously. This callback returns decoded frames to the caller. Can be
    // called on a different thread.
    private Callback callback;
    /**
     * Created anew in initDecode and at the start of every decode call. The checks in
     * initDecodeInternal and reinitDecode run against the most recently created checker.
     */
    private ThreadUtils.ThreadChecker decoderThreadChecker;
    /**
     * Updated by initDecodeInternal and by every OnDecodeFrame call with the native output size.
     */
    private int mWidth;
    private int mHeight;
    private int mColorFormat;
    /**
     * Set from the MIME type in the first constructor. It stays 0, the kCodecNone value, for
     * anything other than H264 or H265.
     */
    private int mCodecType;
    /**
     * Derived from the colour format: 19 maps to I420, 21 to NV12, and anything else leaves 0.
     */
    private int mColorSpace;
    private final Object dimensionLock = new Object();

    // Indicates whether dumping encoded video stream or not.
    private boolean mDumpEncodedVideoStream = false;
    /**
     * Passed to the native decoder as the tunneled-playback feature, 1 or 0, after each Open.
     */
    private boolean tunneledPlaybackEnabled = false;
    /**
     * Clamped to kVerbose..kAssert by the first constructor, stored as given by the second, and
     * forwarded to Open via DecParam.
     */
    private int logLevel = LogLevel.kInfo;
    public String dumpPath;
    public File dumpFile;
    /**
     * Opened only when dumping is enabled. If the open fails it stays null, and each write in
     * decode then fails and is only logged.
     */
    public FileOutputStream dumpFos;
    /**
     * Wraps the helper's SurfaceTexture. It is the native output target in texture mode and is
     * released in release.
     */
    private Surface mSurface;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    // |renderedTextureMetadata| is non-null if the most recent frame rendered into |surfaceTexture|
    // contains metadata, and is otherwise null.
    private final Object renderedTextureMetadataLock = new Object();
    private DecodedTextureMetadata renderedTextureMetadata;
    // Whether the decoder expects a keyframe.
    private boolean keyFrameRequired;

    // Render EGL context, passed in via constructor.
    private final EglBase.Context mSharedContext;

    /**
     * Last size reported through onFrameResolutionChanged. decode also uses it as the reinit size
     * when a frame carries no encoded dimensions.
     */
    private int mPreviousWidth = 0;
    private int mPreviousHeight = 0;
    /**
     * Reset by initDecode, so onFirstFrameDecoded fires once per initialisation.
     */
    private boolean isFirstFrameDecoded;
    /**
     * Set to the time of the first decode call and then to each time a NO_OUTPUT request is
     * issued. release does not reset it.
     */
    private long mLastRequestIDRTime = 0;
    /**
     * Static and shared by every instance, true by default. When set, the native decoder draws
     * straight onto displaySurface, and OnDecodeFrame only reports statistics and never delivers
     * frames.
     */
    private static boolean skipRender = true;
    /**
     * Sum of per-frame decode times in ms since the last initDecode, static across instances.
     */
    private static long totalDecodeTime = 0;
    /**
     * Input counter: it supplies FrameInfo.index and VideoPacket.frameIndex and is reset by
     * initDecode.
     */
    private static int framesRecved = 0;
    /**
     * Counts only outputs that were paired with a FrameInfo; reset by initDecode.
     */
    private static long framesDecoded = 0;
    /**
     * Last output size seen by OnDecodeFrame, including zero sizes.
     */
    private static long frameWidth = 0;
    private static long frameHeight = 0;
    /**
     * Static receiver for native messages and data reports; set by setVDecoderPerfCb.
     */
    public static VDecoderCallback mVDecoderCb;
    private static Surface displaySurface;
    /**
     * Static receiver for error codes, first-frame, resolution, orientation and performance
     * notifications. Every use checks it for null first.
     */
    public static DecodeCallback mCb;
    /**
     * Starts at 0 and is compared against SEI byte 18. A change triggers onOrientationChanged.
     */
    private int prev_orientation;
    private int mFrameRate;
    /**
     * Plain I420 output buffer, reused across frames and passed to each VideoFrame in YUV mode. It
     * is reallocated only when the size changes.
     */
    public VideoFrame.I420Buffer frameBuffer_;
    /**
     * Super-resolution output buffer, allocated with VideoSR.getScale() and reused the same way as
     * frameBuffer_.
     */
    public VideoFrame.I420Buffer sr_frameBuffer_;
    /**
     * Second int of the latency SEI, captured in the skipRender path for getEncodeNumber.
     */
    private static int encodeNumber = 0;
    public static native String GetVersion();
    /**
     * Set by initDecode(Settings) once the output surface is prepared and cleared by release.
     * reinitDecode refuses to reopen without it.
     */
    private boolean has_init_decode_param_;
    /**
     * Counts allocations of frameBuffer_: 0 forces a fresh allocation, and a reinit releases and
     * then reallocates, so it returns to 1.
     */
    private int ref_frameBuffer_;
    private int ref_sr_frameBuffer_;

    static {
        // Every native method below depends on this library being loaded when the class
        // initialises.
        try {
            System.loadLibrary("VDecoder");
            Log.i(TAG,"load library= "+"VDecoder");
        } catch (Exception e) {
            Log.i(TAG,"load library= VDecoderexception= "+e.getStackTrace());
        }
    }

    @Override
    public boolean getPrefersLateDecoding() {
        return true;
    }

    public static long getFrameWidth() {
        return frameWidth;
    }

    public static long getFrameHeight() {
        return frameHeight;
    }

    public static long getFramesDecoded() {
        return framesDecoded;
    }

    public static int getEncodeNumber() {
        return encodeNumber;
    }

    /**
     * Read during initDecode and initDecodeInternal to choose the output path, and on every decode
     * and OnDecodeFrame call. A change mid-session therefore affects frame handling before the
     * next reinit changes the output.
     */
    public static void setSkipRender(boolean skip) {
        skipRender = skip;
    }

    /**
     * Target for native rendering when skipRender is set. initDecode and decode both refuse to
     * proceed while it is null or invalid.
     */
    public static void setSurface(Surface surface) {
        displaySurface = surface;
    }

    public static void setCallback(DecodeCallback cb) {
        mCb = cb;
    }

    /**
     * Returns the total, not an average. Divide by getFramesDecoded for a mean per frame.
     */
    public static long getDecodeTimeMs() {
        return totalDecodeTime;
    }

    /**
     * Used through the VideoDecoder interface. It creates no native handle; initDecode does that
     * later. It throws IllegalArgumentException for colour formats absent from
     * MediaCodecUtils.DECODER_COLOR_FORMATS, after the dump file may already be open.
     */
    public VDecoder(String codecName /* Codec name. */, CodecMimeType type /* Video codec type. */,
                    int colorFormat /* Color format used by encoder. */, boolean dumpVideoStream,
                    int logLevel, boolean tunneledPlaybackEnabled, int frameRate, EglBase.Context sharedContext) {
        mDumpEncodedVideoStream = dumpVideoStream;
        mFrameRate = frameRate;
        mSharedContext = sharedContext;
        // Modify init boolean.
        has_init_decode_param_ = false;
        // Modify log level.
        if (logLevel < LogLevel.kVerbose) {
            logLevel = LogLevel.kVerbose;
        }
        this.logLevel = logLevel>LogLevel.kAssert?LogLevel.kAssert:logLevel;
        // Modify tunneledPlaybackEnabled.
        this.tunneledPlaybackEnabled = tunneledPlaybackEnabled;

        if (mDumpEncodedVideoStream) {
            // The dump goes to the root of external storage and overwrites any earlier file of the
            // same name.
            dumpPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            dumpFile = new File(dumpPath + "/encoded_video_stream.data");
            try {
                dumpFos = new FileOutputStream(dumpFile);
            } catch (Exception e) {
                CGLog.e("Failed to open encoded_video_stream.data");
            }
        }

        if (!isSupportedColorFormat(colorFormat)) {
            throw new IllegalArgumentException("Unsupported color format: " + colorFormat);
        }
        CGLog.i("ctor name: " + codecName + " type: " + type + " color format: " + colorFormat
                + " context: ");

        mCodecName = codecName;
        mMimeType = type;
        mColorFormat = colorFormat;

        // Only this constructor creates the queue; the detection-mode constructor leaves it null.
        frameInfos = new LinkedBlockingDeque<FrameInfo>();
        if (mMimeType==CodecMimeType.H264) {
            mCodecType = CodecType.kCodecH264;
        } else if (mMimeType==CodecMimeType.H265) {
            mCodecType = CodecType.kCodecH265;
        }
        if (mColorFormat==19) { // COLOR_FormatYUV420Planar
            mColorSpace = ColorSpace.kColorSpaceI420;
        } else if (colorFormat==21) { // COLOR_FormatYUV420SemiPlanar
            mColorSpace = ColorSpace.kColorSpaceNV12;
        }

        mIdrRequest = false;
    }

    /**
     * Detection-mode constructor. It creates the native handle immediately for
     * detectDecodeAbility, initDecode(int, ...) and DecodeStream, and leaves mSharedContext null
     * so no texture helper is ever made. mFrameRate stays 0 until initDecode(int, ...) sets it.
     */
    public VDecoder(int logLevel, boolean mIsDetectMode) {
        mDecoderHandle = Create();
        this.logLevel = logLevel;
        this.mIsDetectMode = mIsDetectMode;
        mSharedContext = null;
    }

    /**
     * Linear scan; true on the first exact match.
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
     * Opens the handle made by the detection-mode constructor for I420 output onto the given
     * surface. The Open result is only logged and mHasInitDecoder is not set. The handle is
     * returned whatever Open reported.
     */
    public long initDecode(int codecType, Surface surface, int frameRate, int width, int height) {

        CGLog.i("VDecoder initDecodeInternal name: " + width
                + " height: " + height);

        DecParam decParam = new DecParam();
        decParam.codecType = codecType;
        decParam.colorSpace = ColorSpace.kColorSpaceI420;
        decParam.width = width;
        decParam.height = height;
        decParam.flexibleRender = 1;
        decParam.timestampType = 0;
        decParam.surface = surface;
        decParam.callbackClassName = "com/tencent/medialab/video/decoder/VDecoder";
        decParam.logLevel = logLevel;
        decParam.frameRate = frameRate;
        mFrameRate = frameRate;
        CGLog.i("Open decoder result="+Open(mDecoderHandle, decParam));
        SetFeatureInt(mDecoderHandle, FeatureType.kFeatureTunneledPlayback,tunneledPlaybackEnabled?1:0);

        return mDecoderHandle;
    }

    /**
     * Creates a fresh native handle on every call, so callers must release the previous one first,
     * as reinitDecode does. Output goes to displaySurface when skipRender is set, to mSurface when
     * a helper exists, and otherwise to byte I420 frames. Any Throwable, including a thread-check
     * failure, yields FALLBACK_SOFTWARE.
     */
    private VideoCodecStatus initDecodeInternal(int width, int height) {
        try {
            decoderThreadChecker.checkIsOnValidThread();
            CGLog.i("VDecoder initDecodeInternal name:  type: " + mMimeType + " width: " + width
                    + " height: " + height);
            mWidth = width;
            mHeight = height;

            DecParam decParam = new DecParam();
            decParam.codecType = mCodecType;
            decParam.colorSpace = mColorSpace;
            decParam.width = width;
            decParam.height = height;
            // Overwritten below by mFrameRate before Open reads it.
            decParam.frameRate = 60;
            decParam.flexibleRender = 1;
            decParam.timestampType = 0;
            if(skipRender){
                decParam.surface = displaySurface;
            }else {
                if (mSurfaceTextureHelper != null) {
                    decParam.surface = mSurface;
                    mSurfaceTextureHelper.setTextureSize(width, height);
                } else {
                    decParam.surface = null;
                    decParam.outputByteFrameI420 = 1;
                    CGLog.i("mSurfaceTextureHelper is null, switch decode to YUV mode");
                }
            }
            decParam.callbackClassName = "com/tencent/medialab/video/decoder/VDecoder";
            decParam.logLevel = logLevel;
            decParam.frameRate = mFrameRate;
            mDecoderHandle = Create();

            int resultOpen = Open(mDecoderHandle, decParam);
            CGLog.i("Open decoder result=" + resultOpen);
            // On failure the new handle stays created but unopened and mHasInitDecoder stays
            // false, so decode reports UNINITIALIZED until a reinit succeeds.
            if (resultOpen != 0) {
                if (mCb != null) {
                    mCb.onDecodeErrCodeReported(true,
                            VideoCodecStatus.CREATE_DECODER_FAILED.getNumber(),
                            resultOpen,
                            "Open decoder result=" + resultOpen);
                }
                return VideoCodecStatus.FALLBACK_SOFTWARE;
            }
            SetFeatureInt(mDecoderHandle, FeatureType.kFeatureTunneledPlayback, tunneledPlaybackEnabled ? 1 : 0);

            // Each successful open makes decode drop frames until a complete key frame arrives.
            keyFrameRequired = true;
            if (mSurfaceTextureHelper != null) {
                mSurfaceTextureHelper.setTextureSize(width, height);
            }
            CGLog.i("initDecodeInternal done");
            mHasInitDecoder = true;
            return VideoCodecStatus.OK;
        } catch (Throwable e) {
            CGLog.e("initDecodeInternal error:" + e.toString());
            return VideoCodecStatus.FALLBACK_SOFTWARE;
        }
    }

    public void OnRenderFrame(int arg1,int arg2,int arg3,int arg4,int arg5,int arg6,int arg7,int arg8,int arg9){
        return;
    }

    public void LogCallback(int arg1,String arg2,String arg3){
        if(!arg2.isEmpty()&&arg3.isEmpty()) {
            return;
        }
        return;
    }

    /**
     * Reports are dropped when no static callback is set.
     */
    public void OnDataReport(int msgId, int engineId, Map<String,String> report){
        if (mVDecoderCb != null) {
            mVDecoderCb.OnDataReport( msgId, engineId,report);
        }
    }

    /**
     * Fills ability in place for the given codec type using the handle from the detection-mode
     * constructor.
     */
    public void detectDecodeAbility(DecAbility ability, int type) {
        DetectAbility(mDecoderHandle, type, ability);
    }

    /**
     * Output callback. flag is the output frame index and is matched against FrameInfo.index; data
     * carries the byte frame in YUV mode. It returns early in detect mode or when no FrameInfo is
     * queued, and in that case skips all statistics and first-frame reporting too.
     */
    public void OnDecodeFrame(int flag,int width,int height,int depth,int needScale,int needFormat,ByteBuffer data){
        if(mIsDetectMode == true){
            return;
        }

        if(frameInfos.isEmpty()){
            return;
        }

        // Discards queued entries older than flag. With indices 3,4,5 queued and flag 4, it polls
        // 3, then 4, and stops because 4 > 4 is false, leaving 5 for the next output. The loop
        // also stops when the queue empties, even if the last entry is still older.
        FrameInfo frameInfo =frameInfos.poll();
        while((!frameInfos.isEmpty())&&(frameInfo!=null)&&(flag>frameInfo.index)){
            frameInfo = frameInfos.poll();
            if(frameInfo != null){
                CGLog.v("frameIndex(" + flag + ") > frameInfo.frameIndex(" + frameInfo.captureTimeUs + ")" );
            }
        }

        mWidth = width;
        mHeight = height;
        frameWidth = width;
        frameHeight = height;
        // Only positive sizes count as a change. The previous size is updated even when mCb is
        // null, so that notification is skipped, not deferred.
        if (((width>0)&&(height>0))&&((width != mPreviousWidth)||(height!=mPreviousHeight))) {
            if (mCb != null && frameInfo != null) {
                CGLog.d("onFrameResolutionChanged previous: " + mPreviousWidth + "x" + mPreviousHeight + ", current: " + mWidth + "x" + mHeight);
                mCb.onFrameResolutionChanged(mWidth, mHeight, frameInfo.rotation);
            }
            mPreviousWidth = mWidth;
            mPreviousHeight = mHeight;
        }
        /* handle transfer SEI */
        byte[] sei = null;
        /* handle Latency param */
        Integer decodeTimeMs = null;
        if (frameInfo != null) {
            framesDecoded++;
            // Wall-clock ms from the decode call that queued this frame to this output, including
            // any time spent queued in the decoder.
            decodeTimeMs =
                    (int) (System.currentTimeMillis() - frameInfo.decodeStartTimeMs);
            totalDecodeTime += decodeTimeMs;
            sei = frameInfo.sei;

            FTrace.startTrace("start_ms=%d decode_ms=%d "
                    , frameInfo.decodeStartTimeMs, decodeTimeMs);

            // The decode-time short goes at sei.length + 38 - SEI_LENGTH, little-endian. A 48-byte
            // payload puts it at offset 38, between the receive-to-decode short at 36 and the
            // timestamp at 40 that decode wrote. A 64-byte payload puts it at 54.
            if ((sei != null) && (sei.length >= SEI_LENGTH)) {
                int code_len = sei.length + 38 - SEI_LENGTH;
                byte orientation = sei[18];
                if (orientation != prev_orientation) {
                    if (mCb != null) {
                        mCb.onOrientationChanged(orientation);
                    }
                    CGLog.v("Current orientation " + orientation);
                    prev_orientation = orientation;
                }
                ByteBuffer bbuf = ByteBuffer.wrap(sei);
                bbuf.order(ByteOrder.LITTLE_ENDIAN);
                bbuf.putShort(code_len, (short) decodeTimeMs.intValue());
                if (skipRender) {

                    long ts = System.currentTimeMillis();
                    // Reads the SEI from the start in little-endian order. Bytes 0..31 come from
                    // the stream: render and encode numbers, encode start, encode ms, rotation
                    // (byte 18, the orientation byte above), a one-byte receive-to-render time,
                    // rgb2yuv time and send timestamp.
                    bbuf.position(0);
                    int render_number = bbuf.getInt();
                    encodeNumber = bbuf.getInt();
                    long encode_start = bbuf.getLong();
                    short encode_ms = (short) bbuf.getShort();
                    byte rotate = bbuf.get();
                    short recv_to_render_start = bbuf.get();
                    int rgb2yuv_time = bbuf.getInt();
                    long send_ts = bbuf.getLong();
                    long receive_ts = System.nanoTime();
                    short round_trip_latency = -1;
                    // A send timestamp of -1 leaves the round-trip value at -1. Otherwise nanoTime
                    // is converted to ms and the difference is truncated to a short.
                    if (send_ts != -1) {
                        receive_ts = receive_ts / 1000000;
                        round_trip_latency = (short) (int) (receive_ts - send_ts);
                        CGLog.v(" latencyMs=" + round_trip_latency + " startMs=" + send_ts + " currMs=" + receive_ts);
                    }
                    short scene_id = 0;
                    short recv_to_render_start_ts = 0;
                    int session_id = 0;
                    long recv_ts = 0;
                    // For 64-byte payloads, bytes 32..47 hold the extended fields, which pushes
                    // decode's 16 trailing bytes to offset 48.
                    if (sei.length >= SEI_EXTENDED_LENGTH) {
                        scene_id = bbuf.getShort();
                        recv_to_render_start_ts = bbuf.getShort();
                        session_id = bbuf.getInt();
                        recv_ts = bbuf.getLong();
                    }

                    int rtp_size = bbuf.getInt();
                    short recv_to_decode_ms = bbuf.getShort();
                    short decode_time_ms = bbuf.getShort();
                    long decode_start_ms = bbuf.getLong();

                    // Wall-clock ms from the decode call, whose time decode stored in the SEI, to
                    // this callback, truncated to a short.
                    short display_latency_ms = (short) (ts - decode_start_ms);

                    String info = "";
                    info += "render number            : " + render_number + "\n";
                    info += "encode number            : " + encodeNumber + "\n";
                    info += "encode start             : " + encode_start + "\n";
                    info += "encode ms                : " + encode_ms + "\n";
                    info += "rotate                   : " + rotate + "\n";
                    info += "recv to render start     : " + recv_to_render_start + "\n";
                    info += "rgb2yuv                  : " + rgb2yuv_time + "\n";
                    info += "frame size               : " + rtp_size + "\n";
                    info += "receive to decode        : " + recv_to_decode_ms + "\n";
                    info += "decode time              : " + decode_time_ms + "\n";
                    info += "decode start             : " + decode_start_ms + "\n";
                    info += "decode to render latency : " + display_latency_ms + "\n";
                    info += "render time              : 0\n";
                    info += "round trip latency       : " + round_trip_latency + "\n";
                    info += "reserve1                : 0\n";
                    if (sei.length >= SEI_EXTENDED_LENGTH) {
                        info += "scene id                 : " + scene_id + "\n";
                        info += "recv ts to render start  : " + recv_to_render_start_ts + "\n";
                        info += "session id               : " + session_id + "\n";
                    }

                    // Re-encodes the report big-endian into an array of the same length. For 48
                    // bytes the layout is 4+4+8+2+1+1+4+4+2+2+8+2+2+2+2: the send timestamp is
                    // dropped and the display-latency, zero, round-trip and zero shorts are added.
                    // A 64-byte payload appends the 16 extended bytes.
                    byte[] bytes2 = new byte[sei.length + 0];
                    ByteBuffer bbufdata = ByteBuffer.wrap(bytes2);
                    bbufdata.order(ByteOrder.BIG_ENDIAN);
                    bbufdata.putInt(render_number);
                    bbufdata.putInt(encodeNumber);
                    bbufdata.putLong(encode_start);
                    bbufdata.putShort(encode_ms);
                    bbufdata.put(rotate);
                    bbufdata.put((byte) recv_to_render_start);
                    bbufdata.putInt(rgb2yuv_time);
                    bbufdata.putInt(rtp_size);
                    bbufdata.putShort(recv_to_decode_ms);
                    bbufdata.putShort(decode_time_ms);
                    bbufdata.putLong(decode_start_ms);
                    bbufdata.putShort(display_latency_ms);
                    bbufdata.putShort((short) 0);
                    bbufdata.putShort(round_trip_latency);
                    bbufdata.putShort((short) 0);
                    if (sei.length >= SEI_EXTENDED_LENGTH) {
                        bbufdata.putShort(scene_id);
                        bbufdata.putShort(recv_to_render_start_ts);
                        bbufdata.putInt(session_id);
                        bbufdata.putLong(recv_ts);
                    }
                    if (mCb != null) {
                        mCb.onPerfCb(bytes2,bytes2.length);
                    }
                }
            }
            FTrace.endTrace();
        }else{
            CGLog.i("deliverDecodedFrameToDisplay: failed to get sei");
        }

        if (!isFirstFrameDecoded) {
            isFirstFrameDecoded = true;
            if (mCb != null) {
                mCb.onFirstFrameDecoded();
                CGLog.i( "onFirstFrameDecoded");
            }
        }
        // The native decoder has already drawn onto displaySurface, so there is nothing to
        // deliver.
        if (skipRender) {
            return;
        }
        // Texture mode holds one pending metadata slot. If onFrame has not yet consumed the
        // previous one, this frame's metadata is discarded and the earlier entry stays paired with
        // the next texture.
        if(mSurfaceTextureHelper != null) {
            synchronized (renderedTextureMetadataLock) {
                if (renderedTextureMetadata != null) {
                    return;
                }
                if(mSurfaceTextureHelper != null && frameInfo != null)
                {
                    // Rotation goes to the helper here because onFrame builds its VideoFrame from
                    // the rotation on the frame the helper delivers.
                    mSurfaceTextureHelper.setFrameRotation(frameInfo.rotation);
                    renderedTextureMetadata =
                            new DecodedTextureMetadata(frameInfo.captureTimeUs, decodeTimeMs, sei);
                }
            }
        }else{
            // YUV mode. The native buffer is treated as tightly packed, with stride equal to width
            // and slice height equal to height.
            if(data == null){
                CGLog.e("YUV mode but decoder does not output YUV");
                return;
            }
            VideoFrame.Buffer frameBuffer = null;
            frameBuffer = copyI420Buffer_SR_OneBuffer(data, width, height, width, height);
            if (frameInfo == null) {
                return;
            }
            final VideoFrame videoFrame = new VideoFrame(frameBuffer,
                    frameInfo.rotation, frameInfo.captureTimeUs * 1000);
            if (sei != null) {
                final ByteBuffer bbuf = ByteBuffer.wrap(sei);
                bbuf.order(ByteOrder.LITTLE_ENDIAN);
                // Writes VideoSR.predictTimeMs_ as a little-endian short at offset 46, the last
                // two bytes of a 48-byte payload.
                bbuf.putShort(SEI_LENGTH - 2, (short) VideoSR.predictTimeMs_);
            }
            videoFrame.setLatencyTimestamp(sei);
            if (callback != null) {
                callback.onDecodedFrame(videoFrame, decodeTimeMs, null);
            }
        }
    }

    /**
     * Row-by-row copy via YuvHelper, dropping any stride padding.
     */
    public void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride, int width, int height) {
        YuvHelper.copyPlane(src, srcStride, dst, dstStride, width, height);
    }

    public VideoFrame.I420Buffer allocateI420Buffer(int width, int height) {
        return JavaI420Buffer.allocate(width, height);
    }

    public VideoFrame.I420Buffer allocateI420Buffer(int width, int height,int scale) {
        return JavaI420Buffer.allocate(width, height, scale);
    }

    /**
     * The texture thread shares the EGL context passed to the first constructor.
     */
    public SurfaceTextureHelper createSurfaceTextureHelper() {
        return SurfaceTextureHelper.create("decoder-texture-thread", mSharedContext);
    }

    /*
         @brief Copy I420 buffer, includes alloc yuv buffer, copy plane, and implement sr algorithm.
         Returns sr_frameBuffer_ when super resolution succeeds, otherwise frameBuffer_.
     */
    private VideoFrame.Buffer copyI420Buffer_SR_OneBuffer(ByteBuffer src, int srcStride, int srcSliceHeight,
                                                          int width, int height) {
        // Odd strides are rejected with an AssertionError before any buffer is touched.
        if (srcStride % 2 != 0) {
            throw new AssertionError("Stride is not divisible by two: " + srcStride);
        }
        // Layout assumed: the Y plane, then U and V, each srcStrideUV * srcSliceHeight / 2 bytes.
        // For 1280x720 with stride 1280: srcStrideUV is 640, heightUV is 360, U starts at 921600
        // and V at 921600 + 230400 = 1152000.
        final int srcStrideUV = (srcStride + 1) / 2;
        final int tgtStrideUV = (width + 1) / 2;
        // For an odd slice height heightUV is height / 2, and the final chroma row is copied
        // separately below.
        final int heightUV = (srcSliceHeight % 2 == 0) ? (height + 1) / 2 : height / 2;
        final int srcLimitY = srcStride * height;
        final int srcLimitSliceY = srcStride * srcSliceHeight;
        final int srcLimitUV = srcStrideUV * heightUV;
        final int srcLimitSliceUV = srcStrideUV * srcSliceHeight / 2;
        int srcPosY = 0;
        int srcPosU = srcLimitSliceY;
        int srcPosV = srcPosU + srcLimitSliceUV;

        boolean is_sr_frame = false;
        boolean need_reinit_buffer = false;
        boolean need_video_sr;

        // A size change re-initialises super-resolution and forces both output buffers to be
        // reallocated. A nonzero reinit code sends this frame down the plain-copy path only.
        if (VideoSR.getWidth()!=width||VideoSR.getHeight()!=height) {
            need_reinit_buffer = true;
            int code = VideoSR.srServiceReinit("AVDecoder", width, height);
            if (code == 0) {
                is_sr_frame = true;
            }
        } else {
            is_sr_frame = true;
        }
        // The planes are copied into frameBuffer_ unless SR can read the source buffer directly.
        need_video_sr = !is_sr_frame || srcStride != width;

        // After the first allocation the counter stays at 1. A reinit releases the old buffer and
        // allocates at the new size, with the counter clamped at 0 in between.
        if((frameBuffer_ == null)||(ref_frameBuffer_==0)) {
            frameBuffer_ = allocateI420Buffer(width, height);
            ref_frameBuffer_+=1;
            CGLog.d("VideoSR copyI420Buffer_SR_OneBuffer alloc buffer ref_frameBuffer_="+ref_frameBuffer_);
        } else {
            if(need_reinit_buffer) {
                frameBuffer_.release();
                ref_frameBuffer_-=1;
                CGLog.d("VideoSR copyI420Buffer_SR_OneBuffer reinit buffer.release ref_frameBuffer_="+ref_frameBuffer_);
                if(ref_frameBuffer_<0)ref_frameBuffer_=0;
                frameBuffer_ = allocateI420Buffer(width, height);
                ref_frameBuffer_+=1;
                CGLog.d("VideoSR copyI420Buffer_SR_OneBuffer reinit alloc ref_frameBuffer_="+ref_frameBuffer_);
            }
        }

        // Each plane is a slice sharing src's memory, so SR can read the planes directly without a
        // copy. src is left with the V plane's position and limit afterwards.
        src.limit(srcLimitY);
        src.position(srcPosY);
        ByteBuffer srcY = src.slice();
        if(need_video_sr) {
            copyPlane(srcY, srcStride, frameBuffer_.getDataY(), width, width, height);
        }

        src.limit(srcPosU + srcLimitUV);
        src.position(srcPosU);
        ByteBuffer srcU = src.slice();
        if(need_video_sr) {
            copyPlane(srcU, srcStrideUV, frameBuffer_.getDataU(), tgtStrideUV, tgtStrideUV, heightUV);
        }
        // With an odd slice height, appends the trailing chroma row from the source into the
        // destination just after the heightUV rows already copied.
        if (srcSliceHeight % 2 == 1) {
            src.position(srcPosU + (heightUV - 1) * srcStrideUV);
            if(need_video_sr) {
                ByteBuffer dstDataU = frameBuffer_.getDataU();
                dstDataU.position(heightUV * tgtStrideUV);
                dstDataU.put(src);
            }
        }

        src.limit(srcPosV + srcLimitUV);
        src.position(srcPosV);
        ByteBuffer srcV = src.slice();
        if(need_video_sr) {
            copyPlane(srcV, srcStrideUV, frameBuffer_.getDataV(), tgtStrideUV, tgtStrideUV, heightUV);
        }
        if (srcSliceHeight % 2 == 1) {
            src.position(srcPosV + (heightUV - 1) * srcStrideUV);
            if(need_video_sr) {
                ByteBuffer dstDataV = frameBuffer_.getDataV();
                dstDataV.position(heightUV * tgtStrideUV);
                dstDataV.put(src);
            }
        }
        // Without super-resolution the caller gets the plain copy.
        if (!is_sr_frame) {
            return frameBuffer_;
        }

        // When a copy was made, SR reads the tightly packed planes instead of the padded source.
        if(need_video_sr) {
            srcY = frameBuffer_.getDataY();
            srcU = frameBuffer_.getDataU();
            srcV = frameBuffer_.getDataV();
        }

        if((sr_frameBuffer_ == null)||(ref_sr_frameBuffer_==0)) {
            // The SR buffer is sized by VideoSR.getScale(), so its dimensions differ from the
            // input's.
            sr_frameBuffer_ = allocateI420Buffer(width, height, VideoSR.getScale());
            ref_sr_frameBuffer_+=1;
            CGLog.d("VideoSR copyI420Buffer_SR_OneBuffer alloc sr_buffer ref_sr_frameBuffer_="+ref_sr_frameBuffer_);
        } else {
            if(need_reinit_buffer) {
                sr_frameBuffer_.release();
                ref_sr_frameBuffer_-=1;
                CGLog.d("VideoSR copyI420Buffer_SR_OneBuffer reinit buffer.release ref_sr_frameBuffer_="+ref_sr_frameBuffer_);
                if(ref_sr_frameBuffer_<0)ref_sr_frameBuffer_=0;
                sr_frameBuffer_ = allocateI420Buffer(width, height, VideoSR.getScale());
                ref_sr_frameBuffer_+=1;
                CGLog.d("VideoSR copyI420Buffer_SR_OneBuffer reinit alloc ref_sr_frameBuffer_="+ref_sr_frameBuffer_);
            }
        }
        // Arguments are passed height before width.
        final int res = VideoSR.srServicePredictSlice(
            srcY, srcU, srcV,
            sr_frameBuffer_.getDataY(),
            sr_frameBuffer_.getDataU(),
            sr_frameBuffer_.getDataV(),
            height, width);
        CGLog.d("VideoSR.srServicePredictSlice width=" +width+", height="+height+", res="+res);
        if (res == 0) {
            return sr_frameBuffer_;
        }
        CGLog.d("ServicePredictSlice errCode: "+res);
        // If SR failed and the planes were never copied, they are copied now so frameBuffer_ still
        // holds the current frame.
        if (!need_video_sr) {
            copyPlane(srcY, srcStride, frameBuffer_.getDataY(), width, width, height);
            copyPlane(srcU, srcStrideUV, frameBuffer_.getDataU(), tgtStrideUV, tgtStrideUV, heightUV);
            copyPlane(srcV, srcStrideUV, frameBuffer_.getDataV(), tgtStrideUV, tgtStrideUV, heightUV);
        }

        return frameBuffer_;
    }

    /**
     * This method is called on the SurfaceTextureHelper thread.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        // Runs only for frames rendered into the helper's texture. It consumes the metadata
        // OnDecodeFrame left and clears the slot under the lock so the next decoded frame can
        // store its own.
        final long timestampNs;
        final Integer decodeTimeMs;
        final byte[] sei;
        synchronized (renderedTextureMetadataLock) {
            if (renderedTextureMetadata == null) {
                CGLog.e("Rendered texture metadata was null in onTextureFrameAvailable.");
                return;
            }
            // Capture time in µs becomes the VideoFrame timestamp in ns, for example 1500 µs
            // becomes 1500000 ns.
            timestampNs = renderedTextureMetadata.presentationTimestampUs * 1000;
            decodeTimeMs = renderedTextureMetadata.decodeTimeMs;
            sei = renderedTextureMetadata.sei;
            renderedTextureMetadata = null;
            if (sei != null) {
                final ByteBuffer bbuf = ByteBuffer.wrap(sei);
                bbuf.order(ByteOrder.LITTLE_ENDIAN);
                // Rewrites the decode-time short at the same offset OnDecodeFrame uses, sei.length
                // - 10, for example 38 for a 48-byte payload. Here no minimum length is checked
                // first.
                bbuf.putShort(sei.length + 38 - SEI_LENGTH, (short) decodeTimeMs.intValue());
            }
        }
        CGLog.d("onFrame timestamp=" + timestampNs + " decodeTimeMs=" + decodeTimeMs);
        FTrace.startTrace("AndroidVideoDecoder.OnFrame pts=%d decode_ms=%d",
                timestampNs/1000,decodeTimeMs);
        // Keeps the helper's texture buffer and rotation but replaces the timestamp with the
        // decoder's capture-based one.
        final VideoFrame newFrame = new VideoFrame(frame.getBuffer(), frame.getRotation(), timestampNs);
        newFrame.setLatencyTimestamp(sei);
        if (callback != null) {
            callback.onDecodedFrame(newFrame, decodeTimeMs, null);
        }
        FTrace.endTrace();
    }

    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        if(skipRender){
            if(displaySurface == null|| !displaySurface.isValid()) {
                CGLog.i("initDecode: skipRender, but displaySurface is released");
                if (mCb != null) {
                    mCb.onDecodeErrCodeReported(true,
                            VideoCodecStatus.SURFACE_NULL_OR_VALID.getNumber(),
                            0,
                            "initDecode: skipRender, but displaySurface is released");
                }
                return VideoCodecStatus.ERR_PARAMETER;
            }
        }

        framesRecved = 0;
        framesDecoded = 0;
        totalDecodeTime = 0;
        isFirstFrameDecoded = false;
        decoderThreadChecker = new ThreadUtils.ThreadChecker();
        this.callback = callback;
        // Texture mode needs the shared EGL context; without one, initDecodeInternal falls back to
        // byte output.
        if((!skipRender)&&(mSharedContext != null)) {
            try {
                mSurfaceTextureHelper = createSurfaceTextureHelper();
                if(mSurfaceTextureHelper == null) {
                    CGLog.e("surfaceTextureHelper=null returned by createSurfaceTextureHelper");
                    if (mCb != null) {
                        mCb.onDecodeErrCodeReported(true,
                                VideoCodecStatus.SURFACE_TEXTURE_HELPER_NULL_EXCEPTION.getNumber(),
                                0,
                                "surfaceTextureHelper=null returned by createSurfaceTextureHelper");
                    }
                    return VideoCodecStatus.ERR_PARAMETER;
                }
                mSurface = new Surface(mSurfaceTextureHelper.getSurfaceTexture());
                // Registers this object as the sink, so rendered textures arrive in onFrame on the
                // helper's thread.
                mSurfaceTextureHelper.startListening(this);
            } catch (Throwable e) {
                CGLog.e("initDecode exception: " + e);
                if (mCb != null) {
                    mCb.onDecodeErrCodeReported(true,
                            VideoCodecStatus.SURFACE_TEXTURE_HELPER_NULL_EXCEPTION.getNumber(),
                            0,
                            "initDecode exception: " + e.getMessage());
                }
                return VideoCodecStatus.ERR_PARAMETER;
            }
        }
        has_init_decode_param_ = true;
        return initDecodeInternal(settings.width, settings.height);
    }

    @Override
    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        // With no usable display surface the frame is dropped and OK is returned, so the caller
        // does not treat it as a decoder failure. Nothing is queued and framesRecved is unchanged.
        if (skipRender) {
            if(displaySurface == null|| !displaySurface.isValid()) {
                CGLog.i("displaySurface is released, will not do decode");
                if (mCb != null) {
                    mCb.onDecodeErrCodeReported(true,
                            VideoCodecStatus.SURFACE_NULL_OR_VALID.getNumber(),
                            0,
                            "displaySurface is released, will not do decode");
                }
                return VideoCodecStatus.OK;
            }
        }
        decoderThreadChecker = new ThreadUtils.ThreadChecker();
        decoderThreadChecker.checkIsOnValidThread();

        if (frame.buffer == null) {
            CGLog.e("decode() - no input data");
            if (mCb != null) {
                mCb.onDecodeErrCodeReported(true,
                        VideoCodecStatus.NO_INPUT_DATA_OR_EMPTY.getNumber(),
                        0,
                        "decode() - no input data");
            }
            return VideoCodecStatus.ERR_PARAMETER;
        }

        int size = frame.buffer.remaining();
        if (size == 0) {
            CGLog.e("decode() - input buffer empty");
            if (mCb != null) {
                mCb.onDecodeErrCodeReported(true,
                        VideoCodecStatus.NO_INPUT_DATA_OR_EMPTY.getNumber(),
                        0,
                        "decode() - input buffer empty");
            }
            return VideoCodecStatus.ERR_SIZE;
        }

        byte[] sei_local = null;
        // Keeps the start-code search far enough from the end for the header plus a payload of the
        // last seen length. For size 1000 and sei_length 48, indices 0..945 are examined.
        int limit = (size - sei_length - 3 - 3);
        ByteBuffer bbuf = null;
        int sei_index = sei_length - uuid_length;
        long ts_local = System.currentTimeMillis();
        // The first decode sets the baseline, so no IDR request can be issued within
        // REQUEST_IDR_THRESHOLD_MS of the first frame.
        if (mLastRequestIDRTime == 0) {
            mLastRequestIDRTime = ts_local;
        }

        // Search the Annex B stream for the SEI NAL unit carrying the latency data.
        for (int index = 0; index < limit; ++index) {
            // A byte above 1 at index+2 rules out a 00 00 01 start code beginning at index,
            // index+1 or index+2, so three positions are skipped. Bytes are signed, so values of
            // 0x80 and above are negative, are not skipped and are just scanned one by one.
            if (frame.buffer.get(index + 2) > 1) {
                index += 2;
                continue;
            }
            if (frame.buffer.get(index + 2) == 1 &&
                    frame.buffer.get(index + 1) == 0 && frame.buffer.get(index) == 0) {
                int nalu_type = 0;
                if (mMimeType==CodecMimeType.H264) {
                    // H.264 keeps the NAL type in the low 5 bits, whereas H.265 keeps it in bits
                    // 1..6 of the first header byte.
                    nalu_type = (byte) (frame.buffer.get(index + 3) & 0x1f);
                } else if (mMimeType==CodecMimeType.H265) {
                    nalu_type = (byte) ((frame.buffer.get(index + 3) & 0x7f) >> 1);
                    // The HEVC NAL unit header is two bytes long.
                    index++;
                }
                // Accepts type 6 (H.264 SEI) or 39 (H.265 prefix SEI) when the payload type is 5,
                // user data unregistered. The payload size is read as a single byte.
                if ((nalu_type == 6 || nalu_type == 0x027) &&
                        frame.buffer.get(index + 4) == 5) {
                    int payload_length = frame.buffer.get(index + 5) & 0xff;
                    // A payload shorter than the 16-byte UUID ends the search, leaving no SEI for
                    // this frame.
                    if (payload_length < uuid_length || payload_length < decode_length) {
                        break;
                    }
                    sei_length = payload_length;
                    sei_index = sei_length - decode_length;
                    // Skips the start code, NAL header, payload type, payload size and the 16-byte
                    // UUID; the earlier index++ accounts for the longer H.265 header.
                    int read_index = index + 6 + uuid_length;
                    int buffer_limit = frame.buffer.limit();
                    int tmp_index = 0;
                    // Equals the payload length. The first payload - 16 bytes come from the
                    // stream, and the last 16 are left for the fields decode and OnDecodeFrame
                    // write.
                    int code_len = sei_length - uuid_length + decode_length;
                    sei_local = new byte[code_len];
                    bbuf = ByteBuffer.wrap(sei_local);
                    bbuf.order(ByteOrder.LITTLE_ENDIAN);
                    // Drop emulation prevention bytes (00 00 03).
                    while (tmp_index + 2 < sei_length - uuid_length && read_index + 2 < buffer_limit) {
                        if (frame.buffer.get(read_index + 2) <= 0x03) {
                            if ((frame.buffer.get(read_index + 2) == 0x03) &&
                                    (frame.buffer.get(read_index + 1) == 0) &&
                                    (frame.buffer.get(read_index) == 0)) {
                                sei_local[tmp_index++] = frame.buffer.get(read_index++);
                                sei_local[tmp_index++] = frame.buffer.get(read_index++);
                                read_index++;
                                continue;
                            }
                        }
                        sei_local[tmp_index++] = frame.buffer.get(read_index++);
                    }
                    while (tmp_index < (sei_length - uuid_length) && read_index < buffer_limit)
                        sei_local[tmp_index++] = frame.buffer.get(read_index++);
                    break;
                }
                index += 2;
            }
        }

        // Until a complete key frame arrives after an open, other frames are rejected with
        // NO_OUTPUT before being queued, so they use no FrameInfo index.
        if(keyFrameRequired) {
            // Need a key frame first.
            if (!(frame.frameType == EncodedImage.FrameType.VideoFrameKey && frame.completeFrame)) {
                if (frame.frameType != EncodedImage.FrameType.VideoFrameKey) {
                    CGLog.e("decode() - key frame required first");
                    if (mCb != null) {
                        mCb.onDecodeErrCodeReported(true,
                                VideoCodecStatus.NO_OUTPUT.getNumber(),
                                0,
                                "decode() - key frame required first");
                    }
                } else if (!frame.completeFrame) {
                    CGLog.e("decode() - complete frame required first");
                    if (mCb != null) {
                        mCb.onDecodeErrCodeReported(true,
                                VideoCodecStatus.NO_OUTPUT.getNumber(),
                                0,
                                "decode() - complete frame required first");
                    }
                }
                return VideoCodecStatus.NO_OUTPUT;
            }
        }

        // Copies the whole buffer from the start, since the SEI scan above used absolute indices.
        frame.buffer.position(0);
        VideoPacket videoFrame = new VideoPacket();
        videoFrame.length = frame.buffer.remaining();
        videoFrame.data = new byte[videoFrame.length];
        frame.buffer.get(videoFrame.data);
        videoFrame.frameType = (frame.frameType == EncodedImage.FrameType.VideoFrameKey) ?
                FrameType.kFrameIDR : FrameType.kFrameP;
        // The same framesRecved value goes into the packet and the FrameInfo, which lets
        // OnDecodeFrame match native outputs to their records.
        videoFrame.frameIndex = framesRecved;
        videoFrame.timestamps = (int)frame.captureTimeMs;

        long captureTimeUs = TimeUnit.NANOSECONDS.toMicros(frame.captureTimeNs);
        FrameInfo frameInfo = new FrameInfo(System.currentTimeMillis(), captureTimeUs,
                frame.rotation, framesRecved++, sei_local);
        // Queued before DoDecode runs, so the record is present when the native side reports this
        // frame's output.
        frameInfos.offer(frameInfo);
        videoFrame.needReset = 0;
        if (mDumpEncodedVideoStream) {
            try {
                dumpFos.write(videoFrame.data);
            } catch (Exception e) {
                CGLog.e("Failed to write to encoded_video_stream.data");
            }
        }
        VideoCodecStatus status = VideoCodecStatus.OK;
        // Fills the SEI's trailing 16 bytes in place. FrameInfo holds the same array, so
        // OnDecodeFrame sees these values. With sei_index 32: size at 32, receive-to-decode ms at
        // 36, decode start time at 40, and bytes 38..39 left for the decode time.
        if (bbuf != null) {
            bbuf.putInt(sei_index, size);
            bbuf.putShort(sei_index + 4,(short) frame.recvToDecodeMs);
            bbuf.putLong(sei_index + 8, ts_local);
        }
        int result = 0;
        // Without an open decoder, result stays 0, so no reinit or error path follows.
        if (mHasInitDecoder) {
            result = DoDecode(mDecoderHandle, videoFrame);
        } else {
            if (mCb != null) {
                mCb.onDecodeErrCodeReported(true,
                        VideoCodecStatus.UNINITIALIZED.getNumber(),
                        0,
                        "Decoder not initialized successfully");
            }
            CGLog.e("Decoder not initialized successfully");
        }
        // Any other failure rebuilds the decoder at the frame's encoded size, or at the last
        // reported size when none is given. After a successful reinit, keyFrameRequired stays true
        // because result is nonzero.
        if ((result != 0) && (result != kHWCodecFrameHeaderInvalid)) {
            if (mCb != null) {
                mCb.onDecodeErrCodeReported(true,
                        VideoCodecStatus.DO_DECODE_ERROR.getNumber(),
                        result,
                        "result != 0");
            }
            CGLog.d("Reinit decoder, frame.encodedWidth:" + frame.encodedWidth + " frame.encodedHeight"
                    + frame.encodedHeight + " mPreviousWidth" + mPreviousWidth);
            status = frame.encodedWidth > 0 && frame.encodedHeight > 0
                    ? reinitDecode(frame.encodedWidth, frame.encodedHeight)
                    : reinitDecode(mPreviousWidth, mPreviousHeight);
            if (status != VideoCodecStatus.OK) {
                CGLog.e("Failed to reinit decoder, framesDecoded :" + framesDecoded
                        + " result:" + result + " status:" + status);
                return status;
            }else {
                CGLog.d("Succeed to reinit decoder,  framesDecoded :" + framesDecoded
                        + " result: " + result + " status:" + status);
            }
        }
        // Throttles IDR requests. With the last request at 800 ms, a failure at 1000 ms returns
        // OK-path status (200 < 500), while one at 1300 ms returns NO_OUTPUT and moves the
        // baseline to 1300.
        if(((result != 0) || mIdrRequest)
                && (ts_local - mLastRequestIDRTime >= REQUEST_IDR_THRESHOLD_MS)) {
            status = VideoCodecStatus.NO_OUTPUT;
            mLastRequestIDRTime = ts_local;
            mIdrRequest = false;
            CGLog.i("DoDecode result=" + result + ", mIdrRequest=" + mIdrRequest + ", requesting IDR");
        }

        // Clears the key-frame gate only after a decode the native side accepted.
        if(keyFrameRequired && ((result == 0) || (result == kHWCodecFrameHeaderInvalid)))
            keyFrameRequired = false;

        return status;
    }

    @Override
    public VideoCodecStatus release() {
        // Cleared first so no reinit can reopen the decoder during or after release.
        has_init_decode_param_ = false;
        // Closes and releases the native handle before the surface it renders into is released
        // below.
        VideoCodecStatus status = releaseInternal();
        if (mDumpEncodedVideoStream && dumpFos != null)
        {
            try {
                dumpFos.close();
            } catch (Exception e) {
            }
            dumpFos = null;
        }

        // The helper is disposed only alongside mSurface, which exists only in texture mode.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
            if (mSurfaceTextureHelper != null) {
                mSurfaceTextureHelper.stopListening();
                mSurfaceTextureHelper.dispose();
                mSurfaceTextureHelper = null;
            }
        }

        synchronized (renderedTextureMetadataLock) {
            renderedTextureMetadata = null;
        }
        callback = null;
        // Drops records of frames whose outputs will no longer arrive, so a later session starts
        // matching from an empty queue.
        frameInfos.clear();
        CGLog.i("release, status=" + status);
        return status;
    }

    @Override
    public String getImplementationName() {
        return mCodecName;
    }

    /**
     * Calls Close and then Release on the handle and zeroes it; after this, decode skips DoDecode
     * until a new open succeeds. It always returns OK.
     */
    public VideoCodecStatus releaseInternal() {
        int resultClose = Close(mDecoderHandle);
        CGLog.i("releaseInternal result=" + resultClose);

        Release(mDecoderHandle);
        mDecoderHandle = 0;
        mHasInitDecoder = false;
        return VideoCodecStatus.OK;
    }

    /**
     * Releases the current handle and, when initDecode has run, opens a new one at the given size,
     * which also re-arms the key-frame gate.
     */
    private VideoCodecStatus reinitDecode(int newWidth, int newHeight) {
        if (decoderThreadChecker!=null) {
            decoderThreadChecker.checkIsOnValidThread();
        }
        VideoCodecStatus status = releaseInternal();
        if (status != VideoCodecStatus.OK) {
            CGLog.e("fail to release decoder status: " + status);
            return status;
        }
        if (has_init_decode_param_) {
            return initDecodeInternal(newWidth, newHeight);
        } else {
            return VideoCodecStatus.ERR_PARAMETER;
        }
    }

    /**
     * Runs a timed decode of a whole stream on the detection-mode handle. At 30 fps it requests
     * 300 test frames with a 12000 ms timeout; if mFrameRate was never set, the frame count is 0.
     * Results are written into statistics.
     */
    public int DecodeStream(byte[] inputData, DecStatistics statistics) {
        VideoStream videoStream = new VideoStream();
        videoStream.data = inputData;
        videoStream.length = inputData.length;
        videoStream.frameRate = mFrameRate;
        videoStream.testFrames = videoStream.frameRate * DETECT_TIME_PER_CASE;
        videoStream.testTimeout = DETECT_TIMEOUT_THRESHOLD_MS;
        return DoDecodeStream(mDecoderHandle, videoStream, statistics);
    }

    /**
     * Codec ids the native decoder expects; the first constructor maps the MIME type onto them.
     */
    public static class CodecType{
        public static final int kCodecNone = 0;
        public static final int kCodecH264 = 0x10;
        public static final int kCodecH265 = 0x11;
    }

    public static class FrameType{
        public static final int kFrameNone = 0;
        public static final int kFrameIDR = 1;
        public static final int kFrameI = 2;
        public static final int kFrameP = 3;
        public static final int kFrameB = 4;
        public static final int kFramePNoRef = 5;
        public static final int kFrameBNoRef = 6;
    }

    public static class ColorSpace{
        public static final int kColorSpaceNone = 0;
        public static final int kColorSpaceI420 = 1;
        public static final int kColorSpaceYV12 = 2;
        public static final int kColorSpaceNV12 = 3;
        public static final int kColorSpaceNV21 = 4;
    }
    public static class LogLevel{
        public static final int kVerbose = 2;
        public static final int kDebug = 3;
        public static final int kInfo = 4;
        public static final int kWarn = 5;
        public static final int kError = 6;
        public static final int kAssert = 7;
    }

    /**
     * Feature keys passed to SetFeatureInt; only the tunneled-playback key is set here.
     */
    public static class FeatureType{
        public static final String kFeatureHighPerfDecMode = "high-performance-decode";
        public static final String  kFeatureTunneledPlayback  = "tunneled-playback";
    }

    /**
     * Open parameters. outputByteFrameI420 is set to 1 only when there is no surface, so
     * OnDecodeFrame gets byte frames. callbackClassName names this class.
     */
    public static class DecParam{
        public int codecType = 0;
        public int colorSpace = 0;
        public int width = 0;
        public int height = 0;
        public int frameRate = 0;
        public int flexibleRender = 0;
        public int timestampType = 0;
        public int outputByteFrameI420 = 0;
        public Object surface = null;
        public int logLevel = LogLevel.kInfo;
        public String logFile = "";
        public String deviceInfo = "";
        public String strategyInfo = "";
        public String statisticsFile = "";
        public String callbackClassName = "";
    }

    /**
     * Filled in place by DetectAbility.
     */
    public static class DecAbility{
        public int codecType = 0;
        public int support = 0;
        public int maxWidth = 0;
        public int maxHeight = 0;
        public int maxProfile = 0;
        public int colorFormatsCount = 0;
        public int[] colorFormats = null;
        public int profileLevelsCount = 0;
        public int[] profiles = null;
        public int[] levels = null;
        public String codecName = "";
    }

    /**
     * Filled in place by DoDecodeStream and GetStatistics.
     */
    public static class DecStatistics{
        public int codecType = 0;
        public int width = 0;
        public int height = 0;
        public int outFrames = 0;
        public int errorFrames = 0;
        public int iDRFrames = 0;
        public int lastTime = 0;
        public double avgDecodeTime = 0;
        public double avgFrameTime = 0;
        public double avgRenderTime = 0;
        public double avgStoreFrame = 0;
        public double avgDecodeFramerate = 0;
        public double avgRenderFramerate = 0;
    }

    /**
     * Returns the handle that every other native method takes as its first argument.
     */
    public native long Create();

    public native int DetectAbility(long handle, int codecType, DecAbility ability);

    public native int Open(long handle, DecParam decParam);

    public native int SetFeatureInt(long handle, String feature, int value);

    /**
     * Returns 0 on success. decode gives special handling to kHWCodecFrameHeaderInvalid and
     * reinitialises the decoder on other nonzero values.
     */
    public native int DoDecode(long handle, VideoPacket videoFrame);

    public native int DoDecodeStream(long handle, VideoStream videoStream, DecStatistics statistics);

    public native int GetStatistics(long handle, DecStatistics statistics);

    /**
     * releaseInternal calls this before Release on the same handle.
     */
    public native int Close(long handle);

    public native void Release(long handle);

    /**
     * An IDR-request message sets mIdrRequest, which the next decode past the throttle gap turns
     * into NO_OUTPUT. Every message, including that one, is also forwarded to the static
     * mVDecoderCb.
     */
    public void OnDecodeMessage(int msg_id, int engine_id, int param1, int param2){
        CGLog.v(
                "OnDecodeMessage msg_id: " + msg_id + ", engine_id: " + engine_id + ", param1: " + param1 + ", param2: " + param2);
        if (msg_id == MSG_IDR_REQUEST) {
            mIdrRequest = true;
            CGLog.v("OnDecodeMessage msg_id==" + msg_id + ", request IDR frame");
        }

        if (mVDecoderCb != null) {
            mVDecoderCb.OnDecodeMessage(msg_id, engine_id, param1, param2);
        }
    }

    /**
     * Static, so the callback receives messages from every instance.
     */
    public static void setVDecoderPerfCb(VDecoderCallback cb) {
        mVDecoderCb = cb;
    }

    /**
     * Receives native decoder messages and data reports forwarded by OnDecodeMessage and
     * OnDataReport.
     */
    public interface VDecoderCallback {
        void OnDecodeMessage(int msg_id, int engine_id, int param1, int param2);
        void OnDataReport(int msg_id, int engine_id, Map<String, String> report);
    }
}
