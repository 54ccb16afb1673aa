/*
 * Plain data for one TagView entry; TagView reads its text, colour, size and background when it
 * rebuilds.
 */
package com.torrera.yuanshenmap.view.tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 一个标签: 文字和样式; flag是调用者的标识, isSelected是选中状态
 */
public class Tag {
    public String text;
    public String flag;
    public boolean isSelected;
    public int tagTextColor = Color.parseColor("#333333");
    public float tagTextSize = 14f;
    public Drawable background;
    public boolean isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}
