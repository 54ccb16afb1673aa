/*
 * Null-tolerant readers for Bundle and Intent extras that fall back to parsing string values when
 * a key was stored as text. The Intent overloads take the extras bundle and delegate to the Bundle
 * overloads.
 */
package com.m4399.framework.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtils {

    public static int getInt(final Bundle bundle, final String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(final Bundle bundle, final String key,final  int defaultValue)
    {
        // Starts at 0, so a null bundle yields 0 rather than defaultValue; if the typed read
        // throws, a non-empty string value is parsed, and a non-numeric one throws
        // NumberFormatException out of the catch.
        int nInt = 0;
        if (null != bundle)
        {
            try {
                nInt = bundle.getInt(key, defaultValue);
            } catch (Exception e) {
                final String sValue = bundle.getString(key);
                if (!TextUtils.isEmpty(sValue))
                {
                    nInt = Integer.valueOf(sValue);
                }
            }
        }
        return nInt;
    }

    public static long getLong(final Bundle bundle, final String key) {
        return getLong(bundle, key, 0L);
    }

    public static long getLong(final Bundle bundle, final String key,final  long defaultValue)
    {
        // Same rules as getInt, for long values.
        long nLongValue = 0L;
        if (null != bundle)
        {
            try {
                nLongValue = bundle.getLong(key, defaultValue);
            } catch (Exception e) {
                final String sValue = bundle.getString(key);
                if (!TextUtils.isEmpty(sValue))
                {
                    nLongValue = Long.valueOf(sValue);
                }
            }
        }
        return nLongValue;
    }

    public static String getString(final Bundle bundle, final String key) {
        // Non-string values are rendered with String.valueOf, e.g. an int 7 becomes "7"; a missing
        // key or a null value gives "".
        String sResult = "";
        if (bundle != null && bundle.containsKey(key)) {
            final Object value = bundle.get(key);
            if (value != null) {
                if (value instanceof String) {
                    return (String) value;
                } else {
                    return String.valueOf(value);
                }
            }
        }
        return sResult;
    }

    public static int getInt(final Intent intent, final String key)
    {
        return getInt(intent, key, 0);
    }

    public static int getInt(final Intent intent, final String key, final int defaultValue)
    {
        if (intent == null)
        {
            return 0;
        }
        final Bundle extras = intent.getExtras();
        int nData = getInt(extras, key, defaultValue);
        // A result of 0 triggers a second try that trims and parses the string form, e.g. an extra
        // stored as the String " 42" with default 0 gives 42; a nonzero default returned for such
        // an extra skips the retry.
        if (nData == 0)
        {
            try {
                String sTemp = getString(intent.getExtras(), key);
                // A missing key gives "", whose parse fails and is only printed, leaving 0.
                nData = Integer.parseInt(sTemp.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nData;
    }

    public static String getString(final Intent intent, final String key)
    {
        if (intent == null)
        {
            return "";
        }
        return getString(intent.getExtras(), key);
    }

    public static long getLong(final Intent intent, final String key) {
        return getLong(intent, key, 0L);
    }

    public static long getLong(final Intent intent, final String key,final  long defaultValue)
    {
        if (intent == null)
        {
            // A null intent gives 0, ignoring defaultValue.
            return 0;
        }
        return getLong(intent.getExtras(), key, defaultValue);
    }
}
