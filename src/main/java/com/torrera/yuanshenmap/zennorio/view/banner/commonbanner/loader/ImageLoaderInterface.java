package com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Makes the view of one banner page and shows an item in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    void displayImage(Context context, Object path, T imageView, int corner);

    T createImageView(Context context);
}
