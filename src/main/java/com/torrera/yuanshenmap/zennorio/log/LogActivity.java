/*
 * Screen for browsing the app's log files. Choosing a file through LogDialog loads its text on a
 * worker thread into a scrolling TextView and into mLogString. Exporting writes mLogString to a
 * Log folder on external storage, and clearing calls ILOG.clearLogText and empties the view.
 * Export relies on a prior choice, since filePath names the saved file and mLogString must be
 * non-empty.
 */
package com.torrera.yuanshenmap.zennorio.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.FileUtils;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.fastgame.FastGamePermissionActivity;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.PermissionHelper;

public class LogActivity extends AppCompatActivity {

    /**
     * 选中的日志文件名 用于导出时命名
     */
    private String filePath;

    /**
     * 日志内容
     */
    private String mLogString;

    /**
     * Launcher that starts the activity directly from the caller's context.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, LogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        TextView textView = findViewById(R.id.log_text);
        findViewById(R.id.export_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测权限
                if(!PermissionHelper.checkStoragePermission(LogActivity.this)){
                    // Without storage permission, the user is sent to the permission screen
                    // instead of exporting.
                    startActivity(new Intent(LogActivity.this, FastGamePermissionActivity.class));
                    return;
                }

                // Nothing is loaded yet (no file chosen, or the file was empty), so export stops
                // before filePath is used.
                if(TextUtils.isEmpty(mLogString)){
                    ToastUtils.show("日志内容为空");
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a background thread because it writes a file.
                        String logDir = Environment.getExternalStorageDirectory() + IApplication.instance.getRootPath()+ "/Log/";
                        // Replaces '-', space and ':' with '_' to build the file name, e.g.
                        // "ILOG_INFO_a-b c:d" becomes "ILOG_INFO_a_b_c_d".
                        String saveName = filePath.replaceAll("-","_").replaceAll(" ", "_").replaceAll(":", "_");
                        FileUtils.saveStringToFile(logDir, saveName, mLogString);
                        ToastUtils.show("日志保存到 : " + logDir +  saveName);
                    }
                }).start();
            }
        });

        findViewById(R.id.choose_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDialog logDialog = new LogDialog(LogActivity.this);
                logDialog.show(new LogDialog.ChooseListener() {
                    @Override
                    public void onChoose(String fileName) {
                        // Set before the read starts, so export uses this name once mLogString
                        // arrives.
                        filePath = fileName;
                        ToastUtils.show("正在读取日志中，请稍后");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The read happens on a worker thread; only setText is posted back
                                // to the UI thread.
                                String logText = ILOG.getLogText(fileName);
                                mLogString = logText;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("读取成功");
                                        textView.setText(logText);

                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        });

        // Makes the long log text scrollable inside the TextView.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button clearLogBtn = findViewById(R.id.clear_log_btn);
        clearLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored log through ILOG and blanks the view.
                ILOG.clearLogText();
                textView.setText("");
                ToastUtils.show("清空成功");
            }
        });
    }
}
