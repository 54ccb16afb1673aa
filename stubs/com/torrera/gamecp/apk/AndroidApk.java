package com.torrera.gamecp.apk;

import net.dongliu.apk.parser.ApkFile;
import net.dongliu.apk.parser.bean.ApkMeta;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the APK manifest reader that gamecp embeds (no registry serves it): it reads the binary
 * AndroidManifest.xml of the given APK through the apk-parser library (net.dongliu:apk-parser).
 */
public class AndroidApk {

    private final ApkMeta meta;

    public AndroidApk(File file) throws IOException {
        try (ApkFile apkFile = new ApkFile(file)) {
            meta = apkFile.getApkMeta();
        }
    }

    public String getPackageName() {
        return meta.getPackageName();
    }

    public String getAppVersion() {
        return meta.getVersionName();
    }

    public String getAppVersionCode() {
        return String.valueOf(meta.getVersionCode());
    }

    public String getMaxSdkVersion() {
        return meta.getMaxSdkVersion();
    }

    public String getMinSdkVersion() {
        return meta.getMinSdkVersion();
    }

    public String getTargetSdkVersion() {
        return meta.getTargetSdkVersion();
    }
}
