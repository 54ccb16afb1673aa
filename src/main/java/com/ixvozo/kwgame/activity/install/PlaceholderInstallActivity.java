/*
 * Activity that, each time it is started or handed a new intent, posts a CLOSE_GUIDE event on the
 * bus, launches the app with a fixed package name, and then reads a file path and a package name
 * from the intent extras. When both are present, it installs that file through KWGameManager and
 * reports success or failure to NotifyKBManager with the package name. It finishes itself whether
 * the install ran, failed, or was skipped.
 */
package com.ixvozo.kwgame.activity.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrera.lib.rx.Event;
import com.torrera.lib.rx.RxBus2;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;

import java.io.File;

public class PlaceholderInstallActivity extends BaseOnePxActivity {
    /**
     * Log tag used for every message this activity writes.
     */
    private String TAG = "PlaceholderInstallActivity";
    public static final String PACKAGE_PATH = "package_path";
    public static final String PACKAGE_NAME = "package_name";
    public static final String CLOSE_GUIDE = "close_guide";


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Posted before reading the extras, so bus subscribers receive the CLOSE_GUIDE event even
        // when the intent carries no install request.
        RxBus2.getDefault().post(new Event(CLOSE_GUIDE));
        getParams(getIntent());
    }

    private void getParams(Intent intent) {
        // Runs before the extras are checked, so that app is brought up even when nothing is
        // installed; its boolean result is ignored.
        openApp(this, "com.ixvozo.hykb");
        String path = intent.getStringExtra(PACKAGE_PATH);
        String pkg = intent.getStringExtra(PACKAGE_NAME);
        LogUtils.i(TAG, "package_path:" + path + "  package_name: " + pkg);

        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pkg)) {

            // The file is only checked for logging; the install below is attempted even when
            // exists() is false.
            File file = new File(path);
            LogUtils.i(TAG, "文件是否存在:" + file.exists());
            try {
                // Any exception thrown here is caught below and turns into a failure notice, so a
                // successful notice is sent only when install returns normally.
                KWGameManager.getInstance().install(pkg, path, 1, 1, "");
                LogUtils.i(TAG, "安装完成");
                NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_SUCCESS, pkg);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i(TAG, "安装失败:" + e.getMessage());
                // The exception message is passed along as-is and may be null.
                NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_FAIL, pkg, e.getMessage());
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the whole flow for a reused instance, including the bus event and the app
        // launch.
        getParams(intent);
    }

    /**
     * Returns true only when the package has a launch intent and startActivity does not throw; a
     * missing package or launcher gives a null intent and false, and any exception is swallowed
     * and also yields false.
     */
    public static boolean openApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
