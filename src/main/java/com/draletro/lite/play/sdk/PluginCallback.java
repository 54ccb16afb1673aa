/*
 * Contract for asking about a plugin's update, load and enable state for a Context, and for
 * launching it with Bundle options.
 */
package com.draletro.lite.play.sdk;

import android.content.Context;
import android.os.Bundle;

public interface PluginCallback {
    boolean needsUpdate(final Context context);

    boolean isLoaded(final Context context);

    boolean isEnabled(final Context context);

    void launch(final Context context, final Bundle options);
}
