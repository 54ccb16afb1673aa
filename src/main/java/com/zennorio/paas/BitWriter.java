/*
 * Packs values most significant bit first into an int accumulator and writes each filled 32-bit
 * word to the ByteBuffer as four big-endian bytes. writeBits and writeBit share the accumulator
 * and its bit count, so their calls can be mixed, and flush must come last to emit a partial word.
 */
package com.zennorio.paas;

import java.nio.ByteBuffer;

public class BitWriter {
    private int bits;
    private int startPosition;
    private int bitCount;
    private final ByteBuffer buffer;

    public BitWriter(ByteBuffer buffer) {
        this.buffer = buffer;
        this.startPosition = buffer.position();
    }

    public void flush() {
        // Rounds the pending bits up to whole bytes taken from the top of the accumulator, e.g. 13
        // pending bits give (13+7)>>3 = 2 bytes.
        int byteCount = ((bitCount + 7) >> 3);
        for (int i = 0; i < byteCount; i++) {
            buffer.put((byte) (bits >>> 24));
            bits <<= 8;
        }
    }

    public final void writeBits(int value, int length) {
        if (length > 32) {
            throw new IllegalArgumentException("Max 32 bit to write");
        }
        if (length == 0) {
            return;
        }
        // Keeps only the low length bits, e.g. length 5 masks with 0x1F; length 32 keeps every
        // bit.
        value &= (-1 >>> (32 - length));
        int available = (32 - bitCount);
        if (available >= length) {
            int shift = (available - length);
            bits |= (value << shift);
            bitCount += length;

            if (bitCount == 32) {
                writeInt(bits);
                bits = 0;
                bitCount = 0;
            }
        } else {
            // The value straddles the word: with 28 bits pending and length 8, its top 4 bits
            // complete the word, which is written, and its low 4 bits start the next accumulator
            // at the top.
            bits |= (value >>> (length - available));
            bitCount += available;
            writeInt(bits);

            int remaining = length - available;
            bits = (value << (32 - remaining));
            bitCount = remaining;
        }
    }

    private final void writeInt(int word) {
        buffer.put((byte) (word >>> 24));
        buffer.put((byte) (word >> 16));
        buffer.put((byte) (word >> 8));
        buffer.put((byte) word);
    }

    public void writeBit(int bit) {
        bits |= (bit << (32 - bitCount - 1));
        bitCount++;

        if (bitCount == 32) {
            writeInt(bits);
            bits = 0;
            bitCount = 0;
        }
    }
}
