/*
 * Tracks the package names of APKs handed to installation while auto-install is allowed, so other
 * code can ask which installs are still pending. The allow flag is kept in Config under
 * IS_CAN_AUTO_INSTALL. The constructor reads it once, and setAutoInstallEnable rewrites it.
 * onInstallBefore adds a name only when that flag is on and the app's own accessibility service is
 * enabled. That service is named by the INSTALL_SERVICE manifest metadata. onInstallFinish and
 * clearAll take names out of the list. getInstance uses double-checked locking on a volatile
 * field.
 */
package com.m4399.framework.manager.intall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.helpers.ApkInstallHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoInstallManager {
    private volatile static AutoInstallManager INSTANCE;

    private boolean mCanAutoInstall = false;

    private List<String> mInstallAppNames = new ArrayList<>();

    private AutoInstallManager(){
        mCanAutoInstall = (boolean) Config.getValue(SysConfigKey.IS_CAN_AUTO_INSTALL);
    }

    public void setAutoInstallEnable(boolean canAutoInstall){
        mCanAutoInstall = canAutoInstall;
        // The flag is written back to Config as well, so the next process start reads the same
        // value in the constructor.
        Config.setValue(SysConfigKey.IS_CAN_AUTO_INSTALL,mCanAutoInstall);
    }

    public static AutoInstallManager getInstance() {

        if (INSTANCE == null) {
            synchronized (AutoInstallManager.class){
                if (INSTANCE == null)
                    INSTANCE = new AutoInstallManager();
            }
        }
        return INSTANCE;
    }



    public void onInstallBefore(Context context, String apkPath){
        if (!mCanAutoInstall){
            return;
        }

        if (!isAutoInstSwitchOn()){
            return;
        }
        // The package name is read from the APK file itself. A null or empty result is not
        // tracked.
        String packageName = ApkInstallHelper.getApkName(context,apkPath);
        if (!TextUtils.isEmpty(packageName)){
            // The list allows repeats, so two calls for the same APK add the name twice. Each
            // onInstallFinish then removes one occurrence.
            mInstallAppNames.add(packageName);
        }

    }

    public void onInstallFinish(String packageName){
        if (mInstallAppNames.contains(packageName)){
            mInstallAppNames.remove(packageName);
        }
    }

    public List<String> getInstallLists(){
        // This returns the manager's own list, not a copy, so changes made through it change what
        // is tracked.
        return mInstallAppNames;
    }

    public void clearAll(){
        mInstallAppNames.clear();
    }

    /**
     * 判断自动安装开关是否开启
     *
     * @return
     */
    public static boolean isAutoInstSwitchOn() {
        try {
            final ApplicationInfo applicationInfo = BaseApplication.getApplication().getPackageManager().getApplicationInfo(BaseApplication.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // The full service name has the form "<own package>/<INSTALL_SERVICE value>". Example:
            // "com.a/com.a.InstallService".
            final String COMPLETE_SERVICE_NAME = BaseApplication.getApplication().getPackageName() + "/" + applicationInfo.metaData.get("INSTALL_SERVICE");
            // getInt without a default throws SettingNotFoundException when the setting is absent.
            // That case is caught, and the method returns false.
            int accessibilityEnabled = Settings.Secure.getInt(BaseApplication.getApplication().getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            String settingValue = Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            // Only the value 1 means accessibility is on. Otherwise the enabled-services list is
            // not consulted.
            if (accessibilityEnabled == 1) {
                String settingValues = Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValues != null) {
                    // ENABLED_ACCESSIBILITY_SERVICES is colon-separated. Example:
                    // "x.y/.Svc:com.a/com.a.InstallService" matches on its second entry, and case
                    // is ignored.
                    mStringColonSplitter.setString(settingValues);
                    while (mStringColonSplitter.hasNext()) {
                        final String accessibilityService = mStringColonSplitter.next();
                        if (accessibilityService.equalsIgnoreCase(COMPLETE_SERVICE_NAME)) {
                            return true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
