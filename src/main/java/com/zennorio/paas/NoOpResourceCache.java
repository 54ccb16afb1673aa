/*
 * Implements the cache contract with no storage: writes, invalidations, removals and clears are
 * ignored, and get always returns null, so every lookup misses.
 */
package com.zennorio.paas;

public class NoOpResourceCache implements CacheStore {

    @Override
    public void initialize() {
    }

    @Override
    public CacheEntry get(String key) {
        return null;
    }

    @Override
    public void put(String key, CacheEntry entry) {
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void clear() {
    }
}
