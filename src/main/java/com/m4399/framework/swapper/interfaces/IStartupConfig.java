/*
 * Read-only startup settings: version, channel, release mode, default environment, push key
 * description, and feature flags such as debug and logging.
 */
package com.m4399.framework.swapper.interfaces;

public interface IStartupConfig {
    int getVersionCode();
    String getVersionName();
    String getChannel();
    int getReleaseMode();

    boolean isDebug();
    boolean isLeakCanary();
    boolean isShowLaunchGuide();
    boolean isDingzhiChannel();
    boolean isOpenUmeng();
    boolean isWriteLog();
    String getDefaultEnv();
    String getPushKeysDescription();
}
