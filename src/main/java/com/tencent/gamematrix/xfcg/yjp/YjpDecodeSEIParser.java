/*
 * Scans an encoded H.264 or H.265 frame for the first SEI NAL unit, reads its user-data payload
 * into a SeiPacket, and packs the latency figures it carries into a fixed 64-byte little-endian
 * report that is returned to the decoder. The scan walks Annex B start codes using absolute reads.
 * It decodes the SEI payload type and size in their ff-coded form and stops after the first SEI it
 * parses. When no SEI is found the report is still built, with zeroed delay fields and -1 as the
 * timestamp. Any exception during parsing yields null instead of a report.
 */
package com.tencent.gamematrix.xfcg.yjp;

import android.content.Context;
import android.media.MediaFormat;

import com.zennorio.paas.SeiPacket;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tencwebrtc.EncodedImage;
import org.tencwebrtc.VideoDecoder;

public class YjpDecodeSEIParser implements VideoDecoder.SEIParser {
    private static final String TAG = "SEI";
    private static final byte PAYLOAD_TYPE_USER_DATA_UNREGISTERED = 5;
    private static final byte NALU_TYPE_SEI_H264 = 6;
    private static final byte NALU_TYPE_PREFIX_SEI_H265 = 39;
    private static final byte NALU_TYPE_SUFFIX_SEI_H265 = 40;
    private static final int MAX_START_CODE_SIZE = 4;
    private static final int REPORT_BUFFER_SIZE = 64;
    /**
     * The int at this offset holds the frame length. Bytes 32 to 47 are never written and stay
     * zero from allocation.
     */
    private static final int SEND_FRAME_LEN_OFFSET = 48;

    private final Context context;

    public YjpDecodeSEIParser(Context context) {
        this.context = context;
    }

    /**
     * Writes the bytes to a new file, named by the current millisecond, in an sei folder under the
     * app's external files directory. The folder is created first if needed, and a failed mkdirs
     * or write is only logged.
     */
    private void writeSeiToFile(byte[] bs) {
        String path = context.getExternalFilesDir(null) + File.separator + "sei";
        File dir = new File(path);
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                CGLog.e("create " + dir.getAbsoluteFile() + " failed!");
                return;
            }
        }
        String fullPath = path + File.separator + System.currentTimeMillis() + "_sei.bin";
        try (FileOutputStream out = new FileOutputStream(fullPath)) {
            out.write(bs);
            out.flush();
        } catch (IOException e) {
            CGLog.e(TAG, "writeSeiToFile: " + e);
        }
    }

    @Override
    public byte[] onParseSEI(String mimeType, EncodedImage encodedImage) {
        try {
            ByteBuffer buffer = encodedImage.buffer;
            ((Buffer) buffer).mark();
            int remaining = buffer.remaining();
            int startPos = 0;
            SeiPacket seiPacket = null;
            // Stops two bytes short of the end so the absolute reads of the first three candidate
            // bytes stay in range.
            while (startPos < remaining - 2) {
                // 找到start code prefix
                int offset = 0;
                // 00 00 00 01 xxx || 00 00 01 xxx
                byte third = buffer.get(2 + startPos);
                // A start code at startPos, startPos+1 or startPos+2 needs this byte to be 0 or 1,
                // so a larger value rules out all three positions and the scan jumps ahead by 3.
                // Bytes 0x80 to 0xFF are negative as Java bytes, so they fall through to the full
                // check.
                if (third > 1) {
                    startPos += 3;
                    continue;
                }
                byte first = buffer.get(startPos);
                byte second = buffer.get(startPos + 1);
                // Reads 0 at the end of the frame, so a 4-byte code cannot match past the buffer's
                // end.
                byte fourth = startPos + 3 < remaining ? buffer.get(3 + startPos) : 0;
                // 先尝试3字节起始码，再尝试4字节起始码
                if (first == 0 && second == 0 && third == 1) {
                    offset = 3;
                } else if (first == 0 && second == 0 && third == 0 && fourth == 1) {
                    offset = 4;
                }
                // No start code at this position; advance one byte and test again.
                if (offset == 0) {
                    startPos++;
                    continue;
                }
                // 跳过nalu头字节
                byte h26xHeader = buffer.get(startPos + offset);
                // Outside HEVC, low 5 bits equal to 6 are taken as an H.264 SEI with a 1-byte
                // header. Anything else must be an H.265 prefix or suffix SEI (type in bits 1 to 6,
                // 2-byte header), otherwise the NAL unit is skipped and scanning continues.
                if (!MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)
                        && (byte)(h26xHeader & 0x1F) == 0x6) {
                    offset++;
                } else {
                    // For H.265 the type sits in bits 1 to 6 of the first header byte. For
                    // example, header 0x4E gives (0x4E & 0x7E) >> 1 = 39 (prefix SEI) and 0x50
                    // gives 40 (suffix SEI).
                    byte h26xPayloadType = (byte)((h26xHeader & 0x7E) >> 1);
                    if (h26xPayloadType != 39 && h26xPayloadType != 40) {
                        // Not an SEI unit: skip past its start code and keep scanning.
                        startPos += offset;
                        continue;
                    }
                    offset += 2;
                }

                // SEI fields are read relative to startPos
                int readPos = startPos + offset;
                int payloadType = 0;
                byte element;
                // Each 0xFF byte adds 255 and the loop continues; the first other byte ends the
                // value, so FF 05 gives 260.
                do {
                    element = buffer.get(readPos);
                    payloadType += Byte.toUnsignedInt(element);
                    ++readPos;
                } while (element == -1);

                CGLog.v(TAG, "mimeType: " + mimeType + " payloadType: " + payloadType);
                if (payloadType != 5) {
                    // h265 nalu的header是2字节，但h264 nalu的header是1字节，而我们
                    // 统一h264和h265的nalu header读法
                    CGLog.w(TAG, "abnormal case h265 nalu header type only 1 byte");
                    // Rereads the type starting one byte earlier, as if the NAL header were one
                    // byte shorter.
                    readPos = startPos + offset - 1;
                    payloadType = 0;
                    do {
                        element = buffer.get(readPos);
                        payloadType += Byte.toUnsignedInt(element);
                        ++readPos;
                    } while (element == -1);

                    CGLog.v(TAG, "fixed payloadType: " + payloadType);
                }
                // SEI messages
                int payloadSize = 0;
                // Same ff-coded sum for the payload size, starting right after the payload type
                // bytes.
                do {
                    element = buffer.get(readPos);
                    payloadSize += Byte.toUnsignedInt(element);
                    ++readPos;
                } while (element == -1);
                CGLog.v(TAG, "payload size: " + payloadSize);
                ((Buffer) buffer).position(readPos);
                byte[] payload = new byte[payloadSize];
                buffer.get(payload);
                ByteBuffer seiPayloadBuffer = ByteBuffer.wrap(payload);
                seiPacket = new SeiPacket();
                seiPacket.parse(seiPayloadBuffer);
                CGLog.v(TAG, "sei packet: " + seiPacket);
                long now = System.currentTimeMillis();
                seiPacket.setReceiveTime(now);
                CGLog.v(TAG, "client_delta = " + seiPacket.getClientDelta()
                        + " cnd_delta = " + seiPacket.getCdnDelta() + " server_delta = " + seiPacket.getServerDelta()
                        + "\n" + "client_cnd_delay = " + seiPacket.getClientCdnDelay()
                        + " server_cdn_delay = " + seiPacket.getServerCdnDelay());
                // Only the first SEI unit found is used.
                break;
            }
            ByteBuffer portBuffer = ByteBuffer.allocate(REPORT_BUFFER_SIZE)
                    .order(ByteOrder.LITTLE_ENDIAN);
            if (seiPacket != null) {
                // Each delay is cast to short, keeping only its low 16 bits.
                portBuffer.putShort((short)seiPacket.getClientDelta()); // 0
                portBuffer.putShort((short)seiPacket.getCdnDelta()); // 2
                portBuffer.putShort((short) seiPacket.getClientCdnDelay()); // 4
                portBuffer.putShort((short) seiPacket.getExtraDelay()); // 6
            } else {
                // Two zero ints cover the same eight bytes as the four shorts above.
                portBuffer.putInt(0);
                portBuffer.putInt(0);
            }
            portBuffer.putLong(0); //8
            if (seiPacket != null) {
                portBuffer.putShort((short)seiPacket.getServerDelta()); // 16
            } else {
                portBuffer.putShort((short)0); //16
            }

            portBuffer.put((byte) 0); //18
            portBuffer.put((byte) 0); //19

            portBuffer.putInt(0); //20

            if (seiPacket != null) {
                portBuffer.putLong(seiPacket.getSeiTimestamp()); //24
            } else {
                // -1 marks that no SEI timestamp was available.
                portBuffer.putLong(-1);
            }

            // Measured from the buffer's current position, which has moved past the SEI payload
            // when one was parsed and is otherwise where the scan began.
            int sendFrameLen = buffer.remaining();
            portBuffer.putInt(SEND_FRAME_LEN_OFFSET, sendFrameLen);
            portBuffer.putShort(52, (short) encodedImage.recvToDecodeMs);
            portBuffer.putShort(54, (short) 0);
            portBuffer.putLong(56, System.currentTimeMillis());
            return portBuffer.array();
        } catch (Exception e) {
            // A read past the buffer's limit, such as a truncated SEI header, throws and ends
            // here, so the caller gets null rather than a partial report.
            return null;
        }
    }
}
