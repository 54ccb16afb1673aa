/*
 * Decodes frames from a data channel into calls on one ChannelListener. onFrame reads the channel
 * type byte and sends type 0x02 through dispatchByType, which branches again on the reader's
 * version byte; other channel types go straight to handlers for session info, SDK send channel,
 * timing, network quality or raw buffers. Several handlers read a little-endian 32-bit length
 * followed by a body of at most 256 bytes, and they report a status from a finally block so the
 * listener also learns of failures. Sub-types 8, 10 and 12 may span frames and are joined by
 * per-type reassemblers kept in parsersByType between calls.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageProcessor implements FrameConsumer {
    private static final String TAG = "MessageProcessor";
    public static final byte FRAME_MARKER_A = 9;
    public static final byte FRAME_MARKER_B = 9;
    /**
     * Holds a reassembler for a sub-type only while that sub-type's message is incomplete.
     */
    private final Map<Byte, FrameReassembler> parsersByType = new HashMap<>();
    /**
     * Both flags start on and change only through their setters. False makes handlePhoto or
     * handleInput drop frames.
     */
    private boolean pictureDownloadEnabled = true;
    private boolean inputEnabled = true;
    private final DataChannel.ChannelListener listener;

    /**
     * Handlers call the listener without a null check, so it must be non-null.
     */
    public MessageProcessor(DataChannel.ChannelListener listener) {
        this.listener = listener;
    }

    private void handleTypeDataMessage(FrameReassembler.PacketReader reader) {
        // For channel type 0x03 the version byte carries the data type. Only 107 is decoded;
        // anything else is only logged.
        int dataType = reader.getVersion();
        CGLog.i(TAG, "data type: " + dataType);

        if (dataType == 107) {
            parseSessionInfo(reader);
        }
    }

    /**
     * Layout: length at bytes 2 to 5, JSON body from byte 6. Status ends as 2 when the length
     * exceeds 256, 1 once the length passes, and 3 on any exception, such as a body running past
     * the array or invalid JSON.
     */
    private void parseSessionInfo(FrameReassembler.PacketReader reader) {
        int event = 0;
        int clientType = 0;
        String sessionId = null;
        String id = null;

        byte[] dataBytes = new byte[reader.capacity()];
        reader.readBytes(dataBytes);

        int status = 0;
        try {
            // Little-endian body length
            int bodyLen = (dataBytes[2] & 255) | ((dataBytes[3] & 255) << 8) | ((dataBytes[4] & 255) << 16) | ((dataBytes[5] & 255) << 24);
            // Example: bytes 2 to 5 of 20 00 00 00 give bodyLen 32, so the body is bytes 6 to 37.
            // A negative length passes this check and then fails in new String, which gives status
            // 3. Returning here still runs finally, so the listener gets status 2 with zero fields
            // and null ids.
            if (bodyLen > 256) {
                status = 2;
                return;
            }
            // Set before parsing, so a later JSON failure overwrites it with 3.
            status = 1;

            String bodyStr = new String(dataBytes, 6, bodyLen);
            JSONObject json = new JSONObject(bodyStr);
            event = json.optInt("event");
            clientType = json.optInt("client_type");
            // Missing keys yield the supplied default, so the ids are non-null after a successful
            // parse and stay null only when parsing failed or was skipped.
            sessionId = json.optString("sessionID", "");
            id = json.optString("id", "");

            CGLog.i("event = " + event + " clientType = " + clientType + " sessionId = " + sessionId);
        } catch (Exception e) {
            status = 3;
        } finally {
            listener.onMessage(status, clientType, sessionId, id, event);
        }
    }

    /**
     * Reads four ints: name length, file length (only logged), segment length and last flag. It
     * then reads the name at absolute offset 21 and the segment right after it. onBytes receives
     * isLast == 1 as its final-segment flag.
     */
    private void handlePhoto(FrameReassembler.PacketReader reader) {
        if (!this.pictureDownloadEnabled) {
            CGLog.w("disable download picture");
            return;
        }
        int nameLen = reader.readInt();
        int fileLen = reader.readInt();
        int segLen = reader.readInt();
        int isLast = reader.readInt();
        // Summed as long so large lengths cannot overflow. For example, nameLen 10 and segLen 100
        // need a capacity of at least 131.
        if (nameLen < 0 || segLen < 0 || 21L + nameLen + segLen > reader.capacity()) {
            CGLog.w("invalid photo frame: nameLen=" + nameLen + ", segLen=" + segLen + ", channel capacity=" + reader.capacity());
            return;
        }
        byte[] nameBytes = new byte[nameLen];
        reader.readBytes(nameBytes, 21, nameLen);
        String photoName = new String(nameBytes);

        CGLog.i("Received photo from game: " + photoName + ", nameLen=" + nameLen + ", fileLen=" + fileLen + ", segLen=" + segLen + ", isLast=" + isLast + ", channel capacity=" + reader.capacity());
        byte[] segment = new byte[segLen];
        reader.readBytes(segment, nameLen + 21, segLen);
        this.listener.onBytes(photoName, segment, isLast == 1);
    }

    /**
     * Only complete messages reach the switch. Unknown texts without the imme:cp: prefix are
     * ignored.
     */
    private void handleInput(FrameReassembler.PacketReader reader) {
        if (!this.inputEnabled) {
            return;
        }
        FrameReassembler parser = parseChunk((byte) 10, reader);

        // Null is treated like false, so an unfinished message does nothing yet.
        Boolean eom = parser.getEndOfMessage();
        if (eom != null && eom) {
            byte[] payload = parser.getData();
            String message = new String(payload);
            CGLog.e("Debug-Input", "received: " + message);

            switch (message) {
                case "control:connected":
                    listener.onStop();
                    break;
                case "imme:onStartInput":
                    listener.onReady();
                    break;
                case "imme:onFinishInput":
                    listener.onInputFinished();
                    break;
                default:
                    if (message.startsWith("imme:cp:")) {
                        // Drops the 8-character prefix, so "imme:cp:hello" yields "hello".
                        String content = message.substring(8);
                        listener.onDetail(content);
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same status scheme as parseSessionInfo, but the length sits at bytes 1 to 4 and the
     * body starts at byte 5. The ratio stays 5.0 and the bandwidth 0 when keys are absent or
     * parsing fails.
     */
    private void handleNetworkQuality(FrameReassembler.PacketReader reader) {
        byte[] dataBytes = new byte[reader.capacity()];
        reader.readBytes(dataBytes);

        int bandwidth = 0;
        double ratio = 5.0;
        int status = 0;
        try {
            // Little-endian body length
            int bodyLen = (dataBytes[1] & 255) | ((dataBytes[2] & 255) << 8) | ((dataBytes[3] & 255) << 16) | ((dataBytes[4] & 255) << 24);
            if (bodyLen > 256) {
                status = 2;
                return;
            }
            status = 1;

            String bodyStr = new String(dataBytes, 5, bodyLen);
            JSONObject json = new JSONObject(bodyStr);
            bandwidth = json.optInt("bandwidth_bps");
            ratio = json.optDouble("network_quality", 5.0);
        } catch (Exception e) {
            status = 3;
        } finally {
            listener.onRatio(status, bandwidth, ratio);
        }
    }

    /**
     * A joined payload whose byte 3 or byte 7 equals 9 opens the gallery without JSON parsing. Any
     * other payload must be JSON whose body field holds nested JSON with type and data; types
     * other than the two below are dropped.
     */
    private void handlePassThrough(FrameReassembler.PacketReader reader) {
        FrameReassembler parser = parseChunk((byte) 8, reader);

        Boolean eom = parser.getEndOfMessage();
        if (eom != null && eom) {
            byte[] payload = parser.getData();

            if (payload[3] == 9 || payload[7] == 9) {
                listener.onGalleryOpen();
            } else {
                try {
                    String message = new String(payload);
                    JSONObject json = new JSONObject(message);
                    String body = json.optString("body");
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject bodyJson = new JSONObject(body);
                        String type = bodyJson.optString("type", "");
                        String data = bodyJson.optString("data", "");
                        if ("channel-data".equals(type)) {
                            listener.onChannelData(data);
                        } else if ("channel-ack".equals(type)) {
                            listener.onChannelAck(data);
                        }
                    } else {
                        // An empty or missing body forwards the whole raw message to onRemoved.
                        listener.onRemoved(message);
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here; the message is logged and dropped.
                    CGLog.e(TAG, "onPassThrough failed: " + e);
                }
            }
        }
    }

    private void handleClientMessage(FrameReassembler.PacketReader reader) {
        // Skips a 5-byte prefix and forwards the rest as text.
        byte[] bytes = new byte[reader.capacity() - 5];
        reader.readBytes(bytes, 5, bytes.length);
        String message = new String(bytes);
        listener.onText(message);
    }

    private void handleSdkSendChannel(FrameReassembler.PacketReader reader) {
        byte[] dataBytes = new byte[reader.capacity()];
        reader.readBytes(dataBytes);

        // The default 1 is reported when the length exceeds 256 or parsing fails, because onStatus
        // runs in finally.
        int sdkSendChannel = 1;
        try {
            int bodyLen = (dataBytes[1] & 255) | ((dataBytes[2] & 255) << 8) | ((dataBytes[3] & 255) << 16) | ((dataBytes[4] & 255) << 24);
            if (bodyLen > 256) {
                return;
            }

            String bodyStr = new String(dataBytes, 5, bodyLen);
            JSONObject json = new JSONObject(bodyStr);
            sdkSendChannel = json.optInt("sdk_send_channel", 1);
        } catch (Exception e) {
            CGLog.e(TAG, "onSdkSendData failed: " + e);
        } finally {
            listener.onStatus(sdkSendChannel);
        }
    }

    private void handleTimingData(FrameReassembler.PacketReader reader) {
        // Reads two longs in order. The connection timestamp passed on is always 0, and the size
        // is capacity minus 4.
        long receiveTs = reader.readLong();
        long moveTs = reader.readLong();
        long connTs = 0L;
        listener.onTiming(reader.capacity() - 4, receiveTs, moveTs, connTs);
    }

    private void handleChannelData(FrameReassembler.PacketReader reader) {
        // Sub-type 12 messages are joined like the input and pass-through ones, and are delivered
        // as text once complete.
        FrameReassembler parser = parseChunk((byte) 12, reader);

        Boolean eom = parser.getEndOfMessage();
        if (eom != null && eom) {
            byte[] payload = parser.getData();
            String message = new String(payload);
            listener.onChannelData(message);
        }
    }

    /**
     * Same layout as parseSessionInfo, but the body is kept as raw text. value stays null unless
     * decoding succeeds, and the first listener argument is fixed at 1.
     */
    private void handleStringMessage(FrameReassembler.PacketReader reader) {
        byte[] dataBytes = new byte[reader.capacity()];
        reader.readBytes(dataBytes);

        int status = 0;
        String value = null;

        try {
            int bodyLen = (dataBytes[2] & 255) | ((dataBytes[3] & 255) << 8) | ((dataBytes[4] & 255) << 16) | ((dataBytes[5] & 255) << 24);
            if (bodyLen > 256) {
                status = 2;
                return;
            }
            status = 1;

            value = new String(dataBytes, 6, bodyLen);
        } catch (Exception e) {
            status = 3;
        } finally {
            listener.onNamedValue(1, status, value);
        }
    }

    /**
     * The body must hold 3 to 256 bytes and start with 0x60; otherwise status becomes 2 or stays
     * 0. Example: bodyLen 4 with body 60 20 10 01 gives x 32, y 16 and mode 1. With bodyLen 3,
     * mode stays 0.
     */
    private void handleInputState(FrameReassembler.PacketReader reader) {
        byte[] dataBytes = new byte[reader.capacity()];
        reader.readBytes(dataBytes);

        int status = 0;
        int x = 0;
        int y = 0;
        int mode = 0;

        try {
            int bodyLen = (dataBytes[2] & 255) | ((dataBytes[3] & 255) << 8) | ((dataBytes[4] & 255) << 16) | ((dataBytes[5] & 255) << 24);
            if (bodyLen < 3 || bodyLen > 256) {
                status = 2;
                return;
            }
            if (dataBytes[6] == 0x60) {
                status = 1;
                x = dataBytes[7] & 255;
                y = dataBytes[8] & 255;
                if (bodyLen >= 4) {
                    mode = dataBytes[9] & 255;
                }
            }
        } catch (Exception e) {
            status = 3;
        } finally {
            listener.onRegion(x, status, y, mode);
        }
    }

    public void setPictureDownloadEnabled(boolean enabled) {
        this.pictureDownloadEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    // Collects chunks per type; the reassembler is dropped from the map once its message is complete.
    private FrameReassembler parseChunk(byte type, FrameReassembler.PacketReader reader) {
        FrameReassembler parser = parsersByType.get(type);
        if (parser == null) {
            parser = new FrameReassembler();
            parsersByType.put(type, parser);
        }

        // An append result of null or true both end the message. The entry is removed so the next
        // chunk of this type starts a fresh reassembler, yet the instance that just got data is
        // still returned for the caller to read.
        Boolean done = parser.append(reader);
        if (done == null || done) {
            return parsersByType.remove(type);
        }
        return parser;
    }

    private void dispatchByType(FrameReassembler.PacketReader reader) {
        // Sub-types 0x05 and 0x06 carry an int switch where any non-zero value means on. Unmatched
        // sub-types are ignored.
        int dataType = reader.getVersion();

        CGLog.i(TAG, "data type: " + dataType);

        if (dataType == 0x05) {
            boolean enabled = reader.readInt() != 0;
            CGLog.i(TAG, "voice input switch: " + enabled);
            this.listener.onToggle(enabled);
            return;
        }

        if (dataType == 0x06) {
            boolean enabled = reader.readInt() != 0;
            CGLog.i(TAG, "gps input switch: " + enabled);
            this.listener.onActive(enabled);
            return;
        }

        if (dataType == 0x60) {
            handleInputState(reader);
            return;
        }

        if (dataType == 0x62) {
            handleStringMessage(reader);
            return;
        }

        if (dataType == 0x07) {
            handlePhoto(reader);
            return;
        }

        if (dataType == 0x0A) {
            handleInput(reader);
            return;
        }

        if (dataType == 0x0B) {
            handleClientMessage(reader);
            return;
        }

        if (dataType == 0x0C) {
            handleChannelData(reader);
            return;
        }

        if (dataType == 0x08) {
            handlePassThrough(reader);
            return;
        }
    }

    private void handleRaw(FrameReassembler.PacketReader reader) {
        // The whole underlying buffer goes to the listener unparsed, with a fixed 1.
        this.listener.onBufferChunk(reader.getBuffer(), 1);
    }

    @Override
    public void onFrame(ByteBuffer frame) {
        // Frames whose channel type matches no branch below are logged and dropped.
        FrameReassembler.PacketReader reader = new FrameReassembler.PacketReader(frame);
        byte channelType = reader.getType();

        CGLog.i(TAG, "channel type: " + channelType);

        if (channelType == 0x02) {
            dispatchByType(reader);
            return;
        }

        if (channelType == 0x03) {
            handleTypeDataMessage(reader);
            return;
        }

        if (channelType == 0x6C) {
            handleSdkSendChannel(reader);
            return;
        }

        if (channelType == 0x04) {
            handleTimingData(reader);
            return;
        }

        if (channelType == (byte) 0x6D) {
            handleNetworkQuality(reader);
            return;
        }

        // -126 is 0x82 read as a signed byte.
        if (channelType == -126) {
            handleRaw(reader);
        }
    }
}
