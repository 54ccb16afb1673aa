/*
 * Builds a multi-level lookup table for decoding Huffman codes eight bits at a time, from parallel
 * arrays of codes and bit lengths. Codes are read left-aligned in a 32-bit int, so a code's top
 * length bits are its value. The constructor stores both arrays, then buildTables runs
 * fillSubTable from offset 0. Each 256-entry block maps the next eight bits to a symbol with its
 * remaining length, or for longer codes to the offset of a child block appended after it.
 */
package com.zennorio.paas;

public class HuffmanTableBuilder {

    /**
     * 哈夫曼编码
     */
    private int[] codes;

    /**
     * 哈夫曼码的长度表
     */
    private int[] codeLengths;

    /**
     * 查找表：符号下标或子表偏移
     */
    private int[] symbols;

    /**
     * 查找表对应的剩余码长
     */
    private int[] symbolLengths;

    /**
     * 初始化对象
     *
     * @param codes      哈夫曼编码
     * @param codeLength 哈夫曼码的长度表
     */
    public HuffmanTableBuilder(int[] codes, int[] codeLength) {
        this.codes = codes;
        this.codeLengths = codeLength;

        buildTables();
    }

    /**
     * 从 currIndex 起填充一张 256 项的子表，码长超过 8 位的递归建立下一级子表，返回下一个可用位置
     */
    private int fillSubTable(int currIndex, int rootBits, int rootCode, IntList codes, IntList codeLengths) {

        int len = 1 << 8;

        int currentOffset = currIndex;
        currIndex += len;

        codes.fill(currentOffset, currIndex, -1);
        codeLengths.fill(currentOffset, currIndex, 0);

        int rootLength = 8 * rootBits;
        for (int symbol = 0; symbol < this.codeLengths.length; symbol++) {
            if (this.codeLengths[symbol] <= rootLength) {
                continue;
            }

            if (rootBits > 0) {
                if (this.codes[symbol] >>> (32 - rootLength) != rootCode) {
                    continue;
                }
            }

            int currentCode = this.codes[symbol] >>> (32 - rootLength - 8);
            int codeIndex = currentCode & ((1 << 8) - 1);
            int rootLengthLeft = this.codeLengths[symbol] - rootLength;
            if (rootLengthLeft <= 8) {
                // A code with left bits still unread fills 2^(8-left) slots covering every
                // possible trailing bit pattern. For example, a 3-bit code 101 at the root indexes
                // 160 and fills the 32 slots from 160 to 191.
                for (int c = 0; c < (1 << (8 - rootLengthLeft)); c++) {
                    codes.set(currentOffset + codeIndex + c, symbol);
                    codeLengths.set(currentOffset + codeIndex + c, rootLengthLeft);
                }
            } else {
                // The -1 check makes sure each 8-bit prefix gets only one child block. The
                // recursive call already scans every symbol sharing that prefix.
                if (codes.get(currentOffset + codeIndex) == -1) {
                    codes.set(currentOffset + codeIndex, currIndex);
                    currIndex = fillSubTable(currIndex, rootBits + 1, currentCode, codes, codeLengths);
                }
            }
        }
        return currIndex;
    }

    /**
     * 构建哈夫曼表
     */
    private void buildTables() {
        IntList codes = IntList.create();
        IntList codeLengths = IntList.create();
        fillSubTable(0, 0, 0, codes, codeLengths);

        this.symbols = codes.toArray();
        this.symbolLengths = codeLengths.toArray();
    }
}
