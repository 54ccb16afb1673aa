/*
 * Decodes a per-frame timing record from a big-endian byte array at fixed offsets, combines some
 * fields into derived latencies, and sends the result as JSON through the ChannelBridge. The reads
 * ignore size, so data itself must span at least 52 bytes, because the last short is read at
 * offset 50; a shorter array makes an absolute read throw IndexOutOfBoundsException.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;
import org.tencwebrtc.EglRenderer;

public class SeiPerfCallback implements EglRenderer.PerfCallBack {

    private final ChannelBridge listener;

    /**
     * Byte offsets into the record; a short field covers two bytes from its offset and an int
     * field covers four.
     */
    private final static int OFFSET_SEQ = 0;
    private final static int OFFSET_SEND_TS = 2;
    private final static int OFFSET_CAPTURE_TS = 4;
    private final static int OFFSET_ENCODE_TS = 6;
    private final static int OFFSET_SERVER_TS = 16;
    private final static int OFFSET_FLAGS = 19;
    private final static int OFFSET_RECV_TS = 20;
    private final static int OFFSET_DECODE_START = 24;
    private final static int OFFSET_RENDER_TS = 28;
    private final static int OFFSET_DECODE_END = 30;
    private final static int OFFSET_NET_TS = 40;
    private final static int OFFSET_RENDER_START = 42;
    private final static int OFFSET_RENDER_END = 44;
    private final static int OFFSET_ACK_TS = 50;

    public SeiPerfCallback(ChannelBridge listener) {
        this.listener = listener;
    }

    @Override
    public void onPerfCb(byte[] data, int size) {
        // Absolute get calls leave the buffer position untouched, so the reads could run in any
        // order.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        short seq = buffer.getShort(OFFSET_SEQ);
        short servereSendTs = buffer.getShort(OFFSET_SEND_TS);
        short captureTs = buffer.getShort(OFFSET_CAPTURE_TS);
        short encodeTs = buffer.getShort(OFFSET_ENCODE_TS);
        short serverTs = buffer.getShort(OFFSET_SERVER_TS);
        byte flags = buffer.get(OFFSET_FLAGS);
        int recvTs = buffer.getInt(OFFSET_RECV_TS);
        int decodeStart = buffer.getInt(OFFSET_DECODE_START);
        short decodeTs = buffer.getShort(OFFSET_RENDER_TS);
        short decodeEnd = buffer.getShort(OFFSET_DECODE_END);
        short netTs = buffer.getShort(OFFSET_NET_TS);
        short renderTs = buffer.getShort(OFFSET_RENDER_START);
        short renderEnd = buffer.getShort(OFFSET_RENDER_END);
        short ackTs = buffer.getShort(OFFSET_ACK_TS);
        
        // The JSON keys take their values from these locals rather than from the offset names; for
        // example, recv_to_decode_latency comes from the short at OFFSET_RENDER_TS.
        short renderLatency = decodeTs;
        short serverLatency = serverTs;
        short networkTs = netTs;
        // Shorts are promoted to int for the subtraction and cast back to 16 bits, so results
        // wrap; for example, 100 - 30 - 20 gives 50, and a negative difference stays negative.
        short networkLatency = (short) (renderEnd - serverLatency - renderLatency);
        short decodeToRenderLatency = (short)(networkTs - decodeEnd - renderTs);
        JSONObject perfJson = new JSONObject();
        try {
            perfJson.put("server_latency", serverLatency);
            perfJson.put("network_latency", networkLatency);
            perfJson.put("recv_to_decode_latency", renderLatency);
            perfJson.put("decode_time", decodeEnd);
            perfJson.put("decode_to_render_latency", decodeToRenderLatency);
            perfJson.put("render_time", renderTs);
            perfJson.put("round_trip_latency", renderEnd);
        } catch (JSONException e) {
            CGLog.e("YjpPerfCallback", "create sei json failed: " + e);
        }
        CGLog.v("SEI", "sei: " + perfJson);
        listener.sendJson(perfJson);
    }
}
