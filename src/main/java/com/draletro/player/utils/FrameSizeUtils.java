/*
 * Computes displayed frame sizes from parsed sequence parameter sets. The H264Sps methods start
 * from macroblock counts and subtract cropping. The SpsParser.SpsInfo methods start from luma
 * sample sizes and subtract conformance window offsets. Each offset is multiplied by a
 * chroma-dependent crop unit before it is subtracted.
 */
package com.draletro.player.utils;

import com.zennorio.paas.ChromaFormat;
import com.zennorio.paas.H264Sps;

public class FrameSizeUtils {
    public FrameSizeUtils() {
    }

    public static int getCodedHeight(H264Sps sps) {
        // Field-coded streams count map units in pairs of macroblock rows
        int pixelMultiplier = 2 - (sps.frameMbsOnly ? 1 : 0);

        // Example: picHeightInMapUnitsMinus1 = 67 with frameMbsOnly set gives 1 * 68 * 16 = 1088
        // rows.
        int codedHeight = pixelMultiplier * (sps.picHeightInMapUnitsMinus1 + 1) * 16;
        if (sps.frameCropping) {
            // YUV420 doubles the vertical unit, so cropBottom = 4 turns the 1088 example into 1088
            // - 2 * 4 = 1080.
            int cropUnit = ChromaFormat.MONO.equals(sps.chromaFormat) ? pixelMultiplier : (ChromaFormat.YUV420.equals(sps.chromaFormat) ? 2 * pixelMultiplier : pixelMultiplier);
            codedHeight -= cropUnit * (sps.cropTop + sps.cropBottom);
        }

        return codedHeight;
    }

    public static int getCroppedHeight(SpsParser.SpsInfo sps) {
        // Offsets are scaled by 2 only for chroma_format_idc 1 without separateColourPlane;
        // otherwise they count as single rows.
        int pixelMultiplier = (sps.chromaFormatIdc == 1 && !sps.separateColourPlane) ? 2 : 1;

        int croppedHeight = sps.height;
        if (!sps.conformanceWindow) {
            return croppedHeight;
        } else {
            // Example: height 1088, chromaFormatIdc 1 and confWinBottom 4 give 1088 - 2 * 4 =
            // 1080.
            croppedHeight -= pixelMultiplier * (sps.confWinTop + sps.confWinBottom);
            return croppedHeight;
        }
    }


    public static int getCodedWidth(H264Sps h265Sps) {
        int codedWidth = (h265Sps.picWidthInMbsMinus1 + 1) * 16;
        if (h265Sps.frameCropping) {
            // The horizontal unit is 2 for YUV420 and YUV422, otherwise 1; picWidthInMbsMinus1 =
            // 119 gives 120 * 16 = 1920 before cropping.
            int cropUnit = ChromaFormat.MONO.equals(h265Sps.chromaFormat) ? 1 : (ChromaFormat.YUV420.equals(h265Sps.chromaFormat) ? 2 : (ChromaFormat.YUV422.equals(h265Sps.chromaFormat) ? 2 : 1));
            codedWidth -= cropUnit * (h265Sps.cropLeft + h265Sps.cropRight);
        }

        return codedWidth;
    }

    public static int getCroppedWidth(SpsParser.SpsInfo h265Sps) {
        int croppedWidth = h265Sps.width;
        if (!h265Sps.conformanceWindow) {
            return croppedWidth;
        } else {
            // chroma_format_idc 1 and 2 map to a unit of 2; 0, 3 and any other value map to 1.
            int cropUnit = h265Sps.chromaFormatIdc == 0 ? 1 : (1 == h265Sps.chromaFormatIdc ? 2 : (2 == h265Sps.chromaFormatIdc ? 2 : 1));
            croppedWidth -= cropUnit * (h265Sps.confWinRight + h265Sps.confWinLeft);
            return croppedWidth;
        }
    }
}
