/*
 * Builds a timestamped log-file path for the app and writes messages to the Android error log with
 * the fixed tag "-->", splitting long messages into pieces of at most 500 characters.
 */
package com.mobile.zennorio.demo;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static FileOutputStream out;
    private static String log_path;

    public static void init(Application application)
    {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        try {
            // getExternalFilesDir can return null, making getAbsolutePath throw, so the catch
            // falls back to a fixed app folder under the shared external storage root with the
            // same file name.
            log_path = application.getExternalFilesDir(null).getAbsolutePath() + "/cg_" + date + ".log";
        } catch (Exception ex) {
            log_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.torrera.yuanshenmap/files/cg_" + date + ".log";
        }
    }

    public static void log(String tag, String msg)
    {
        int log_len = 500;
        int length = msg.length();
        if (length > log_len) {
            // Ceiling division: 1201 characters gives 2 + 1 = 3 chunks, covering 0–500, 500–1000
            // and 1000–1201.
            int chunkCount = length / log_len + (length % log_len == 0 ? 0 : 1);     // 分段数
            for (int i = 0; i < chunkCount; i++) {
                int max = log_len * (i + 1);
                // Only the first chunk carries the tag prefix; later chunks are logged bare.
                if (i == 0){
                    String str = msg.substring(0, log_len);
                    Log.e("-->", tag + ":" + str);
                } else {
                    // The last chunk ends at the message length because max may run past it.
                    if (max >= length) {
                        String str = msg.substring(log_len * i, length);
                        Log.e("-->", str);
                    } else {
                        String str = msg.substring(log_len * i, max);
                        Log.e("-->",  str);
                    }
                }
            }
        } else {
            tag += ":";
            Log.e("-->", tag + msg);
        }
    }
}
