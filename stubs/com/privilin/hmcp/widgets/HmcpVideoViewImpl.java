// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/** The player's view group; it holds the hidden edit text for local input. */
public class HmcpVideoViewImpl extends FrameLayout {

    public HmcpVideoViewImpl(Context context) {
        super(context);
        addView(new HmcpHideEditText(context), new LayoutParams(1, 1));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
