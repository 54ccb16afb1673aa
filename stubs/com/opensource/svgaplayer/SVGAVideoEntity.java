// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the "movie" is
// one still picture.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {

    Bitmap frame;

    SVGAVideoEntity(Bitmap frame) {
        this.frame = frame;
    }

    public void clear() {
        frame = null;
    }
}
