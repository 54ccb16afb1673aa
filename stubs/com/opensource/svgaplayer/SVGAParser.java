// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: it reads an
// asset that holds a still image (the real format is not parsed) and hands it on as the movie.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * playCallback: the player's progress callback, which a still image never calls.
     */
    public void decodeFromAssets(String name, ParseCompletion callback, Object playCallback) {
        Bitmap frame = null;
        try (InputStream in = context.getAssets().open(name)) {
            frame = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        if (frame == null) {
            callback.onError();
        } else {
            callback.onComplete(new SVGAVideoEntity(frame));
        }
    }
}
