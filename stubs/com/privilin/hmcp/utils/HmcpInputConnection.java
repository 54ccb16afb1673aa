// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.utils;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * The input connection of the hidden edit text. The app sets the private isFinish field by
 * reflection (ZennoRioActivity.fixLocalInput).
 */
public class HmcpInputConnection extends InputConnectionWrapper {
    private boolean isFinish;

    public HmcpInputConnection(InputConnection target) {
        super(target, true);
    }
}
