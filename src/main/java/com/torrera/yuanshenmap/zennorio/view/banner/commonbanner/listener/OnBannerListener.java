package com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.listener;

/**
 * A tap on the banner page at position (the index in the list given to setImages).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
