/*
 * Lazily created singleton that parses the bundled plugin metadata on first request and caches it
 * for later calls.
 */
package com.torrera.kwlogic.plugin;

import android.content.Context;

public class PluginMetadataManager {
    private volatile static PluginMetadataManager pluginMetadataManager;

    public static PluginMetadataManager getInstance() {
        if (pluginMetadataManager == null) {
            synchronized (PluginMetadataManager.class) {
                if (pluginMetadataManager == null) {
                    pluginMetadataManager = new PluginMetadataManager();
                }
            }
        }
        return pluginMetadataManager;
    }

    private PluginMetadataParser.Metadata currentMetadata;

    public PluginMetadataParser.Metadata getApkMetadata(Context context) {
        // A null parse result is not cached, so each call reads the assets again until parsing
        // succeeds.
        if (currentMetadata == null) {
            currentMetadata = PluginMetadataParser.parser(context);
        }
        return currentMetadata;
    }
}
