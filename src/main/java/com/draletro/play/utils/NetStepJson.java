/*
 * Builds a JSON string with the step under netStep, plus netDesc only when desc is neither null
 * nor empty; a JSONException yields an empty string.
 */
package com.draletro.play.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStepJson {
    public static String buildNetStepJson(String desc, String step) {
        JSONObject obj = new JSONObject();
        try {

            obj.put("netStep", step);
            if (!TextUtils.isEmpty(desc))
                obj.put("netDesc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return obj.toString();
    }
}
