/*
 * DataWriter that does no work: every override immediately invokes its listener or callback on the
 * calling thread before returning, with completeWithNull reporting a null result, so callers
 * waiting on completion proceed at once.
 */
package com.zennorio.paas;

public class StubWriter extends DataWriter {

    @Override
    public void completeWithNull(String path, WriteResultCallback callback) {
        // The callback must not be null, since it is invoked directly.
        callback.onResult(null);
    }

    @Override
    public void writeText(String text, WriteCompleteListener listener) {
        listener.onWriteComplete();
    }

    @Override
    public void writeFlagged(String path, boolean readonly, WriteCompleteListener listener) {
        listener.onWriteComplete();
    }

    @Override
    public void writeComplete(WriteCompleteListener listener) {
        listener.onWriteComplete();
    }

    @Override
    public void writeWithOptions(final String key, final CacheStore.CacheEntry options, final WriteCompleteListener listener) {
        listener.onWriteComplete();
    }

    @Override
    public void flushComplete(WriteCompleteListener listener) {
        listener.onWriteComplete();
    }
}
