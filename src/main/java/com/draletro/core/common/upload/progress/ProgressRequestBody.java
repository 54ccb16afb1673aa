/*
 * Streams a file as an OkHttp request body while reporting progress. writeTo wraps the sink in a
 * CountingSink, starts a timer that runs a ProgressTask once per second, copies the file, and then
 * stops the timer.
 */
package com.draletro.core.common.upload.progress;

import android.text.TextUtils;

import com.draletro.core.common.upload.IUploadListener;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    private File file;
    private String filePath;
    private long contentLength;
    private long sentBytes = 0L;
    private Timer timer;
    private IUploadListener listener;
    private String mediaType;


    private ProgressRequestBody(String filePath, IUploadListener listener) {
        this.filePath = filePath;
        // One Timer at a time per body. Once cancelled, a Timer rejects new tasks, so writeTo
        // replaces it on each call.
        timer = new Timer();
        this.listener = listener;
        file = new File(this.filePath);
        // A missing path or a directory gives length 0, and ProgressTask reports 0 as 100% done.
        if (file.exists() && file.isFile()) {
            contentLength = file.length();
        } else {
            contentLength = 0L;
        }
    }

    public static ProgressRequestBody create(String filePath, IUploadListener listener) {
        return new ProgressRequestBody(filePath, listener);
    }

    public String getFileName(){
        return file.getName();
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        // A null or empty type falls back to octet-stream and is stored back into the field.
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "application/octet-stream";
        }
        return MediaType.parse(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            CountingSink countingSink = new CountingSink(sink,contentLength());
            ProgressTask progressTask = new ProgressTask(countingSink,listener);
            timer.cancel();
            timer = new Timer();
            // Delay 0 gives an immediate first report, then one every 1000 ms on the timer's own
            // thread.
            timer.schedule(progressTask,0,1000L);
            countingSink.writeAll(source);
            timer.cancel();
        } catch (IOException e) {
            // Stops progress ticks as soon as the copy fails, before the error is rethrown to
            // OkHttp.
            timer.cancel();
            throw e;
        } finally {
            Util.closeQuietly(source);
        }
    }
}
