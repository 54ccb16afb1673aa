/*
 * Public-field holder for a type, title, message, two button texts, terms text and an int version;
 * Gson's @SerializedName maps four JSON keys onto differently named fields.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;

public class TermsEntity {

    public int type;
    public String title;
    @SerializedName("content")
    public String msg;
    @SerializedName("on_button")
    public String okBtnText;
    @SerializedName("under_button")
    public String cancelBtnText;
    @SerializedName("terms")
    public String termsText;

    public int version;

}
