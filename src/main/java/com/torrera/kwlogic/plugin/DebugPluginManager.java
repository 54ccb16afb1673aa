/*
 * Lazily created singleton that looks for an installed plugin package signed like the calling app.
 * On a match it copies the package's APK into files/kwplugin as plugin_<versionCode>.apk and
 * returns the copy's path and version in a Bundle under debug_apk_config. The config is cached
 * after the first success, so later calls skip the lookup and the copy. Without a matching package
 * the Bundle comes back empty.
 */
package com.torrera.kwlogic.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torrera.kwlogic.utils.FileUtils;

import java.io.File;

public class DebugPluginManager {
    private volatile static DebugPluginManager debugPluginManager;
    /**
     * Set only after a successful copy; while null, every call repeats the lookup.
     */
    private  DebugPluginConfig  debugPluginConfig;

    public static DebugPluginManager getInstance() {
        if (debugPluginManager == null) {
            synchronized (DebugPluginManager.class) {
                if (debugPluginManager == null) {
                    debugPluginManager = new DebugPluginManager();
                }
            }
        }
        return debugPluginManager;
    }

    public Bundle getDebugPluginApkPath(Context context) {
        Bundle bundle = new Bundle();
        if(debugPluginConfig!=null){
            bundle.putSerializable("debug_apk_config",debugPluginConfig);
            return  bundle;
        }



        String debugPluginApkPkgName = "com.torrera.kwplugin";

        PackageManager manager = context.getPackageManager();

        try {
            final PackageInfo packageInfo = manager.getPackageInfo(debugPluginApkPkgName, 0);
            // SIGNATURE_MATCH needs both packages signed with identical certificates; otherwise
            // nothing is copied and the Bundle stays empty.
            if (packageInfo != null
                    && manager.checkSignatures(context.getPackageName(), debugPluginApkPkgName) == PackageManager.SIGNATURE_MATCH) {
                final String sourceDir = packageInfo.applicationInfo.sourceDir;
                int code = packageInfo.versionCode;
                //将插件apk 转移到自己当前app的目录下 缓存一份
                File file = new File(context.getFilesDir() + "/kwplugin");
                // Hands the whole kwplugin directory to FileUtils.deleteFiles, the same directory
                // PluginManager copies the assets plugin into.
                updateAllDexIfExist(file);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // For versionCode 15 the copy becomes files/kwplugin/plugin_15.apk.
                String apkName = "plugin_" + code + ".apk";
                String target = file + "/" + apkName;
                File targetFile = new File(target);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                FileUtils.copyFile(new File(sourceDir), targetFile);

                final String localApkPath = targetFile.getAbsolutePath();
                this.debugPluginConfig=new DebugPluginConfig(localApkPath,code);
                bundle.putSerializable("debug_apk_config",debugPluginConfig);

            }
        } catch (Exception e) {
            // A missing package makes getPackageInfo throw NameNotFoundException, which lands
            // here, and the empty Bundle is returned.
            e.printStackTrace();
        }


        return bundle;
    }



    private void updateAllDexIfExist(File debugPluginDir) {
        if(debugPluginDir.exists()){
            FileUtils.deleteFiles(debugPluginDir);
        }
    }


}
