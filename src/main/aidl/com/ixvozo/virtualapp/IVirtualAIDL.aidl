// The sandbox's install and query service that VirtualService serves to the companion app.
package com.ixvozo.virtualapp;

import android.content.pm.PackageInfo;

interface IVirtualAIDL {
    void killProcess();
    String getRecommendBit(String packageName);
    String getCPUBit(String packageName);
    List<String> getHostList();
    List<String> getShellList();
    void installGameWithNew(String packageName, String path, String icon, String apkName, in List<String> obb, int gameType, int shellType);
    boolean isInstall(String packageName);
    boolean isInstalling(String packageName);
    long getKWGameSpace(String packageName);
    void uninstallKWGame(String packageName);
    void updateKWGame(String path, String packageName, int gameType);
    void installObbGame(String packageName, String path, String icon, String apkName, in List<String> obb);
    void installKWGame(String packageName, String path, String icon, String apkName);
    List<String> getInstallList();
    long getApkVer(String packageName);
    PackageInfo getPackageInfo(String packageName);
    String getPackageIcon(String packageName);
    String getPackageApkName(String packageName);
    boolean hasSDPermission();
}
