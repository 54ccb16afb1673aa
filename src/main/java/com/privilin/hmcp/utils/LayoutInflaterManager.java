/*
 * Creates a LayoutInflater for a Context by cloning the context's inflater and installing a
 * LayoutInflateFactory as its Factory2. The clone is cached by the context's AssetManager, and one
 * shared instance holds that cache.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding one cloned LayoutInflater per AssetManager, reused while requests come from
 * the context it was cloned for.
 */
public class LayoutInflaterManager {
    private static LayoutInflaterManager sInstance = new LayoutInflaterManager();
    /**
     * Holds at most one inflater per AssetManager, and the newest context asking with those assets
     * replaces the entry; clear() empties it.
     */
    public Map<AssetManager, LayoutInflater> mLayoutInflaterCache = new HashMap<>();

    private LayoutInflaterManager() {
    }

    public static LayoutInflaterManager getInstance() {
        return sInstance;
    }

    public void clear() {
        mLayoutInflaterCache.clear();
    }

    public LayoutInflater getLayoutInflater(Context context) {

        // 按 AssetManager 缓存克隆出的 LayoutInflater
        LayoutInflater inflater = mLayoutInflaterCache.get(context.getAssets());
        // Reuse needs the same Context object, not just the same assets; two contexts that share
        // an AssetManager overwrite each other's entry, so switching between them clones every
        // time.
        if (null == inflater || inflater.getContext() != context) {
            inflater = LayoutInflater.from(context).cloneInContext(context);
            inflater.setFactory2(new LayoutInflateFactory());
            mLayoutInflaterCache.put(context.getAssets(), inflater);
        }
        return inflater;
    }

}
