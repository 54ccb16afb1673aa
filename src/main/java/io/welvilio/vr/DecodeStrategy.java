/*
 * Value object that pairs a reason code with an optional Bundle and the time it was created. The
 * constructor writes a formatted timestamp into the bundle. Codes 1 to 4 are adjustments, and 10
 * to 12 are retry, no-op and restore.
 */
package io.welvilio.vr;

import android.os.Bundle;

public class DecodeStrategy {
    /***
     * We do nothing for the decoder.
     */
    public static final int NONE_TODO = 11;
    /***
     * Only need to retry create/configure Decoder.
     */
    public static final int RETRY_ONLY = 10;
    /***
     *  Try to reduce resolution
     */
    public static final int REDUCE_RESOLUTION = 0x01;
    /***
     * Try to change encode type.
     */
    public static final int CHANGE_ENCODE = 0x03;
    /***
     *    Try to reduce decode fps.
     */
    public static final int REDUCE_FPS = 0x02;
    /***
     * Fall back to software decode
     */
    public static final int FALLBACK_SOFTWARE = 4;

    /**
     * getReasonText has no case for this code, so it shows "...".
     */
    public static final int RESTORE_MEMO = 12;

    public final int reason;
    /**
     * Milliseconds since the epoch. handleDecodeStrategy compares it against a 5000 ms window.
     */
    public final long timestamp;
    /**
     * May be null. Consumers add keys to it after construction.
     */
    public final Bundle extra;



    //target resolution for software decoding
    public static final int SOFT_DECODE_TARGET_RESOLUTION = 720;

    /**
     * Changes the given bundle by adding a "timestamp" string. A null bundle is left null.
     */
    public DecodeStrategy(int type, Bundle bundle) {
        reason = type;
        extra = bundle;
        timestamp = System.currentTimeMillis();
        if (extra != null) {
            extra.putString("timestamp", Utils.getDate(timestamp));
        }
    }

    /**
     * Codes without a case here, including RESTORE_MEMO, give "...".
     */
    public String getReasonText() {
        String desc = "...";
        if (reason == REDUCE_RESOLUTION) {
            desc = "Decrease Resolution";
        } else if (reason == REDUCE_FPS) {
            desc = "Decrease Fps";
        } else if (reason == CHANGE_ENCODE) {
            desc = "Change Encode";
        } else if (reason == FALLBACK_SOFTWARE) {
            desc = "Fallback Software";
        } else if (reason == RETRY_ONLY) {
            desc = "Retry Only";
        } else if (reason == NONE_TODO) {
            desc = "Nothing Todo";
        }
        return desc;
    }

    @Override
    public String toString() {
        return  "reason:" + reason + ", " +
                "reasonText: " + getReasonText() + ", " +
                Utils.toPrintBundle(extra);
    }
}
