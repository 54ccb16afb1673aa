/*
 * Gson-mapped forum section with an id, icon, title, follower count, discussion count and link.
 * Both counts arrive as strings. Their getters format values above 10000 in units of 万 once and
 * cache the result, and the setters clear that cache.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.torrera.lib.view.recyclerview.DisplayableItem;

public class ForumInfoEntity implements DisplayableItem {

    private String id;
    private String icon;
    @SerializedName("title")
    private String name;
    @SerializedName("focus_num")
    private  String follower;
    @SerializedName("discuss_num")
    private  String chatNum;
    @SerializedName("link")
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The formatted text is cached in followNumStr. If formatting yields null or empty, it retries
     * on the next call and returns the raw follower meanwhile. setFollower resets the
     * cache.
     */
    public String getFollower() {
        // Empty covers both cases: never computed, and formatted to empty. A null follower makes
        // formatNum return null, so the cache stays empty, every call retries, and the call
        // returns null.
        if (TextUtils.isEmpty(followNumStr)) {
            followNumStr = formatNum(follower);
        }

        if (!TextUtils.isEmpty(followNumStr)) {
            return followNumStr;
        }

        return follower;
    }
    private String followNumStr;

    public void setFollower(String follower) {
        this.follower = follower;
        this.followNumStr = null;
    }

    /**
     * Same cache-then-fallback steps as getFollower, applied to chatNum and chatNumStr.
     */
    public String getChatNum() {
        if (TextUtils.isEmpty(chatNumStr)) {
            chatNumStr = formatNum(chatNum);
        }

        if (!TextUtils.isEmpty(chatNumStr)) {
            return chatNumStr;
        }

        return chatNum;
    }

    private String chatNumStr;


    /**
     * Divides by 10000 and keeps one decimal digit by cutting, not rounding. For example, "12345"
     * gives 1.2345, with "." at index 1, so end is min(6,3)=3 and the result is "1.2万"; "19999"
     * gives "1.9万". Values of 10000 or less, and text that fails to parse, come back unchanged.
     */
    private String formatNum(String numStr) {
        try {
            float tmp = Float.parseFloat(numStr);
            String num = null;
            if (tmp > 10000) {
                num = tmp / 10000 + "";

                int end = num.indexOf(".");
                if (end != -1) {
                    end = Math.min(num.length(), end + 2);
                    num = num.substring(0, end) + "万";
                } else {
                    num += "万";
                }
                return num;
            } else {
                return numStr;
            }
        } catch (Exception e) {
            return numStr;
        }

    }

    public void setChatNum(String chatNum) {
        this.chatNum = chatNum;
        this.chatNumStr = null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
