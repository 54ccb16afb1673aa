/*
 * Writes raw byte buffers from handler messages into a dump file in the app's external cache
 * directory. A message with what 1 opens a new timestamped file and closes any earlier one. A
 * message with what 2 appends the byte array in msg.obj and flushes it. The one stream field links
 * the two cases, so writes count only after a successful open, and any write sent before then is
 * dropped.
 */
package com.draletro.core.capture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 解码-视频dump管理器
 */
public class VideoCodecHelper implements Handler.Callback {

    private Context context;

    private String fileExtension;

    private FileOutputStream outputStream = null;

    /**
     * The context is kept only to find the external cache directory, and the extension becomes the
     * dump file's suffix.
     */
    public VideoCodecHelper(Context context, String fileExtension) {
        this.context = context;
        this.fileExtension = fileExtension;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Date date = new Date();
                DateFormat dateFormat = new SimpleDateFormat("MMdd_HHmmss", Locale.getDefault());
                // The name is videodump_ plus month, day, hour, minute and second in the default
                // locale. Two opens within the same second get the same name, and this stream
                // overwrites the earlier file.
                String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + "videodump_" + dateFormat.format(date) + "." + fileExtension;
                VideoCaptureLogger.logInfo("VideoDump", "dump video create file: " + path);
                // The previous dump is closed before it is replaced so its handle is released. A
                // failed close is only printed, and the reference is cleared anyway.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
                try {
                    outputStream = new FileOutputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // After a failed open, case 2 drops every buffer until a later case 1
                    // succeeds.
                    outputStream = null;
                }
                break;
            }
            case 2: {
                if (outputStream == null) {
                    break;
                }
                try {
                    // msg.obj must hold a byte array for this message type.
                    byte[] data = (byte[]) msg.obj;
                    outputStream.write(data);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Every message counts as handled, unknown what values included.
        return true;
    }
}
