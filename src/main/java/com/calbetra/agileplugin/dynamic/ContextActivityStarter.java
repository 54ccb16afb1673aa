/*
 * Launches a prepared intent through a plain Context with no result expected, as the non-result
 * launch strategy for DynamicProxyHelper.
 */
package com.calbetra.agileplugin.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public final class ContextActivityStarter implements DynamicProxyHelper.ActivityStarter {

    public final Bundle bundle;
    public final Context context;

    public ContextActivityStarter(Bundle bundle, Context context) {
        this.bundle = bundle;
        this.context = context;
    }

    @Override
    public void launch(Intent intent) {
        // A null bundle, or a release below JELLY_BEAN, falls back to the call without a bundle.
        if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, bundle);
        } else {
            context.startActivity(intent);
        }
    }
}
