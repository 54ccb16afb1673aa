/*
 * Main screen for installing games through KWGameManager. The user picks an .apk with the file
 * picker; onActivityResult checks it for an arm64-v8a library, reads its manifest data with
 * AndroidApk, and asks for confirmation in a dialog. installApk then runs the install on a new
 * thread and posts the outcome back to the main thread through mHandler. On success it offers to
 * launch the game; on failure it writes the stack trace to the status text and to a saved log. A
 * second button installs an APK bundled in assets the same way with a fixed package name, and a
 * third opens the list of installed games.
 */
package com.torrera.gamecp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.torrera.gamecp.apk.AndroidApk;
import com.torrera.gamecp.file.MaterialFilePicker;
import com.torrera.gamecp.log.LogHandler;
import com.torrera.gamecp.utils.AssetsUtils;
import com.ixvozo.kwgame.LaunchActivity;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class CPMainActivity extends AppCompatActivity {

    /**
     * Tags the picker launch so onActivityResult handles only the picker's reply.
     */
    private static final int FILE_PICKER_REQUEST_CODE = 10001;
    private TextView statusTv;
    /**
     * Bound to the main looper so code running on the install thread can post view updates and
     * toasts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public static void start(Context context) {
        Intent intent = new Intent(context, CPMainActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_p_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        statusTv = (TextView) findViewById(R.id.status_tv);
        setSupportActionBar(toolbar);
        findViewById(R.id.choose_apk_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickFile();
                    }
                });
        findViewById(R.id.install_game).setOnClickListener(view -> {
            Intent intent = new Intent(CPMainActivity.this, InstallGameActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.load_exit_game).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bundled asset is first copied into the app's files directory, because
                // installApk needs a file path.
                String assetsFileName = "20220801xdzj.apk";
                final LoadingDialog loadingDialog = new LoadingDialog(CPMainActivity.this);
                loadingDialog.show();
                ToastUtils.show("正在安装中，请勿退出。");
                AssetsUtils.copyToAppFilesPath(CPMainActivity.this, assetsFileName, new AssetsUtils.AssetsCopyListener() {
                    @Override
                    public void onCopySuccess(String path) {
                        // runOnUiThread moves the dismissal and the install start onto the main
                        // thread, whichever thread the copy callback arrives on. The copy dialog
                        // closes before installApk opens its own.
                        CPMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                installApk(path, "com.Shooter.ModernWarships");
                            }
                        });
                    }
                });

            }
        });
        // Asks for storage permission on every creation; LogHandler.checkPath runs only when the
        // permission is already held at this call.
        myRequetPermission();
    }


    private void myRequetPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this storage request in the permission result.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            LogHandler.checkPath();
        }
    }

    public void pickFile() {
        // The picker's starting path and root are both the external storage root, and its filter
        // pattern matches names ending in .apk.
        String sdCardRootPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        MaterialFilePicker mFilePicker = new MaterialFilePicker()
                .withActivity(this)
                .withCloseMenu(true)
                .withPath(Environment.getExternalStorageDirectory().getAbsolutePath())
                .withRootPath(sdCardRootPath)
                .withHiddenFiles(true)
                .withFilter(Pattern.compile(".*\\.(apk)$"))
                .withFilterDirectories(false)
                .withTitle("选择APK文件")
                .withRequestCode(FILE_PICKER_REQUEST_CODE);

        mFilePicker.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_PICKER_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            // Null data or an empty path ends handling with no message.
            String file = data.getStringExtra("result_file_path");
            if (TextUtils.isEmpty(file)) {
                return;
            }
            Log.i("CPMainActivity", "file：" + file);
            //检测是否64位
            boolean is64bit = ApkBitCheck.is64bitGame(file);
            if (!is64bit){
                ToastUtils.show("不支持仅32位的Apk，请重新编译包含arm64-v8a架构的Apk");
                return;
            }
            try {
                // Parsing the manifest can throw IOException; the catch then shows a toast asking
                // for another APK instead of the dialog.
                AndroidApk apk = new AndroidApk(new File(file));
                String packageName = apk.getPackageName();

                String appVersion = apk.getAppVersion();
                String appVersionCode = apk.getAppVersionCode();
                String maxSdkVersion = apk.getMaxSdkVersion();
                String minSdkVersion = apk.getMinSdkVersion();
                String targetSdkVersion = apk.getTargetSdkVersion();
                String appInfo = "包名 : " + packageName + "\n";
                appInfo = appInfo + "appVersion : " + appVersion + "\n";
                appInfo = appInfo + "appVersionCode : " + appVersionCode + "\n";
                appInfo = appInfo + "maxSdkVersion : " + maxSdkVersion + "\n";
                appInfo = appInfo + "minSdkVersion : " + minSdkVersion + "\n";
                appInfo = appInfo + "targetSdkVersion : " + targetSdkVersion + "\n\n";
                appInfo += "是否安装此游戏";
                AlertDialog.Builder builder = new AlertDialog.Builder(CPMainActivity.this);
                // The path and package name are captured into the positive button, so confirming
                // installs exactly the APK shown; cancelling does nothing.
                String finalFile1 = file;
                builder.setTitle("应用信息")
                        .setMessage(appInfo)
                        .setPositiveButton("确定", (dialog, which) -> {
                            installApk(finalFile1, packageName);
                        }).setNegativeButton("取消", (dialog, which) -> {

                });
                // 创建并显示AlertDialog
                builder.show();

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("无法解析该Apk，请重新选择");
            }


        }

    }

    /**
     * Runs KWGameManager.install off the main thread while a non-cancellable loading dialog covers
     * the screen. The dialog is dismissed in finally, so it closes whether the install succeeds or
     * throws.
     */
    private void installApk(String file, String packageName) {
        LoadingDialog loadingDialog = new LoadingDialog(CPMainActivity.this);
        loadingDialog.show();
        ToastUtils.show("正在安装中，请勿退出。");
        new Thread(() -> {
            try {
                KWGameManager.getInstance().install(packageName, file, 2, 2, "");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("安装成功");
                        showSuccessDialog(packageName);
                        Log.i("CPMainActivity", "install success");

                    }
                });
            } catch (Exception e) {
                Log.i("CPMainActivity", "install error：" + e.getMessage());
                // The failure text joins a fixed log-folder note with the full stack trace from
                // StackTrace.read. It is logged and saved through LogHandler.saveInstallInfo, then
                // shown in statusTv on the main thread.
                String status = "日志路径:sdcard/KBGJ/KWGame/\n安装状态:\n" + StackTrace.read(e);
                LogUtils.i("s:" + status);
                LogHandler.saveInstallInfo(CPMainActivity.this, status);
                mHandler.post(() -> {
                    statusTv.setText(status);
                    ToastUtils.show("安装失败，请联系星云相关人员。");
                });

            } finally {
                loadingDialog.dismiss();
            }

        }).start();
    }

    /**
     * Confirming launches the just-installed package through LaunchActivity.start4Cp; cancelling
     * just closes the dialog.
     */
    private void showSuccessDialog(String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CPMainActivity.this);
        builder.setTitle("安装成功")
                .setMessage("是否启动该游戏？")
                .setPositiveButton("确定", (dialog, which) -> {
                    LaunchActivity.start4Cp(CPMainActivity.this, packageName);
                }).setNegativeButton("取消", (dialog, which) -> {

        });
        // 创建并显示AlertDialog
        builder.show();
    }

}
