/*
 * Appends timestamped entries to per-day log files under the app path from SDCardUtils, with
 * separate file names for crash, debug and leak logs. Crash entries are written on the caller's
 * thread, while debug and leak entries are handed to an RxJava IO-scheduler thread. Nothing is
 * written when SDCardUtils reports no card, and write errors are printed rather than thrown.
 */
package com.m4399.framework.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 写入日志到文件
 */

public class LoggerUtils {

    private static final String CRASH_FILE_NAME = "Crash.log";
    private static final String DEBUG_FILE_NAME = "Debug.log";
    private static final String LEAK_FILE_NAME = "Leak.log";

    /**
     * 将日志信息写入文件
     *
     * @param logContent 需要写入的日志内容
     */
    private static void writeLogToFile(String fileName, String logContent) {
        if (!SDCardUtils.checkSDCard()) {
            return;
        }
        File file = new File(SDCardUtils.getAppPath());
        Date nowTime = new Date();
        String time = DateUtils.format("yyyy-MM-dd", nowTime);
        // 文件名以当天日期为前缀
        String fileRealName = time + fileName;
        BufferedWriter bw = null;
        try {
            File realFile = new File(file.getPath() + File.separator + fileRealName);
            // Append mode lets entries from the same day collect in one file.
            FileWriter writer = new FileWriter(realFile, true);
            // 将缓冲对文件的输出
            bw = new BufferedWriter(writer);
            // Each entry is a separator line, a full timestamp line, then the content, each
            // followed by a newline.
            bw.write("=================================================");
            bw.newLine();
            bw.write(DateUtils.getFormateDateString(nowTime.getTime(), "yyyy-MM-dd HH:mm:ss"));
            bw.newLine();
            bw.write(logContent);
            bw.newLine();
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭IO流
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将日志写入文件，可选择在IO线程中异步执行
     *
     * @param logContent 日志的信息
     */
    private static void writeLogToFile(final String fileName, final String logContent, boolean isAsync) {
        if (isAsync) {
            // The single emitted item is delivered on an IO-scheduler thread, so the file write
            // runs off the caller's thread and the caller does not wait for it.
            Observable.just(null).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    writeLogToFile(fileName, logContent);
                }
            });
        } else {
            writeLogToFile(fileName, logContent);
        }
    }

    /**
     * 写入崩溃日志
     *
     * @param logContent 崩溃日志信息
     */
    public static void writeCrashLog(String logContent) {
        writeLogToFile(CRASH_FILE_NAME, logContent);
    }

    /**
     * 写入崩溃日志
     *
     * @param fileName 日志名称
     * @param logContent 崩溃日志信息
     */
    public static void writeCrashLog(String fileName, String logContent) {
        // Written synchronously like writeCrashLog(String); the given name still gets the date
        // prefix.
        writeLogToFile(fileName, logContent);
    }

    /**
     * 写入调试日志
     *
     * @param logContent 调试日志信息
     */
    public static void writeDebugLog(String logContent) {
        writeLogToFile(DEBUG_FILE_NAME, logContent, true);
    }

    /**
     * 写入内存泄露日志
     *
     * @param logContent 内存泄露信息
     */
    public static void writeLeakLog(String logContent) {
        writeLogToFile(LEAK_FILE_NAME, logContent, true);
    }
}
