package com.getui.gs.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's GsManager (no registry serves it): records nothing and lets the
 * caller run. Only the members the app calls.
 */
public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
