/*
 * Value object for a version, download url and md5 that converts to and from JSON, with equality
 * and hashing over all three fields.
 */
package com.draletro.lite.play.impl;

import android.os.Build;

import com.draletro.lite.play.util.ObjectUtils;
import com.draletro.lite.play.util.StringUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
    private String version;
    private String url;
    private String md5;

    public VersionInfo(String version, String url, String md5) {
        this.version = version;
        this.url = url;
        // The md5 is normalized on construction, so equals, hashCode and toJson all see the
        // normalized form.
        this.md5 = StringUtil.normalize(md5);
    }

    public static VersionInfo fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            // optString yields an empty string for a missing key, so fields read here are never
            // null; a null object returns null.
            String v = jsonObj.optString("version");
            String u = jsonObj.optString("url");
            String m = jsonObj.optString("md5");
            return new VersionInfo(v, u, m);
        }
        return null;
    }


    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and whatever was put before it is still returned.
        try {
            jsonObject.put("version", this.version);
            jsonObject.put("url", this.url);
            jsonObject.put("md5", this.md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VersionInfo sdkVersion = (VersionInfo) o;
        // java.util.Objects exists only from KitKat, so older devices compare through
        // ObjectUtils.safeEquals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(this.version, sdkVersion.version) &&
                    Objects.equals(this.url, sdkVersion.url) &&
                    Objects.equals(this.md5, sdkVersion.md5);
        } else {
            return ObjectUtils.safeEquals(this.version, sdkVersion.version) &&
                    ObjectUtils.safeEquals(this.url, sdkVersion.url) &&
                    ObjectUtils.safeEquals(this.md5, sdkVersion.md5);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields and the same KitKat split as equals, keeping the hashes of
        // equal objects consistent on a given device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(this.version, this.url, this.md5);
        } else {
            return ObjectUtils.hashOf(this.version, this.url, this.md5);
        }
    }
}
