package com.zennorio.paas;

public class BitstreamUtil {

    /**
     * Reads a signed Exp-Golomb-coded value from an {@link BitReader}.
     *
     * @param bitReader The {@link BitReader} from which to read.
     * @param name      A name to log the value with.
     * @return The read value.
     */
    public static int readSignedExpGolomb(BitReader bitReader, String name) {
        final int value = ZigZagDecoder.decodeZigZag(readExpGolombCode(bitReader));
        DebugLog.log(name, value);
        return value;
    }

    /**
     * Reads an Exp-Golomb-coded value from an {@link BitReader}.
     *
     * @param bitReader The {@link BitReader} from which to read.
     * @param name      A name to log the value with.
     * @return The read value.
     */
    public static int readUnsignedExpGolomb(BitReader bitReader, String name) {
        final int value = readExpGolombCode(bitReader);
        DebugLog.log(name, value);
        return value;
    }

    /**
     * Reads a boolean from an {@link BitReader}.
     *
     * @param bitReader The {@link BitReader} from which to read.
     * @param name      A name to log the value with.
     * @return The read value.
     */
    public static boolean readBoolean(BitReader bitReader, String name) {
        final boolean value = bitReader.readBit() != 0;
        DebugLog.log(name, (value ? 1 : 0));
        return value;
    }

    /**
     * Reads an unsigned integer from an {@link BitReader}.
     *
     * @param numberOfBits The number of bits forming the value.
     * @param bitReader    The {@link BitReader} from which to read.
     * @param name         A name to log the value with.
     * @return The read value.
     */
    public static int readBits(BitReader bitReader, int numberOfBits, String name) {
        final int value = bitReader.readBits(numberOfBits);
        DebugLog.log(name, value);
        return value;
    }

    /**
     * Decodes an unsigned Exp-Golomb code: n zero bits, a one bit, then n suffix bits give 2^n - 1
     * + suffix. Example: 00101 has n = 2 and suffix 01, so the value is 3 + 1 = 4.
     */
    public static int readExpGolombCode(BitReader bitReader) {
        int leadingZeros = 0;
        // The readBit that ends the loop consumes the separating one bit, so the suffix starts
        // right after it. Counting stops at 32 zeros.
        while (bitReader.readBit() == 0 && leadingZeros < 32) {
            leadingZeros++;
        }
        int codeNum;
        if (leadingZeros > 0) {
            int offset = (1 << leadingZeros) - 1;
            int suffix = bitReader.readBits(leadingZeros);
            codeNum = offset + suffix;
        } else {
            // A lone one bit encodes zero, with no suffix read.
            codeNum = 0;
        }
        return codeNum;
    }

}
