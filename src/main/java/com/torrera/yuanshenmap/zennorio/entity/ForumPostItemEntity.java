/*
 * Gson model of one listed forum post; the JSON keys cover and link fill coverUrl and url, and
 * implementing DisplayableItem lets it go into lists that take that type.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;
import com.torrera.lib.view.recyclerview.DisplayableItem;

/**
 * A post of the game's forum section, as listed under hot_topics.
 */
public class ForumPostItemEntity implements DisplayableItem {

    private String title;
    @SerializedName("cover")
    private String coverUrl;
    @SerializedName("link")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }
}
