/*
 * Holds one decoder's mime type, codec and size, set by onInit, and turns a decode exception into
 * a strategy. When the video exceeds the codec's maximum, it first tries an AVC hardware decoder
 * that can take a fitting size, then a size that fits the current codec. Otherwise it falls back
 * to software unless the codec is already software-only, and it retries as a last resort. Static
 * helpers scale sizes while keeping the aspect ratio.
 */
package io.welvilio.vr;

import android.media.MediaCodecInfo;
import android.os.Bundle;
import android.util.Log;

import io.welvilio.MediaCodecUtils;
import io.welvilio.Size;
import io.welvilio.VRtcContext;
import io.welvilio.VRtcContext.VRTCEngineEvent;

public class DecodeLifeCycle {
    private static final String TAG = "DecodeLifeCycle";
    private String mMimeType;
    private String mCodecName;
    private int    mVideoWidth;
    private int    mVideoHeight;

    //scales so that the shorter side equals target, keeping the aspect ratio
    public static Size scaleAspect(int w,int h, int target) {
        int width, height;
        // Integer division truncates. For example, 1920x1080 with target 720 gives 1920*720/1080 =
        // 1280, so 1280x720. Square input takes the else branch, and a zero side divides by zero.
        if (w > h) {
            width = w * target / h;
            height = target;
        } else {
            height = h * target / w;
            width = target;
        }
        return new Size(width, height);
    }

    /**
     * Walks the shorter-side targets from largest to smallest and skips any above the video's
     * shorter side, so it never upscales. Returns the first scaled size within both limits, or
     * null. For example, 3840x2160 with limit 1920x1080 rejects 3840x2160 and 2560x1440, then
     * returns 1920x1080.
     */
    private static Size findBestResolution(int maxWidth, int maxHeight, int width, int height) {
        int[] targetSize = {2160, 1440, 1080, 720, 480};
        for (int i = 0; i < targetSize.length; i++) {
            int target = targetSize[i];
            if (Math.min(width, height) >= target) {
                Size size = scaleAspect(width, height, target);
                if (size.width <= maxWidth && size.height <= maxHeight) {
                    return size;
                }
            }
        }
        return null;
    }

    /**
     * Returns "video/avc" for any type other than AVC (compared case-insensitively), and null when
     * the input is already AVC.
     */
    public static String findUnusedCodecType(String codecType) {
        if (!"video/avc".equalsIgnoreCase(codecType)) {
            return "video/avc";
        }
        return null;
    }

    /**
     * Returns null when no hardware decoder exists for the alternative type, or when no target
     * size fits its limits.
     */
    private  static DecodeStrategy tryChangeEncodeFormat(String mimeType, int codecW, int codecH, int width, int height) {
        DecodeStrategy strategy = null;
        String usefulCodec =findUnusedCodecType(mimeType);
        MediaCodecInfo codecInfo = MediaCodecUtils.findHWDecoderByMimeType(usefulCodec);
        if(codecInfo == null){
            return strategy;
        }
        // The alternative decoder's maximum size becomes the limit. The bundle records both the
        // current and requested codec limits.
        Size  needSize = MediaCodecUtils.getMaxLevelForCodec(codecInfo);
        Size size = findBestResolution(needSize.width, needSize.height, width, height);
        if (size != null) {
            Bundle b = new Bundle();
            b.putInt("reqW", size.width);
            b.putInt("reqH", size.height);
            b.putString("reqVideoType", usefulCodec);
            b.putString("curVideoType",mimeType);

            b.putInt("curW", width);
            b.putInt("curH", height);
            b.putInt("curCodecMaxW", codecW);
            b.putInt("curCodecMaxH", codecH);

            b.putInt("reqCodecMaxW", needSize.width);
            b.putInt("reqCodecMaxH", needSize.height);
            strategy = new DecodeStrategy(DecodeStrategy.CHANGE_ENCODE, b);
        }
        return strategy;
    }

    /**
     * Returns null when no standard target fits within the current codec's limits.
     */
    private static DecodeStrategy tryReduceResolution(int codecW, int codecH, int width, int height) {
        DecodeStrategy strategy = null;
        Log.d(TAG, "tryReduceResolution: codecW=" + codecW + ", codecH=" + codecH + ", videoW=" + width +", videoH=" + height);
        Size size = findBestResolution(codecW,codecH,width, height);
        if (size != null) {
            Bundle b = new Bundle();
            b.putInt("reqW", size.width);
            b.putInt("reqH", size.height);
            b.putInt("curW", width);
            b.putInt("curH", height);
            b.putInt("codecMaxW", codecW);
            b.putInt("codecMaxH", codecH);
            strategy = new DecodeStrategy(DecodeStrategy.REDUCE_RESOLUTION, b);
        }
        return strategy;
    }

    private static DecodeStrategy trySoftWareDecode() {
        DecodeStrategy strategy = new DecodeStrategy(DecodeStrategy.FALLBACK_SOFTWARE, null);
        return strategy;
    }


    /**
     * Works from the values stored by onInit, so onInit must have been called first.
     */
    public DecodeStrategy onDecodeException(int errorId, String msg, Throwable ex) {
        DecodeStrategy strategy = null;
        String mimeType = mMimeType;
        String codecName = mCodecName;
        int width = mVideoWidth;
        int height = mVideoHeight;

        Size max = MediaCodecUtils.getMaxResolutionSupport(mimeType, codecName);
        // Width is compared to max width and height to max height without swapping, so orientation
        // matters.
        if (max.width < width || max.height < height) {
            //video exceeds what the codec supports
            String stack = Log.getStackTraceString(ex);
            VRtcContext.eventReport(VRTCEngineEvent.EVENT_DECODER_EXCEPTION, msg +", " + stack + ",\nDecodeInfo:" + MediaCodecUtils.codecInfoDump());
            //try another encode format
            strategy = tryChangeEncodeFormat(mimeType, max.width, max.height, width, height);
            if (strategy == null) {
                strategy = tryReduceResolution(max.width, max.height, width, height);
            }
        }
        // Reached when the video fits the codec, or when both resizing options failed.
        if (strategy == null) {
            if (!MediaCodecUtils.isSoftwareOnly(codecName)) {
                strategy = trySoftWareDecode();
            }
        }

        // Left for software-only codecs that could not be resized.
        if (strategy == null) {
            strategy = new DecodeStrategy(DecodeStrategy.RETRY_ONLY, null);
        }
        return strategy;
    }

    public void onInit(String mimeType, String codecName, int width, int height) {
        mMimeType = mimeType;
        mCodecName = codecName;
        mVideoWidth = width;
        mVideoHeight = height;

    }

}
