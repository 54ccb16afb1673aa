// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: a plain
// ImageView; there is no animation to start.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
    }

    public void clear() {
        setImageDrawable(null);
    }
}
