/*
 * Builds and parses packets that start with a 12-byte big-endian header (a 2-byte type, a 2-byte
 * sequence number and an 8-byte value) followed by the bytes of a payload string. encodePacket
 * writes type 2 with the current time in milliseconds as the 8-byte value, and headerOf copies a
 * header with its type replaced by 3. readType, packetId and splitPacket read the fields back. The
 * sequence counter is shared static state guarded by the class lock that encodePacket takes.
 */
package com.zennorio.paas;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class PacketUtils {

    private static short sequence;

    public static boolean isBridgeServiceAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.vrviu.ls.bridge.BIND_CREATE");
        intent.setPackage("com.vrviu.ls.bridge");
        ResolveInfo info = packageManager.resolveService(intent, 4);
        LpLogger.logDebug("Utils", "info: " + info);
        return info != null;
    }

    public static boolean isTypeThree(short type) {
        return type == 0x0003;
    }

    /**
     * The counter goes up before it is written and is reset once 0x3fff has been written, so
     * sequences run from 1 to 16383 and then restart at 1; the payload uses the platform default
     * charset, and a null ts throws after the counter has already advanced.
     */
    public synchronized static byte[] encodePacket(String ts) {
        sequence++;
        byte[] info = ts.getBytes();
        ByteBuffer buffer = ByteBuffer.allocate(12 + info.length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putShort((short) 2);
        buffer.putShort(sequence);
        buffer.putLong(System.currentTimeMillis());
        buffer.put(info);
        if (sequence == 0x3fff) {
            sequence = 0;
        }
        return buffer.array();
    }


    /**
     * Returns an empty array for packets shorter than 12 bytes; otherwise the copy's first two
     * bytes become 0x00, 0x03.
     */
    public static byte[] headerOf(byte[] pkt) {
        if (pkt.length < 12) {
            return new byte[0];
        }
        byte[] header = Arrays.copyOf(pkt, 12);
        byte[] b = toBytes((short) 0x03);
        header[0] = b[0];
        header[1] = b[1];
        return header;
    }

    public static short readType(byte[] pkt) {
        if (pkt.length < 12) {
            return 0x00;
        }
        ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(pkt, 12));
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer.getShort();
    }

    public static boolean isValidType(short type) {
        return type == 0x0001 || type == 0x0002 || type == 0x0003;
    }

    /**
     * Fewer than 12 bytes throws BufferUnderflowException; a sequence of 26 with a value of 255
     * gives "1a-ff".
     */
    public static String packetId(byte[] pkt) {
        ByteBuffer buffer = ByteBuffer.wrap(pkt);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.getShort();
        short seq = buffer.getShort();
        long rand = buffer.getLong();
        return Integer.toHexString(seq) + "-" + Long.toHexString(rand);
    }

    public static byte[] toBytes(short a) {
        return new byte[]{
                (byte)((a >> 8) & 0xFF),
                (byte)((a) & 0xFF)};
    }

    public static String[] splitPacket(byte[] pkt) {
        if (pkt.length < 12) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(pkt);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.getShort();
        short seq = buffer.getShort();
        long rand = buffer.getLong();
        String id = Integer.toHexString(seq) + "-" + Long.toHexString(rand);
        byte[] info = new byte[pkt.length - 12];
        buffer.get(info);
        return new String[] { id, new String(info) };
    }
}
