/*
 * Stores ints at non-negative indices in a growable array where Integer.MIN_VALUE marks an empty
 * slot, so that value is rejected; size counts filled slots.
 */
package com.zennorio.paas;

import java.util.Arrays;

/**
 * Int array indexed by key; Integer.MIN_VALUE marks an empty slot
 */
public class IntArrayMap {
    private int size;
    private int values[];

    public IntArrayMap() {
        values = allocate(128);
        Arrays.fill(values, Integer.MIN_VALUE);
    }

    private int[] allocate(int newLength) {
        return new int[newLength];
    }

    public void put(int index, int value) {
        if (value == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("This implementation can not store " + Integer.MIN_VALUE);
        }
        if (values.length <= index) {
            // need more space
            int[] old = values;
            // For example, index 200 with length 128 grows the array to 328, filling the new tail
            // with the empty marker.
            values = allocate(index + 128);
            System.arraycopy(old, 0, values, 0, old.length);
            Arrays.fill(values, old.length, values.length, Integer.MIN_VALUE);
        }
        // Only a first fill raises size; overwriting leaves it.
        if (values[index] == Integer.MIN_VALUE) {
            size++;
        }
        values[index] = value;
    }
}
