/*
 * Installs a package whose name and file path arrive as intent extras once write access to
 * external storage is available, then reports the outcome and opens the launch screen. onCreate
 * either calls install directly (below API 23, or when permission is already granted) or requests
 * the permission. onRequestPermissionsResult resumes install only if permission was granted and
 * storage is mounted; otherwise it closes. Every path through install ends with finish(), and
 * outcome reports go to mIHYKBAIDL when it is set, or else through NotifyKBManager.
 */
package com.ixvozo.kwgame;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;

@Deprecated
public class InstallActivity extends BaseActivity {

    private String TAG = "InstallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        // Runtime permission requests exist only from API 23 (M); older versions grant
        // WRITE_EXTERNAL_STORAGE at install time, so install runs at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult; the activity
                // stays open with no further action until that result arrives.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                install();
            }
        } else {
            install();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored and leave the activity open.
        if (requestCode == 1) {
            // An empty grantResults array, as for a cancelled request, counts as a denial and
            // falls through to finish().
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 判断外部储存设备的状态是否可用
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardExist) {
                    install();
                    return;
                }
            }
            // Reached on denial or when storage is not mounted, closing without installing or
            // sending any fail report.
            finish();
        }
    }

    private void install() {
        Intent intent = getIntent();
        final String packageName = intent.getStringExtra("extra_package_name");
        String filePath = intent.getStringExtra("extra_hykb_download_file_path");
        Log.i(TAG, "packageName:" + packageName + " filePath:" + filePath);
        try {
            // An already installed package skips installation and goes straight to the launch
            // screen.
            if (!KWGameManager.getInstance().isInstall(packageName)) {
                KWGameManager.getInstance().install(packageName, filePath, 1, 1, "");
                // When mIHYKBAIDL is null here, the report moves to a background thread that waits
                // 500 ms and checks the field again before choosing between it and
                // NotifyKBManager.
                if (mIHYKBAIDL == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                if (mIHYKBAIDL == null) {
                                    NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_SUCCESS, packageName);
                                } else {
                                    mIHYKBAIDL.installSuccess(packageName);
                                }
                                Log.i(TAG, "通知安装成功");
                            } catch (Exception e) {
                                Log.i(TAG, "安装失败:" + e.getMessage());
                                e.printStackTrace();
                            } finally {
                                // Placed in finally so the launch screen opens and the activity
                                // closes even if the wait or the report throws.
                                LaunchActivity.startAction(InstallActivity.this, packageName);
                                finish();
                            }
                        }
                    }).start();
                } else {
                    // Report errors are only printed, so the launch still happens afterwards.
                    try {
                        mIHYKBAIDL.installSuccess(packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LaunchActivity.startAction(this, packageName);
                    finish();
                }
            } else {
                LaunchActivity.startAction(this, packageName);
                finish();
            }
        } catch (Exception e) {
            // Any exception from the install check or the install call lands here, and its message
            // is passed on in the fail report.
            Log.i(TAG, "安装失败:" + e.getMessage());
            try {
                if (mIHYKBAIDL == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                if (mIHYKBAIDL == null) {
                                    NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_INSTALL_FAIL, packageName, e.getMessage());
                                } else {
                                    mIHYKBAIDL.installFail(packageName, e.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Unlike the success path, a failure never opens the launch screen;
                            // the activity just closes.
                            finish();
                        }
                    }).start();
                } else {
                    try {
                        mIHYKBAIDL.installFail(packageName, e.getMessage());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    finish();
                }
            } catch (Exception e1) {
                // If creating or starting the report thread throws, the activity still closes.
                finish();
                e1.printStackTrace();
            }
        }

    }
}
