/*
 * Caches LoadingView objects by string key in a LinkedHashMap kept in insertion order, and get
 * moves a key to the end so the first key is always the least recently read or written. When size
 * reaches mCapacity, put evicts that first key through remove, which calls release on the view
 * before dropping it.
 */
package com.zennorio.paas;

import java.util.LinkedHashMap;

public class LoadingViewLruCache {
    private LinkedHashMap<String, LoadingView> mCache;
    public int mCapacity;

    public LoadingViewLruCache(int capacity) {
        mCache = new LinkedHashMap<>(capacity);
        mCapacity = capacity;
    }

    public LoadingView get(String classname) {
        if(!mCache.containsKey(classname)) {
            return null;
        }
        LoadingView view = mCache.get(classname);
        // Removing and reinserting moves the key to the end, since this map is insertion-ordered
        // rather than access-ordered.
        mCache.remove(classname);
        mCache.put(classname, view);
        return view;
    }

    /**
     * Scans from least to most recently used, returns the first match and does not refresh its
     * position.
     */
    public LoadingView findContaining(String gameid) {
        for (LoadingView view : mCache.values()) {
            if (view.containsGame(gameid)) {
                return view;
            }
        }
        return null;
    }

    public void remove(String uri) {
        if (mCache.containsKey(uri)) {
            LoadingView view = mCache.get(uri);
            if (view != null) {
                view.release(uri);
            }
            mCache.remove(uri);
        }
    }

    public String toString() {
        return "CGLoadingViewLruCache{mCache=" + mCache + ", mCapacity=" + mCapacity + "}";
    }

    public void put(String classname, LoadingView loadingView) {
        if (mCache.containsKey(classname)) {
            mCache.remove(classname);
        }
        // Example: with capacity 2 holding a then b, putting c evicts a.
        if (mCapacity == mCache.size()) {
            String key = (String) mCache.keySet().iterator().next();
            remove(key);
        }
        mCache.put(classname, loadingView);
    }
}
