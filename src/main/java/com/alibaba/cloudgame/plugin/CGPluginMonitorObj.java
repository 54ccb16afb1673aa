/*
 * Serializable record of one plugin install or update attempt: outcome flags, timing, step, error
 * details, version and update versions, held in public fields with no behavior.
 */
package com.alibaba.cloudgame.plugin;

import java.io.Serializable;

public class CGPluginMonitorObj implements Serializable{
    public boolean mIsInstallSuccess;
    public boolean mIsUpdateSuccess;
    public long mInstallTime;
    public String mCurrentStep = "";
    public String mTimeDetail;
    public String mPluginName;
    public String mErrorException;
    public String mErrorCode;
    public String mErrorDetail;
    public int mCurrentInstallCount;
    public String mLoadType;
    public String mPluginVerName;
    public String mPluginVerCode;
    public boolean mIsUpdateType = false;
    public String mUpdateErrorCode;
    public String mUpdateFromVersion;
    public String mUpdateToVersion;
    public boolean mRemoteDownload;

    /**
     * Starts at -1 rather than 0; mCurrentStep starts as an empty string, and every other field
     * starts at its Java default.
     */
    public long mSpaceSize = -1;

    public boolean mNotDependentPlugin;
}
