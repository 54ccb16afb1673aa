package com.zennorio.paas;

import android.text.TextUtils;
import android.util.Base64;

/**
 * to save some base64 decode operations,
 * decoded values are cached after the first call of the getDecodedXXX methods
 */
public class EncodedPair {
    public String code;
    public String tag;
    public String hint;

    public String extra;

    /**
     * raw text is encoded in base64,
     * just use getDecodedXXX methods
     */
    public String encodedText;

    /**
     *  raw label is encoded in base64,
     * just use getDecodedXXX methods
     */
    public String encodedLabel;



    /**
     * cache decoded text
     */
    private String decodedText;
    private String decodedLabel;

    public String getDecodedLabel() {
        // Only a non-empty decoded value counts as cached. An empty result is decoded again on
        // every call. Once cached, later changes to encodedLabel are ignored.
        if(!TextUtils.isEmpty(decodedLabel)) {
            return decodedLabel;
        }
        // A null or empty label gives "" and leaves the cache unset.
        if(TextUtils.isEmpty(encodedLabel)) {
            return "";
        }

        decodedLabel = new String((Base64.decode(encodedLabel, Base64.DEFAULT)));
        return TextUtils.isEmpty(decodedLabel) ? "" : decodedLabel;
    }

    /**
     * Uses the same caching as the label. Once a value is cached, encodedText is no longer read.
     */
    public String getDecodedText() {
        if(!TextUtils.isEmpty(decodedText)) {
            return decodedText;
        }

        decodedText = new String((Base64.decode(encodedText, Base64.DEFAULT)));
        return TextUtils.isEmpty(decodedText) ? "" : decodedText;
    }
}
