/*
 * Growable list of primitive ints that avoids boxing; capacity grows in fixed steps equal to the
 * constructor argument rather than by doubling.
 */
package com.zennorio.paas;

import java.util.Arrays;

public class IntList {

    private final int growthSize;
    private int[] data;
    private int size;

    public IntList(int size) {
        growthSize = size;
        data = new int[size];
    }

    public static IntList create() {
        return new IntList(128);
    }

    public void add(int element) {
        // A full array grows by growthSize: with create(), the 129th add copies 128 slots into a
        // 256-slot array.
        if (size >= data.length) {
            int[] newData = new int[data.length + growthSize];
            System.arraycopy(data, 0, newData, 0, data.length);
            data = newData;
        }
        data[size++] = element;
    }
    public void set(int index, int element) {
        data[index] = element;
    }

    public void fill(int fromIndex, int toIndex, int element) {
        int[] newData = data;
        // When toIndex exceeds capacity the array becomes toIndex + growthSize long; size rises to
        // toIndex but never shrinks, so fill(0, 10, 7) on a 20-element list keeps size 20.
        if (toIndex > data.length) {
            newData = new int[toIndex + growthSize];
            System.arraycopy(data, 0, newData, 0, data.length);
            data = newData;
        }
        Arrays.fill(data, fromIndex, toIndex, element);
        size = Math.max(size, toIndex);
    }

    public int size() {
        return size;
    }

    public int get(int index) {
        return data[index];
    }

    public int[] toArray() {
        int[] array = new int[size];
        System.arraycopy(data, 0, array, 0, size);
        return array;
    }
}
