/*
 * Holds a session's label, tags, mode, primary and fallback ranges and raw JSON config. loadConfig
 * turns the JSON into a private EncodedPair on demand.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionConfig {
    public String label;
    public List<String> tags = new ArrayList<>();

    public int mode;

    public Range range;

    public Range fallbackRange;

    public String configJson;

    private EncodedPair config;

    public void loadConfig() {
        // parse configJson only once, and only when it is present
        if (config != null || TextUtils
            .isEmpty(configJson)) {
            return;
        }
        // Once config is set it is never parsed again, so later changes to configJson are ignored.
        config = (EncodedPair) CGJsonUtil
            .fromJson(configJson, EncodedPair.class);
    }

    /**
     * start and end are plain fields with no check that start is not greater than end.
     */
    public static class Range {
        public int start;
        public int end;
    }
}
