/*
 * Chooses how to react when video decoding fails or runs too slowly, and reports each accepted
 * choice as engine events. There is one shared instance. onDecodeInit must run before either
 * exception handler, because both hand off to the DecodeLifeCycle it creates. Each trigger (create
 * failure, decode failure, low decode rate) builds a DecodeStrategy and passes it to
 * handleDecodeStrategy, which checks the history to drop repeats. Accepted strategies are added to
 * that history, which init and release clear. After an adjustment attempt, the first onDecodeOK
 * reports that the adjustment worked.
 */
package io.welvilio.vr;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.welvilio.MediaCodecUtils;
import io.welvilio.Size;
import io.welvilio.VRtcContext;
import io.welvilio.VRtcContext.VRTCEngineEvent;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DecodeAdjustManager {
    private static String TAG = "DecodeAdjustManager";
    private static DecodeAdjustManager sInstance;
    private volatile boolean       mRtcRunning = false;
    private       String           mMimeType;
    private       String           mCodecName;
    private       int              mVideoWidth;
    private       int              mVideoHeight;
    /**
     * Create failures since init. The first one is analysed by the lifecycle, and every later one
     * goes straight to software fallback.
     */
    private       int              mDecoderCreateTimes;
    /**
     * Low-rate reports since init. The first only asks for a retry, and later ones escalate.
     */
    private       int              mDecodeRateLowTimes;
    /**
     * Mime, codec and size saved when a landscape stream turns portrait.
     */
    private       DecodeInfoMemento mInfoMemento;
    /**
     * Set once onDecodeRateLow has asked for the 720 reduction, so that request is made at most
     * once after init.
     */
    private       boolean          mHasReduceWH = false;
    /**
     * Replaced by each onDecodeInit call. Both exception handlers dereference it without a null
     * check.
     */
    private       DecodeLifeCycle  mCurrentDecode;
    /**
     * Set by each adjustment entry point and cleared only by onDecodeOK or init/release, so a
     * success is reported once per attempt.
     */
    private final AtomicBoolean    mIsTryingAdjust = new AtomicBoolean(false);
    /**
     * Strategies accepted by handleDecodeStrategy. Every access locks on the list itself.
     */
    private final LinkedList<DecodeStrategy> mHistoryStrategy = new LinkedList<>();

    private DecodeAdjustManager() {
    }

    private void addHistory(DecodeStrategy strategy) {
        synchronized (mHistoryStrategy){
            mHistoryStrategy.add(strategy);
        }
    }

    /**
     * Returns the most recently accepted strategy, or null when none has been accepted since
     * init/release.
     */
    private DecodeStrategy findLastStrategy() {
        DecodeStrategy last = null;
        synchronized (mHistoryStrategy){
            try {
                if (!mHistoryStrategy.isEmpty()) {
                    last = mHistoryStrategy.getLast();
                }
            } catch (Exception ex) {}
        }
        return last;
    }

    /**
     * Reports whether any accepted strategy since init/release had this reason. It is used to make
     * some adjustments one-shot.
     */
    private boolean findStrategyForReason(int reason) {
        synchronized (mHistoryStrategy) {
            for (DecodeStrategy strategy : mHistoryStrategy) {
                if (strategy.reason ==  reason) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the instance lazily, taking the class lock only while it is still null.
     */
    public static DecodeAdjustManager getInstance() {
        if (sInstance == null) {
            synchronized (DecodeAdjustManager.class) {
                if (sInstance == null) {
                    sInstance = new DecodeAdjustManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Marks the bundle with "adjust_Type" only when this reason is due, and then reports both
     * events. Returning true tells the caller to record the strategy. When strategy.extra is null,
     * the marks go into a fresh bundle that is reported but never attached to the strategy.
     */
    private boolean handleDecodeStrategy(DecodeStrategy strategy) {
        VRtcContext.logWrite(TAG, 9, "DecodeStrategy. reason=" +strategy.reason + ", extras=" + Utils.toPrintBundle(strategy.extra));
        Bundle extra = strategy.extra;
        if (extra == null) {
            extra = new Bundle();
        }
        if (strategy.reason == DecodeStrategy.REDUCE_RESOLUTION) {
            DecodeStrategy last = findLastStrategy();
            if (last == null) {
                extra.putInt("adjust_Type", strategy.reason);
            } else if (last.reason != strategy.reason || System.currentTimeMillis() - last.timestamp > 5000L) {
                extra.putInt("adjust_Type", strategy.reason);
            }
        } else if (strategy.reason == DecodeStrategy.CHANGE_ENCODE) {
            // A codec change is reported at most once between init and release.
            if (!findStrategyForReason(strategy.reason)) {
                extra.putInt("adjust_Type", strategy.reason);
            }
            // Flags a resolution change when the requested size differs from the current one. A
            // missing "reqW" reads as 0.
            if (mVideoHeight != extra.getInt("reqH", -1) || mVideoWidth != extra.getInt("reqW")) {
                extra.putInt("resolution", 1);
            }
        } else if (strategy.reason == DecodeStrategy.REDUCE_FPS) {
            // A frame-rate cut is reported only once, and always asks for 30 fps.
            if (!findStrategyForReason(strategy.reason)) {
                extra.putInt("adjust_Type", strategy.reason);
                extra.putInt("reqFps", 30);
            }
        } else if (strategy.reason == DecodeStrategy.FALLBACK_SOFTWARE) {
            // Despite its name, this is the shorter side. When it is over 720, a resolution cut is
            // requested instead. For example, 1920x1080 becomes 1280x720. Otherwise nothing is
            // marked and the fallback is not reported.
            int maxPixel = Math.min(mVideoWidth, mVideoHeight);
            if (maxPixel > 720) {
                Size size = DecodeLifeCycle.scaleAspect(mVideoWidth, mVideoHeight, 720);
                extra.putInt("adjust_Type", DecodeStrategy.REDUCE_RESOLUTION);
                extra.putInt("reqW", size.width);
                extra.putInt("reqH", size.height);
            }
        }
        // Other reasons are reported only if their bundle already carries a positive adjust_Type.
        if (extra.getInt("adjust_Type", -1) > 0) {
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_DECODE_HANDLE_REPORT, strategy.toString());
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_ADJUST_VEDIOINFO, extra);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares a saved memento with the current stream. A size or mime mismatch is reported
     * directly as an event. If only the codec differs, a RESTORE_MEMO strategy naming the saved
     * codec is returned. The memento's mime type and codec name must be non-null.
     */
    private DecodeStrategy handleRotateMemento(DecodeInfoMemento memento) {
        if (memento.videoW != mVideoWidth || memento.videoH != mVideoHeight) {
            Bundle b = new Bundle();
            b.putInt("adjust_Type", DecodeStrategy.REDUCE_RESOLUTION);
            b.putInt("reqW", memento.videoW);
            b.putInt("reqH", memento.videoH);
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_ADJUST_VEDIOINFO, b);
        }
        if (!memento.mimeType.equals(mMimeType)) {
            Bundle b = new Bundle();
            b.putInt("adjust_Type", DecodeStrategy.CHANGE_ENCODE);
            b.putString("reqVideoType",memento.mimeType);
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_ADJUST_VEDIOINFO, b);
        } else if (!memento.codecName.equals(mCodecName)) {
            Bundle b = new Bundle();
            b.putInt("adjust_Type", DecodeStrategy.RESTORE_MEMO);
            b.putString("codecName",memento.codecName);
            return new DecodeStrategy(DecodeStrategy.RESTORE_MEMO, b);
        } else {
            return new DecodeStrategy(DecodeStrategy.NONE_TODO, null);
        }
        // Reached after the mime-type change has been reported.
        return new DecodeStrategy(DecodeStrategy.NONE_TODO, null);
    }

    /**
     * Resets all per-session state. Call it before a session so the counters and one-shot checks
     * start fresh.
     */
    public void init() {
        VRtcContext.logWrite(TAG, Log.DEBUG, "init.");
        synchronized (mHistoryStrategy) {
            mHistoryStrategy.clear();
        }
        mIsTryingAdjust.set(false);
        mDecoderCreateTimes = 0;
        mDecodeRateLowTimes = 0;
        mHasReduceWH = false;
        mRtcRunning = true;
    }

    /**
     * The first failure since init is analysed by the lifecycle, which may switch format, reduce
     * size, or fall back. From the second failure on, the result is FALLBACK_SOFTWARE.
     */
    public DecodeStrategy onCreateDecoderException(int errorId, Throwable ex) {
        mDecoderCreateTimes++;
        mIsTryingAdjust.set(true);
        DecodeStrategy strategy;
        String msg = Utils.getThrowableMessage(ex);
        VRtcContext.logWrite(TAG, Log.WARN, "onCreateDecoderException. exception=" + msg);
        // The counter starts at 0 after init, so the first call sees 1 here.
        if (mDecoderCreateTimes < 2) {
            strategy = mCurrentDecode.onDecodeException(errorId, "onCreateDecoderException", ex);
        } else {
            // repeated creation failure: fall back to software decoding
            Bundle b = new Bundle();
            b.putString("caused", "CreateDecoderException");
            if (ex != null) {
                b.putString("exception", msg);
            }
            strategy = new DecodeStrategy(DecodeStrategy.FALLBACK_SOFTWARE, b);
        }
        // Only strategies that handleDecodeStrategy acted on enter the history. The strategy is
        // returned to the caller either way.
        if (handleDecodeStrategy(strategy)) {
            addHistory(strategy);
        }
        // The stack trace and codec dump are reported only when a throwable was given.
        if(ex != null) {
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_DECODER_EXCEPTION,"onCreateDecoderException:" + Log.getStackTraceString(ex)+",\nDecodeInfo:"+ MediaCodecUtils.codecInfoDump());
        }
        return strategy;
    }

    /**
     * Always delegates to the current lifecycle, whatever the count.
     */
    public DecodeStrategy onDecodeException(int errorId, String track,Throwable ex) {
        VRtcContext.logWrite(TAG, Log.WARN, "onDecodeException. errorCode=" + errorId + ", exception=" + Utils.getThrowableMessage(ex));
        mIsTryingAdjust.set(true);
        DecodeStrategy strategy = mCurrentDecode.onDecodeException(errorId, "onDecodeException, "+track, ex);
        // The lifecycle returns FALLBACK_SOFTWARE and RETRY_ONLY with no bundle, so those get no
        // "caused" tag.
        if (strategy.extra != null) {
            strategy.extra.putString("caused", "DecodeException");
        }
        if (handleDecodeStrategy(strategy)) {
            addHistory(strategy);
        }
        return strategy;
    }

    /**
     * Records the new stream on a fresh lifecycle and in this manager. It also saves the old
     * parameters when the orientation flips, and always returns NONE_TODO.
     */
    public DecodeStrategy onDecodeInit(String mimeType, String codecName, int width, int height) {
        VRtcContext.logWrite(TAG, Log.WARN, "onDecodeInit. mimeType=" + mimeType + ",codec=" + codecName  + ", width=" + width + ", height=" + height);
        mCurrentDecode = new DecodeLifeCycle();
        mCurrentDecode.onInit(mimeType, codecName, width, height);

        //handle rotate, save origin status.
        boolean isRotated;
        // This must run before the fields are overwritten. For example, 1920x1080 followed by
        // 1080x1920 saves the 1920x1080 parameters.
        if (mVideoWidth > mVideoHeight && width < height) {
            mInfoMemento = new DecodeInfoMemento(this.mVideoWidth, this.mVideoHeight, mCodecName,mMimeType);
            VRtcContext.logWrite(TAG, Log.WARN, "Start Memento. info=" + mInfoMemento );
        }
        // Computed from the old fields, so it is true for a portrait-to-landscape change. It only
        // logs the memento.
        isRotated = (width > height) && (mVideoWidth < mVideoHeight);
        mMimeType = mimeType;
        mCodecName = codecName;
        mVideoWidth = width;
        mVideoHeight = height;
        if (isRotated) {
            VRtcContext.logWrite(TAG, Log.WARN, "Memento from. info=" + mInfoMemento);
        }
        return new DecodeStrategy(DecodeStrategy.NONE_TODO, new Bundle());
    }

    /**
     * compareAndSet makes sure only the first success after an adjustment reports the event.
     */
    public void onDecodeOK() {
        if (mIsTryingAdjust.compareAndSet(true, false)) {
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_ADJUST_WORKED,
                    "mimeType=" + mMimeType + ", width=" + mVideoWidth + ", height=" + mVideoHeight + ", codecName=" + mCodecName);
        }
    }

    public DecodeStrategy onDecodeRateLow() {
        mDecodeRateLowTimes++;
        mIsTryingAdjust.set(true);
        VRtcContext.logWrite(TAG, 9, "onDecodeRateLow:" + mDecodeRateLowTimes);
        DecodeStrategy strategy;
        Bundle b = new Bundle();
        b.putInt("onDecodeRateLow", mDecodeRateLowTimes);
        b.putString("caused", "onDecodeRateLow");
        // The first slow report only retries.
        if (mDecodeRateLowTimes <= 1) {
            strategy = new DecodeStrategy(DecodeStrategy.RETRY_ONLY, b);
        } else {
            String newType = DecodeLifeCycle.findUnusedCodecType(mMimeType);
            boolean isSoftware = MediaCodecUtils.isSoftwareOnly(mCodecName);
            // Order: switch codec type, then reduce resolution once, then fall back to software. A
            // non-AVC stream is always offered AVC first. An AVC stream gets null here and moves
            // on.
            if (!TextUtils.isEmpty(newType)) {
                // switch codec type first, then reduce resolution, then fall back to software decoding
                b.putString("reqVideoType", newType);
                strategy = new DecodeStrategy(DecodeStrategy.CHANGE_ENCODE, b);
            } else if (Math.min(mVideoWidth, mVideoHeight) > 720 && !mHasReduceWH) {
                Size size = DecodeLifeCycle.scaleAspect(mVideoWidth, mVideoHeight, 720);
                b.putInt("reqW", size.width);
                b.putInt("reqH", size.height);
                b.putInt("reqFps", 30);
                b.putInt("curW", mVideoWidth);
                b.putInt("curH", mVideoHeight);
                strategy = new DecodeStrategy(DecodeStrategy.REDUCE_RESOLUTION, b);
                mHasReduceWH = true;
            } else if (isSoftware){
                strategy = new DecodeStrategy(DecodeStrategy.NONE_TODO, b);
            } else {
                strategy = new DecodeStrategy(DecodeStrategy.FALLBACK_SOFTWARE, b);
            }
        }
        if (handleDecodeStrategy(strategy)) {
            addHistory(strategy);
        }
        return strategy;
    }

    /**
     * Clears the history and adjustment flag at the end of a session. It also sets mHasReduceWH,
     * which init clears again.
     */
    public void release() {
        VRtcContext.logWrite(TAG, Log.DEBUG, "release.");
        synchronized (mHistoryStrategy) {
            mHistoryStrategy.clear();
        }
        mIsTryingAdjust.set(false);
        mRtcRunning = false;
        mHasReduceWH = true;
    }

    /**
     * Immutable snapshot of a stream's size, codec and mime type.
     */
    public static class DecodeInfoMemento {
        private final int videoW;
        private final int videoH;
        private final String codecName;
        private final String mimeType;

        public DecodeInfoMemento(int w, int h, String codec, String mime) {
            videoW = w;
            videoH = h;
            codecName = codec;
            mimeType = mime;
        }

        @Override
        public String toString() {
            return "DecodeInfoMemento{" +
                    "videoW=" + videoW +
                    ", videoH=" + videoH +
                    ", codecName='" + codecName + '\'' +
                    ", mimeType='" + mimeType + '\'' +
                    '}';
        }
    }
}
