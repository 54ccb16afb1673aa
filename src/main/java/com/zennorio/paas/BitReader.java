/*
 * Reads a ByteBuffer as a bit stream, most significant bit first, through a 32-bit cache whose
 * unread bits stay left-aligned while bitCount counts the consumed ones. readBit, readBits and
 * skipBits share that state and refill the cache from the buffer once all 32 bits are used.
 */
package com.zennorio.paas;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitReader {

    private ByteBuffer buffer;

    /**
     * Cache bits already consumed; reaching 32 triggers a refill, which subtracts the bits it
     * loads.
     */
    private int bitCount = -1;

    private int cache = -1;

    private int startPosition;

    public static BitReader wrap(ByteBuffer buffer) {
        BitReader reader = new BitReader(buffer);
        reader.cache = reader.refillCache();
        // The first refill subtracts from the initial -1, so the count is reset to 0 here and
        // reading starts at the cache's top bit.
        reader.bitCount = 0;
        return reader;
    }

    private BitReader(ByteBuffer buffer) {
        this.buffer = buffer;
        startPosition = buffer.position();
    }

    private int readTailBytes() {
        bitCount -= buffer.remaining() << 3;

        int c = 0;
        c |= buffer.hasRemaining() ? (buffer.get() & 0xFF) : 0;
        c <<= 8;
        c |= buffer.hasRemaining() ? (buffer.get() & 0xFF) : 0;
        c <<= 8;
        c |= buffer.hasRemaining() ? (buffer.get() & 0xFF) : 0;
        c <<= 8;
        c |= buffer.hasRemaining() ? (buffer.get() & 0xFF) : 0;
        return c;
    }

    public int readBit() {
        int bit = (cache >>> 31);
        cache <<= 1;
        bitCount++;
        if (bitCount == 32) {
            cache = refillCache();
        }
        return bit;
    }

    public int readBits(int n) {
        if (n > 32) {
            throw new IllegalArgumentException("Can not read more then 32 bit");
        }
        int result = 0;

        // First step. If we totally consumed current cache - we need to refill it
        if (n + bitCount > 31) {
            // Unread bits are at the top of the cache, so shifting right by bitCount moves them to
            // the low end; with bitCount 28 and n 8, four bits come from here, are shifted left
            // four, and four more come from the refilled cache.
            result |= (cache >>> bitCount);
            n -= (32 - bitCount);
            result <<= n;

            bitCount = 32;
            // Refilling cache
            cache = refillCache();
        }

        // Second step.
        if (n != 0) {
            // Guarded by n != 0 because Java masks shift counts, so cache >>> 32 would return the
            // whole cache instead of zero.
            result |= (cache >>> (32 - n));
            cache <<= n;
            bitCount += n;
        }

        return result;
    }

    public final int refillCache() {
        if (buffer.remaining() >= 4) {
            bitCount -= 32;

            int c = 0;
            c = (buffer.get() & 0xFF) << 24;
            c |= (buffer.get() & 0xFF) << 16;
            c |= (buffer.get() & 0xFF) << 8;
            c |= (buffer.get() & 0xFF);
            return c;
        } else {
            return readTailBytes();
        }
    }

    public int skipBits(int n) {
        int requested = n;
        // First step. If we totally consumed current cache - we need to refill it

        if (n + bitCount > 31) {

            n -= (32 - bitCount);

            bitCount = 32;

            // Whole bytes beyond the current cache are skipped by moving the buffer position, at
            // most to its end, before refilling.
            if (n > 31) {
                int toSkip = Math.min(n / 8 , buffer.remaining());
                ((Buffer) buffer).position(buffer.position() + toSkip);
                n -= toSkip << 3;
            }
            // Refilling cache
            cache = refillCache();
        }

        // Second step.
        bitCount += n;
        cache <<= n;

        return requested;
    }
}
