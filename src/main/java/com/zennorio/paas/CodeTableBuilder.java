/*
 * Collects prefix codes as left-aligned 32-bit words, with their lengths, in insertion order.
 * build() passes both lists as arrays to an anonymous HuffmanTableBuilder subclass.
 */
package com.zennorio.paas;

/**
 * Builds a code table from binary codes and their bit lengths.
 */
public class CodeTableBuilder {

    private IntArrayMap symbolToCode = new IntArrayMap();
    private IntArrayMap codeToSymbol = new IntArrayMap();
    private IntList codeBits = IntList.create();
    private IntList lengthBits = IntList.create();

    public CodeTableBuilder() {
    }

    public HuffmanTableBuilder build() {
        return new HuffmanTableBuilder(
                codeBits.toArray(),
                lengthBits.toArray()
        ) {
        };
    }


    public CodeTableBuilder addCode(int bits, int numBits, int symbol) {
        // Left-aligns the code: addBinaryCode(s, "101") gives bits 5 and numBits 3, stored as 5 <<
        // 29 = 0xA0000000.
        codeBits.add(bits << (32 - numBits));
        lengthBits.add(numBits);
        // Both maps link a symbol with its index in codeBits.
        symbolToCode.put(symbol, codeBits.size() - 1);
        codeToSymbol.put(codeBits.size() - 1, symbol);
        return this;
    }


    public CodeTableBuilder addBinaryCode(int symbol, String bitsStr) {
        int bits = Integer.parseInt(bitsStr, 2);
        int numBits = bitsStr.length();
        addCode(bits, numBits, symbol);
        return this;
    }

}
