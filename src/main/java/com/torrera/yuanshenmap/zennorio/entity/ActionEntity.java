/*
 * Gson-mapped record for one clickable entry. It holds an icon, a target with id, type, extra,
 * title and link, ad fields, a dot count and content. Most string fields start as empty strings,
 * so they stay non-null when their key is absent from the JSON. getLink and getTitle prefer the
 * plain link and title and fall back to the interface_ fields when those are empty. As an
 * IMarqueeItem it supplies interface_title, parsed as HTML, for scrolling display, and
 * Serializable lets it be written through Java serialization.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sunfusheng.marqueeview.IMarqueeItem;

import java.io.Serializable;

public class ActionEntity implements Serializable, IMarqueeItem {
    @SerializedName(value = "icon")
    private String icon = "";
    @SerializedName(value = "interface_id")
    private String interface_id = "";
    @SerializedName(value = "interface_ext")
    private String interface_ext = "";
    @SerializedName(value = "interface_title")
    private String interface_title = "";
    @SerializedName(value = "interface_link")
    private String interface_link = "";
    /**
     * No annotation, so Gson matches it by the field name link; if it is left empty, getLink uses
     * interface_link instead.
     */
    private String link = "";
    @SerializedName(value = "title")
    private String title = "";
    @SerializedName(value = "gid")
    private String gameid = "";

    @SerializedName("bottom_title")
    private String bottomTitle = "";

    /**
     * Only readable; its value comes from the cloud_link key through the field name and is null
     * when that key is absent.
     */
    private String cloud_link;

    public String getCloud_link() {
        return cloud_link;
    }

    @SerializedName(value = "position")
    private String position;

    @SerializedName(value = "ad_token")
    private String adToken;
    @SerializedName(value = "ad_channel")
    private String adChannel;
    /**
     * Primitive ints such as this one and dot read 0 when the key is missing.
     */
    @SerializedName(value = "ad_position")
    private int adPosition;

    @SerializedName(value = "dot")
    private int dot;
    @SerializedName(value = "content")
    private String content;


    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdToken() {
        return adToken;
    }

    public void setAdToken(String adToken) {
        this.adToken = adToken;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getContent() {
        return content;
    }


    public int getDot() {
        return dot;
    }

    public void setDot(int dot) {
        this.dot = dot;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInterface_id() {
        return interface_id;
    }

    public void setInterface_id(String interface_id) {
        this.interface_id = interface_id;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public int getInterface_type() {
        return interface_type;
    }

    public String getInterface_ext() {
        return interface_ext;
    }

    public void setInterface_ext(String interface_ext) {
        this.interface_ext = interface_ext;
    }

    public void setInterface_type(int interface_type) {
        this.interface_type = interface_type;
    }

    /**
     * Declared after its accessors but mapped like the rest; it reads 0 when interface_type is
     * absent.
     */
    @SerializedName(value = "interface_type")
    private int interface_type;

    public String getLink() {
        // An empty or null link falls back, so link "" and interface_link "a" give "a"; a
        // non-empty link wins even when interface_link is set.
        return TextUtils.isEmpty(link) ? interface_link : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        // Same fallback rule as getLink, from title to interface_title.
        return TextUtils.isEmpty(title) ? interface_title : title;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName(value = "tid")
    private String tid = "";

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isNeedCheckSYUrl() {
        return isNeedCheckSYUrl;
    }

    public void setNeedCheckSYUrl(boolean needCheckSYUrl) {
        isNeedCheckSYUrl = needCheckSYUrl;
    }

    /**
     * Not annotated, so Gson would read it from a key named isNeedCheckSYUrl; it is false by
     * default.
     */
    private boolean isNeedCheckSYUrl;


    public String getInterface_title() {
        return interface_title;
    }

    public void setInterface_title(String interface_title) {
        this.interface_title = interface_title;
    }

    public String getInterface_link() {
        return interface_link;
    }

    public void setInterface_link(String interface_link) {
        this.interface_link = interface_link;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    @Override
    public CharSequence marqueeMessage() {

        // Uses interface_title directly, not getTitle, so a non-empty title does not change the
        // marquee text. HTML tags in it are rendered, so "<b>x</b>" shows a bold x.
        return Html.fromHtml(interface_title);

    }
}
