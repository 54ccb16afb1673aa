/*
 * Keeps a ByteArrayOutputStream's backing array on loan from a ByteArrayPool: the constructor
 * takes an array of at least 256 bytes, growing swaps in a larger pooled array and hands the old
 * one back, and close returns the current array.
 */
package com.zennorio.paas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private static final int DEFAULT_BUFFER_SIZE = 256;

    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_BUFFER_SIZE);
    }

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        buf = pool.get(Math.max(size, DEFAULT_BUFFER_SIZE));
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuffer(buf);
    }

    /**
     * Grows to twice the needed size: a 256-byte array holding 250 bytes needs 260 to take 10 more
     * bytes, so it requests 520.
     */
    private void ensureCapacity(int len) {
        int need = count + len;
        if (need <= buf.length) {
            return;
        }
        byte[] newbuf = pool.get(need * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuffer(buf);
        buf = newbuf;
    }
}
