/*
 * Reads the leading fields of an H.265 sequence parameter set, up to the conformance window, into
 * an SpsInfo. parseSps first strips emulation prevention bytes from the caller's array in place.
 * It then wraps the shortened data, skips six bytes and reads fields in bitstream order.
 * parseProfileTierLevel is called only to step past that structure. The read helpers forward to
 * BitstreamUtil or the reader, and the name strings serve as log labels.
 */
package com.draletro.player.utils;

import com.zennorio.paas.BitReader;
import com.zennorio.paas.BitstreamUtil;
import com.zennorio.paas.DebugLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SpsParser {

    public static SpsInfo parseSps(byte[] sps, int length){
        // This must run before wrapping, because the returned length bounds the buffer and stale
        // tail bytes left by the shifting are never read.
        length = removeEmulationPrevention(sps, length);
        ByteBuffer spsBuffer =  ByteBuffer.wrap(sps, 0, length);
        ((Buffer) spsBuffer).position(6);
        BitReader reader = BitReader.wrap(spsBuffer);

        SpsInfo sps_info = new SpsInfo();

        // vps_id
        sps_info.vpsId = readUInt(reader, 4, "sps_video_parameter_set_id");
        // max_sub_layers
        sps_info.maxSubLayersMinus1 = readUInt(reader, 3, "sps_max_sub_layers_minus1");
        // temporal_id_nesting
        sps_info.temporalIdNesting = readFlag(reader, "sps_temporal_id_nesting_flag");
        // profile_tier_level
        parseProfileTierLevel(reader, sps_info.maxSubLayersMinus1);

        // sps_id
        sps_info.spsId = readUe(reader, "sps_seq_parameter_set_id");
        // chroma_format_idc
        sps_info.chromaFormatIdc = readUe(reader, "chroma_format_idc");
        // separate_colour_plane_flag is present only when chroma_format_idc is 3; otherwise the
        // field stays false.
        sps_info.separateColourPlane = false;
        if (3 == sps_info.chromaFormatIdc) {
            sps_info.separateColourPlane = readFlag(reader, "separate_colour_plane_flag");
        }
        // pic_width
        sps_info.width = readUe(reader, "pic_width_in_luma_samples");
        // pic_height
        sps_info.height = readUe(reader, "pic_height_in_luma_samples");

        // conformance_window
        sps_info.conformanceWindow = readFlag(reader, "conformance_window_flag");
        // When the flag is clear, the four offsets keep their default of 0. Parsing stops after
        // this block, so later SPS fields are never read.
        if (sps_info.conformanceWindow) {
            sps_info.confWinLeft = readUe(reader, "conf_win_left_offset");
            sps_info.confWinRight = readUe(reader, "conf_win_right_offset");
            sps_info.confWinTop = readUe(reader, "conf_win_top_offset");
            sps_info.confWinBottom = readUe(reader, "conf_win_bottom_offset");
        }

        return sps_info;
    }

    public static void parseProfileTierLevel(BitReader reader, int max_sub_layers) {
        readUInt(reader, 2, "general_profile_space");
        // tier_flag
        readUInt(reader, 1, "general_tier_flag");
        // profile_idc
        readUInt(reader, 5, "general_profile_idc");
        // profile_compatibility_flags
        readUInt(reader, 32, "general_profile_compatibility_flag");
        // progressive_source_flag
        readUInt(reader, 1, "general_progressive_source_flag");
        // interlaced_source_flag
        readUInt(reader, 1, "general_interlaced_source_flag");
        // non_packed_constraint_flag
        readUInt(reader, 1, "general_non_packed_constraint_flag");
        // frame_only_constraint_flag
        readUInt(reader, 1, "general_frame_only_constraint_flag");

        // The general part totals 2+1+5+32+4+44+8 = 96 bits; the 44 reserved bits are skipped
        // without keeping a value.
        readBits(reader, 44, "XXX_reserved_zero_44bits");
        readUInt(reader, 8, "general_level_idc");

        // This receives sps_max_sub_layers_minus1, so a single-layer stream (0) has no sub-layer
        // section.
        if (max_sub_layers > 0) {
            boolean[] sub_layer_profile_present_flag = new boolean[max_sub_layers];
            boolean[] sub_layer_level_present_flag = new boolean[max_sub_layers];
            for (int i = 0; i < max_sub_layers; ++i) {
                sub_layer_profile_present_flag[i] = readFlag(reader, "sub_layer_profile_present_flag[i]");
                sub_layer_level_present_flag[i] = readFlag(reader, "sub_layer_level_present_flag[i]");
            }

            // Pads the flag pairs up to eight, so this block is always 16 bits; for example, 2
            // sub-layers read 2 pairs plus 6 reserved pairs.
            for (int i = max_sub_layers; i < 8; ++i) {
                readUInt(reader, 2, "reserved_zero_2bits");
            }

            for (int i = 0; i < max_sub_layers; ++i) {
                if (sub_layer_profile_present_flag[i]) {
                    // Each present sub-layer profile takes 2+1+5+32+4+32+12 = 88 bits, the last 44
                    // of them reserved.
                    readUInt(reader, 2, "sub_layer_profile_space[i]");
                    readUInt(reader, 1, "sub_layer_tier_flag[i]");
                    readUInt(reader, 5, "sub_layer_profile_idc[i]");
                    readUInt(reader, 32, "unknow");
                    readUInt(reader, 1, "unknow");
                    readUInt(reader, 1, "unknow");
                    readUInt(reader, 1, "unknow");
                    readUInt(reader, 1, "unknow");
                    readUInt(reader, 32, "unknow");
                    readUInt(reader, 12, "unknow");
                }

                if (sub_layer_level_present_flag[i]) {
                    readUInt(reader, 8, "sub_layer_level_idc");
                }
            }
        }
    }

    public static boolean readFlag(BitReader reader, String debug_info){
        return BitstreamUtil.readBoolean(reader, debug_info);
    }

    /**
     * Skips n bits and returns whatever skipBits gives; debug_info is not used.
     */
    public static int readBits(BitReader reader, int n, String debug_info) {
        return reader.skipBits(n);

    }

    public static int readUInt(BitReader reader, int n, String debug_info) {
        return BitstreamUtil.readBits(reader, n, debug_info);
    }

    public static int readUe(BitReader reader, String debug_info) {
        int value = BitstreamUtil.readExpGolombCode(reader);
        DebugLog.log(debug_info, value);
        return value;
    }

    // Strips emulation prevention bytes (00 00 03 0x) in place and returns the new length.
    private static int removeEmulationPrevention(byte[] data, int length) {
        // Starts at 2 because a match needs two zero bytes before it. The bound i < length - 1
        // keeps data[i + 1] in range, so a 03 in the final byte is never removed.
        int i = 2;
        while (length > 0 && i < length - 1) {
            if (data[i] == 3 && data[i - 2] == 0 && data[i - 1] == 0 && (data[i + 1] == 0 || data[i + 1] == 1 || data[i + 1] == 2 || data[i + 1] == 3)) {
                // Shifts the tail left over the 03; for example, 00 00 03 01 becomes 00 00 01 and
                // length drops by one.
                for (int j = i; j < length - 1; j++) {
                    data[j] = data[j + 1];
                }
                length--;
            }
            i++;
        }

        return length;
    }

    /**
     * Width and height are in luma samples, while the conformance offsets are raw counts that
     * FrameSizeUtils scales by chroma format.
     */
    public static class SpsInfo{
        public int vpsId;
        public int maxSubLayersMinus1;
        public boolean temporalIdNesting;
        public int spsId;
        public int chromaFormatIdc;
        public int width;
        public int height;

        public boolean separateColourPlane = false;
        public boolean conformanceWindow;
        public int confWinLeft;
        public int confWinRight;
        public int confWinTop;
        public int confWinBottom;
    }
}
