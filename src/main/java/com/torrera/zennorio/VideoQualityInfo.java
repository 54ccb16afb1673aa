package com.torrera.zennorio;

/**
 * App-side picture quality entry. The screens build it, Gson fills it from image_quality_list, and
 * ZennoRioHelper maps it to and from the SDK's ZennoRioVideoQualityInfo (same id/name shape).
 */
public class VideoQualityInfo {
    public int id;
    public String name;

    public VideoQualityInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
