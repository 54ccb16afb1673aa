/*
 * Builds link_builder Link objects that match a phrase and show it without underline, the methods
 * differing only in how the color, boldness and click handler are supplied. Every method starts
 * from new Link(text) and chains setters, so each call returns a new Link.
 */
package com.torrera.yuanshenmap.utils;

import android.graphics.Color;

import com.klinker.android.link_builder.Link;

public class LinkUtil {

    /**
     * Parses the color string twice with Color.parseColor, so a string it cannot read, such as
     * "red-ish" instead of "#FF0000", throws IllegalArgumentException. Normal and highlighted
     * colors are the same, so the link keeps one color when pressed. The click listener does
     * nothing.
     */
    public static Link getDefaultLink(String lick_text, String color) {

        return new Link(lick_text)
                .setTextColor(Color.parseColor(color))
                .setTextColorOfHighlightedLink(Color.parseColor(color))
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                    }
                });
    }

    /**
     * Same styling as above, but the caller supplies the click handler.
     */
    public static Link getDefaultLink(String lick_text, String color, Link.OnClickListener onClickListener) {
        return new Link(lick_text)
                .setTextColor(Color.parseColor(color))
                .setTextColorOfHighlightedLink(Color.parseColor(color))
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(onClickListener);
    }

    /**
     * Takes an already resolved ARGB int, for example one from ResUtils.getColor, so no parsing
     * happens and bad color strings cannot throw here.
     */
    public static Link getDefaultLink(String lick_text, int color, Link.OnClickListener onClickListener) {
        return new Link(lick_text)
                .setTextColor(color)
                .setTextColorOfHighlightedLink(color)
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(onClickListener);
    }

    /**
     * Sets no color, so the text and highlight colors stay whatever Link uses by default.
     */
    public static Link getDefaultLink(String lick_text, Link.OnClickListener onClickListener) {
        return new Link(lick_text)
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(onClickListener);
    }

    /**
     * Same as the two-argument getDefaultLink except that the text is bold, with the same parse
     * rules and the same empty click listener.
     */
    public static Link getBoldLink(String lick_text, String color) {

        return new Link(lick_text)
                .setTextColor(Color.parseColor(color))
                .setTextColorOfHighlightedLink(Color.parseColor(color))
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                    }
                });
    }

    /**
     * Private counterparts of the public overloads with the same styling, callable only from
     * inside this class.
     */
    private static Link getDefaultClickLink(String link_text, Link.OnClickListener onClickListener) {
        return new Link(link_text)
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(onClickListener);
    }

    private static Link getDefaultClickLink(String link_text, int color, Link.OnClickListener onClickListener) {
        return new Link(link_text)
                .setUnderlined(false)
                .setBold(false)
                .setTextColor(color)
                .setTextColorOfHighlightedLink(color)
                .setOnClickListener(onClickListener);
    }

    private static Link getDefaultClickLink(String link_text, String color, Link.OnClickListener onClickListener) {
        return new Link(link_text)
                .setUnderlined(false)
                .setBold(false)
                .setTextColor(Color.parseColor(color))
                .setTextColorOfHighlightedLink(Color.parseColor(color))
                .setOnClickListener(onClickListener);
    }
}
