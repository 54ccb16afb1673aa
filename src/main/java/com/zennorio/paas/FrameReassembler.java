/*
 * Rebuilds one message from sections carried in separate packets. PacketReader consumes a
 * little-endian header: a type byte, then an int whose low 8 bits become the version. append then
 * reads three ints (total length, section length, end flag) and copies the section into a buffer
 * sized by the total. It returns TRUE when the flag is 1, FALSE while sections remain, and null
 * when a length fails its check; getData returns the buffer.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 帧重组器
 */
public class FrameReassembler {
    //最大一帧的消息体大小，256M
    private static final int MAX_LENGTH = 1 << 28;

    private byte[] buffer;
    private int offset = 0;
    private Boolean endOfMessage = Boolean.FALSE;

    /**
     * Call this method to extract the message.
     *
     * @return true if completing a message, null if the message length is invalid
     */
    public Boolean append(PacketReader packetReader) {
        // The buffer is allocated only on the first append, and later totals are range-checked but
        // never resize it. For example, with a total of 100, a section of 60 with flag 0 gives
        // offset 60 and FALSE. A next section of 40 with flag 1 gives offset 100 and TRUE, whereas
        // 50 would exceed the 40 bytes left and return null.
        int messageLength = packetReader.readInt();
        if (messageLength <= 0 || messageLength > MAX_LENGTH) {
            CGLog.w("Message data length invalid: " + messageLength);
            endOfMessage = null;
            return endOfMessage;
        }
        if (buffer == null) {
            buffer = new byte[messageLength];
        }
        int sectionLength = packetReader.readInt();
        int isEndOfMessage = packetReader.readInt();
        if (sectionLength < 0 || sectionLength > packetReader.remaining()
                || sectionLength > buffer.length - offset) {
            CGLog.w("Section data length invalid: " + sectionLength);
            endOfMessage = null;
            return endOfMessage;
        }
        // Every remaining byte is read, draining the reader, but only sectionLength of them land
        // in the buffer.
        byte[] ba = new byte[packetReader.remaining()];
        packetReader.readBytes(ba);
        System.arraycopy(ba, 0, buffer, offset, sectionLength);
        offset += sectionLength;
        endOfMessage = isEndOfMessage == 1;
        return endOfMessage;
    }

    public Boolean getEndOfMessage() {
        return endOfMessage;
    }

    public byte[] getData() {
        return buffer;
    }

    public static class PacketReader {
        private final ByteBuffer buffer;
        private final byte type;
        private final int version;

        public PacketReader(final ByteBuffer packet) {
            // order sets the byte order on the passed buffer itself, and the header reads advance
            // its position past the five header bytes.
            buffer = packet.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).mark();
            type = buffer.get();
            version = buffer.getInt() & 0XFF;
        }

        public int capacity() {
            return buffer.capacity();
        }

        public byte readByte() {
            return buffer.get();
        }

        public byte getType() {
            return type;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getVersion() {
            return version;
        }

        public int readInt() {
            return buffer.getInt();
        }

        public long readLong() {
            return buffer.getLong();
        }

        public int remaining() {
            return buffer.remaining();
        }

        public void readBytes(final byte[] target, final int sourceIndex, final int length) {
            buffer.get(target, sourceIndex, length);
        }

        public void readBytes(byte[] ba) {
            buffer.get(ba);
        }
    }
}
