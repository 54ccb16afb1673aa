// Stand-in for the AM cloud-phone SDK core (engine type 2), which no registry serves: called members only; it plays no stream.
package com.nortetec.play;

import android.content.Context;
import android.view.View;

/** The stream's view; it keeps the orientation and size the session reports and draws nothing. */
public class MCISdkView extends View implements PlayVideoView {
    private int videoOrientation;
    private int videoWidth;
    private int videoHeight;

    public MCISdkView(Context context) {
        super(context);
    }

    public void setVideoOrientation(int orientation) {
        videoOrientation = orientation;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }
}
