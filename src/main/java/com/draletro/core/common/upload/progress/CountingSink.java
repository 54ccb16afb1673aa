/*
 * Wraps a buffered sink, forwards every write, and counts the bytes that pass through. It exposes
 * that count and the expected total as a ProgressSource, so a timer on another thread can sample
 * upload progress.
 */
package com.draletro.core.common.upload.progress;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Sink;
import okio.Source;
import okio.Timeout;

public class CountingSink implements Sink ,ProgressSource{
    private BufferedSink delegate;
    /**
     * Volatile so the timer thread sees counts updated by the thread doing the writes.
     */
    private volatile long bytesWritten = 0L;
    public final long totalBytes;

    public CountingSink(BufferedSink delegate, long totalBytes) {
        this.delegate = delegate;
        this.totalBytes = totalBytes;
    }

    @Override
    public long getWrittenBytes() {
        return bytesWritten;
    }

    @Override
    public long getContentLength() {
        return totalBytes;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        delegate.write(source, byteCount);
        bytesWritten += byteCount;
    }

    /**
     * 参考了RealBufferedSink的writeAll。进度可以被展示，而且不影响上传。
     */
    public long writeAll(Source source) throws IOException {
        if (source == null) {
            throw new IllegalArgumentException("source == null");
        }
        long totalBytesRead = 0;
        Buffer buffer = delegate.buffer();
        // Reads up to 8192 bytes straight into the delegate's buffer, and emits full segments each
        // pass so buffered memory stays bounded; a trailing partial segment stays buffered for the
        // caller to flush.
        for (long readCount; (readCount = source.read(buffer, 8192)) != -1; ) {
            delegate.emitCompleteSegments();
            totalBytesRead += readCount;
            // Counts bytes handed to the delegate's buffer, which can run ahead of what has
            // actually gone over the network.
            bytesWritten += readCount;
        }
        return totalBytesRead;
    }
}
