/*
 * Wraps a context so that resource and asset lookups come from a supplied Resources object,
 * falling back to the base context when that object is null. Passing theme id 0 leaves the theme
 * to ContextThemeWrapper's default.
 */
package com.draletro.ui.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public final class ResourceContext extends ContextThemeWrapper {

    public Resources resources;


    public ResourceContext(Context base, Resources resources) {
        super(base, 0);
        this.resources = resources;
    }

    @Override
    public AssetManager getAssets() {
        if (this.resources != null) {
            return this.resources.getAssets();
        }
        return super.getAssets();
    }

    @Override
    public Resources getResources() {
        if (this.resources != null) {
            return this.resources;
        }
        return super.getResources();
    }
}
