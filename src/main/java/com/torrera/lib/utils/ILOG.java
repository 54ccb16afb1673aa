/*
 * Each i or e call prints to Logcat, then appends a line to the day's file. write, getLogText and
 * clearLogText all reach the files dir through AppUtils.getAppContext, so until that context is
 * set nothing is written and reads return empty. write and clearLogText share the class lock, so a
 * clear never deletes a file in the middle of an append.
 */
package com.torrera.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log that also keeps its lines in a file of the app's files dir, one file a day named
 * "ILOG_INFO_yyyy-MM-dd", which LogActivity lists, reads and clears.
 */
public class ILOG {

    /**
     * Turns off only the file copy; Logcat lines are still printed.
     */
    public static boolean OPEN = true;
    public static final String FILE_PREFIX = "ILOG_INFO_";
    private static final String TAG = "ILOG";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        Context context = AppUtils.getAppContext();
        if (!OPEN || context == null) {
            return;
        }
        Date now = new Date();
        // The file name and the time prefix come from one Date, so a line written at midnight
        // never lands in a file whose day differs from its stamp.
        String name = FILE_PREFIX + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // Append mode, so a day's lines pile up across calls and restarts; a failed write is only
        // reported to Logcat, never thrown.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), name), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write log fail " + e.getMessage());
        }
    }

    public static String getLogText(String fileName) {
        Context context = AppUtils.getAppContext();
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            return "";
        }
        // A missing file ends in the catch and yields an empty string; an error midway returns the
        // lines read so far, each ending in a newline.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(context.getFilesDir(), fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "read log fail " + e.getMessage());
        }
        return builder.toString();
    }

    public static synchronized void clearLogText() {
        Context context = AppUtils.getAppContext();
        File[] files = context == null ? null : context.getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only files with the log prefix are deleted; other files in the dir stay.
            if (file.getName().startsWith(FILE_PREFIX)) {
                file.delete();
            }
        }
    }
}
