/*
 * Wraps input payloads in a framed packet. The packet starts with a little-endian 8-byte header: a
 * 2-byte message type, a 2-byte size and a 4-byte body length. The body follows, and its own
 * fields are big-endian. Both public builders lay out a body and pass it to createPacket with the
 * input type.
 */
package com.controller.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketCreatorUtils {
    private static final String TAG = "PacketCreator";
    private static final short TYPE_INPUT = 0x0206;
    private static final short TYPE_QUERY_DATA_TYPE = 0x0602;
    private static final short TYPE_KEYBOARD = 0x0304;
    private static final short TYPE_ADJUST_ENCODER_SETTING = 0x0401;
    // message type: 2 bytes + message payload size:  2 bytes
    private static final int SIZE_HEAD_TYPE = 2, SIZE_HEAD_PAYLOAD_SIZE1 = 2;
    private static final int SIZE_HEAD_PAYLOAD_SIZE2 = 4;

    public static byte[] createByteData(byte[] data) {
        ByteBuffer dataBuf = ByteBuffer.allocate(4 + data.length);
        dataBuf.order(ByteOrder.BIG_ENDIAN);
        dataBuf.putInt(50);
        dataBuf.put(data);
        return createPacket(TYPE_INPUT, dataBuf).array();
    }

    public static byte[] createCoverInputData(byte[] data) {
        // For a 5-byte data array the body is 12 bytes: int 40, byte 1, a 2-byte length of 5, then
        // the data. The length is cast to short, so arrays longer than 32767 bytes wrap.
        ByteBuffer dataBuf = ByteBuffer.allocate(7 + data.length);
        dataBuf.order(ByteOrder.BIG_ENDIAN);
        dataBuf.putInt(40);
        dataBuf.put((byte) 1);
        dataBuf.putShort((short) data.length);
        dataBuf.put(data);
        return createPacket(TYPE_INPUT, dataBuf).array();
    }


    private static ByteBuffer createPacket(short packetType, ByteBuffer data) {
        ByteBuffer packetBuf = ByteBuffer.allocate(SIZE_HEAD_TYPE + SIZE_HEAD_PAYLOAD_SIZE1 + SIZE_HEAD_PAYLOAD_SIZE2 + data.capacity());
        packetBuf.order(ByteOrder.LITTLE_ENDIAN);
        packetBuf.putShort(packetType);   // message type
        // Counts the 4-byte length field plus the body. For example, a 7-byte body gives 11 here,
        // 7 in the next field and a 15-byte packet.
        packetBuf.putShort((short) (SIZE_HEAD_PAYLOAD_SIZE2 + data.capacity()));   // message payload size
        packetBuf.putInt(data.capacity());   // message payload size
        // The body is read through capacity() and array(), not its position. The body buffer must
        // therefore be a heap buffer filled to its full capacity, as both callers build it.
        packetBuf.put(data.array());
        return packetBuf;
    }

}
