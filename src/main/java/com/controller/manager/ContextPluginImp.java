/*
 * A theme wrapper around a base context that answers resource and asset lookups from a separately
 * supplied Resources object, so code inflating through it reads those resources; with null it
 * behaves like the plain base context.
 */
package com.controller.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.draletro.core.api.APIFactory;

public class ContextPluginImp extends ContextThemeWrapper {
    private Resources plguinRes;
    private static final String TAG = "ContextPluginImp";
    public ContextPluginImp(Context base, int themeres, Resources plguinRes) {
        super(base, themeres);
        this.plguinRes = plguinRes;
        APIFactory.getIGamePadBridgeService().waterLog(TAG,"setPluginRes:"+plguinRes);
    }

    @Override
    public AssetManager getAssets() {
        return plguinRes != null ? plguinRes.getAssets() : super.getAssets();
    }

    @Override
    public Resources getResources() {
        return plguinRes != null ? plguinRes : super.getResources();
    }
}
