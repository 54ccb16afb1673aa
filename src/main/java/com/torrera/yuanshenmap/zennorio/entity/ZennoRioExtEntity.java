/*
 * Read-only holder for input method status and switch values, a default image quality and a list
 * of VideoQualityInfo. The ints read 0 and the list reads null until filled, since nothing here
 * sets them.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.torrera.zennorio.VideoQualityInfo;

import java.util.List;

public class ZennoRioExtEntity {
    private int input_method_status;
    private int input_method_switch;
    private int image_quality_default;
    private List<VideoQualityInfo> image_quality_list;


    public int getInput_method_status() {
        return input_method_status;
    }

    public int getInput_method_switch() {
        return input_method_switch;
    }


    public int getImage_quality_default() {
        return image_quality_default;
    }

    public List<VideoQualityInfo> getImage_quality_list() {
        return image_quality_list;
    }
}
