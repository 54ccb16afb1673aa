/*
 * Appends timestamped trace lines to a text file in the host application's external files
 * directory, opening it on the first write and reusing the static stream for later calls; any
 * exception turns tracing off for good.
 */
package com.torrera.kwlogic.utils;

import android.content.Context;

import com.torrera.kwlogic.logic.KWLogicManger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceUtil {

    static boolean ignore = false; // once an error occurred, ignore further writing
    private static FileOutputStream fos = null;
    public static void trace(String msg) {
        if (ignore) return;
        try {
            String date = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
            if (fos == null) {
                Context context = KWLogicManger.getInstance().getHostApplication();
                // With no host application yet, the message is dropped and fos stays null, so a
                // later call tries to open the file again.
                if (context == null) {
                    return;
                }
                // The file name takes the timestamp of the first call that opens it.
                String path = context.getExternalFilesDir(null).getAbsolutePath() + "/HYKB_logic_trace_log_" + date + ".txt";
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file, true);
            }
            if (fos != null) {
                fos.write((date + ":" + msg + "\n").getBytes());
                fos.flush();
            }

        } catch (Exception e) {
            ignore = true;
            fos = null;
        }
    }
}
