/*
 * Runs as a TimerTask and turns a ProgressSource's byte count into a listener progress callback:
 * speed is the number of bytes since the previous run, and progress is the percentage of the total
 * rounded to two decimals.
 */
package com.draletro.core.common.upload.progress;

import com.draletro.core.common.upload.IUploadListener;

import java.math.BigDecimal;
import java.util.TimerTask;

public class ProgressTask extends TimerTask {
    private ProgressSource source;
    private final long totalLength;
    private long lastWritten = 0L;
    private IUploadListener listener;

    public ProgressTask(ProgressSource source,IUploadListener listener) {
        this.source = source;
        this.totalLength = source.getContentLength();
        this.listener = listener;
    }

    @Override
    public void run() {
        long writtenBytes = source.getWrittenBytes();
        // With the 1 s period this delta is bytes per second; for example, 3072 bytes shows as
        // "3kb/s".
        long progress = writtenBytes - lastWritten;
        lastWritten = writtenBytes;
        //空文件时直接视为已完成，避免除以零
        BigDecimal decimal = totalLength == 0
                ? new BigDecimal(100)
                : new BigDecimal(writtenBytes * 100).divide(new BigDecimal(totalLength),2,BigDecimal.ROUND_HALF_UP);
        // Example: 512 of 2048 bytes gives 51200 / 2048 = 25.00, shown as "25.00%".
        if (listener != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("正在上传：");
            sb.append("上传速度  ");
            sb.append(progress / 1024);
            sb.append("kb/s ,");
            sb.append("上传进度  ");
            sb.append(decimal);
            sb.append("%");
            listener.onProgress(sb.toString(), progress,writtenBytes,decimal.doubleValue());
        }

        // Cancels itself once every byte is counted; writeTo also cancels the whole timer when the
        // copy ends.
        if (totalLength == writtenBytes) {
            cancel();
        }
    }
}
