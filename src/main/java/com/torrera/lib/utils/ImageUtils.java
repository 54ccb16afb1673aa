/*
 * On first use it initializes the global ImageLoader with default settings, so callers need no
 * setup. A null view is ignored, and a null url is passed on as null; any other object is passed
 * by its toString.
 */
package com.torrera.lib.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads an image url into an ImageView through the shared universal-image-loader instance.
 */
public class ImageUtils {

    public static void show(ImageView imageView, Object url) {
        if (imageView == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url == null ? null : url.toString(), imageView);
    }
}
