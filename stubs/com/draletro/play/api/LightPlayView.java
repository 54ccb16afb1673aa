// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/** The play view: a frame holding the surface the stream would be drawn on. */
public class LightPlayView extends FrameLayout {
    private final SurfaceView streamView;

    public LightPlayView(Context context) {
        super(context);
        streamView = new SurfaceView(context);
        addView(streamView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
