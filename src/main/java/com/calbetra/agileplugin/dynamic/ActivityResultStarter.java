/*
 * Launches a prepared intent from an activity so that the result comes back under the stored
 * request code, as one launch strategy for DynamicProxyHelper.
 */
package com.calbetra.agileplugin.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public final class ActivityResultStarter implements DynamicProxyHelper.ActivityStarter {

    public final Activity activity;
    public final int requestCode;
    public final Bundle bundle;

    public ActivityResultStarter(Activity activity, int requestCode, Bundle bundle) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.bundle = bundle;
    }

    @Override
    public void launch(Intent intent) {
        // The overload that takes a bundle is only called from JELLY_BEAN on, so older releases
        // drop the bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivityForResult(intent, requestCode, bundle);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
