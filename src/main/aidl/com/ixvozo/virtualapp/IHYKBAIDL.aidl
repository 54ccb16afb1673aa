// Events this app reports to the companion app's game service (NotifyKBManager, BaseActivity bind it).
package com.ixvozo.virtualapp;

interface IHYKBAIDL {
    void installSuccess(String packageName);
    void installFail(String packageName, String msg);
    void launchSuccess(String packageName);
    void launchFail(String packageName, String msg);
    void playDuration(String gid, String device, String uid, String time);
    void uninstallFail(String packageName, String msg);
    void uninstallGame(String packageName);
}
