/*
 * Serializable status record for one plugin: flags for readiness, exclusion, loading and
 * dependency, plus an install-attempt counter checked against a retry limit. Its install and
 * update listeners are transient, so they are not serialized and come back null after
 * deserialization.
 */
package com.alibaba.cloudgame.plugin;

import com.zennorio.paas.InstallListener;
import com.zennorio.paas.UpdateListener;

import java.io.Serializable;

public class CGPluginDataObj implements Serializable {

    public String mPluginName;
    public boolean mIsPluginReady = false;
    public int mCurrentInstallCount = 1;
    public boolean mExcludePlugin = false;
    public boolean mNotDependentPlugin = false; // 不需要依赖plugin
    public boolean mIsPluginLoading = false;
    private transient InstallListener pluginInitListener;
    private transient UpdateListener pluginUpdateListener;
    public static final int MAX_TRY_INIT_PLUGIN_COUNT = 2;

    public InstallListener getPluginInitListener() {
        return pluginInitListener;
    }

    public UpdateListener getPluginUpdateListener() {
        return pluginUpdateListener;
    }

    /**
     * True if any of three flags is set, so an excluded or non-dependent plugin counts as ready
     * without being installed.
     */
    public boolean isPluginReady() {
        return mExcludePlugin || mIsPluginReady || mNotDependentPlugin;
    }

    /**
     * The count starts at 1 against a limit of 2, so this stays true only while the count is below
     * 2.
     */
    public boolean needTryAgain() {
        return mCurrentInstallCount < MAX_TRY_INIT_PLUGIN_COUNT;
    }

    public void setPluginInitListener(InstallListener initListener) {
        this.pluginInitListener = initListener;
    }

    public void setPluginUpdateListener(UpdateListener pluginUpdateListener) {
        this.pluginUpdateListener = pluginUpdateListener;
    }

    @Override
    public String toString() {
        // mIsPluginLoading is printed under the label mIsPluginInstall.
        return "CGPluginDataObj{" +
                "mPluginName='" + mPluginName + '\'' +
                ", mIsPluginReady=" + mIsPluginReady +
                ", mCurrentInstallCount=" + mCurrentInstallCount +
                ", mExcludePlugin=" + mExcludePlugin +
                ", mNotDependentPlugin=" + mNotDependentPlugin +
                ", mIsPluginInstall=" + mIsPluginLoading +
                '}';
    }
}
