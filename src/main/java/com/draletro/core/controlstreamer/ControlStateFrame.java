/*
 * A mutable public data holder for one control-state record: header fields, timing, raw payload
 * and typed value arrays.
 */
package com.draletro.core.controlstreamer;

public class ControlStateFrame {
    public long[] longValues;
    public int[] intValues;
    public short[] shortValues;

    public long timestamp;
    public short size;
    public short channel;
    public byte type;
    public byte flags;
    public long duration;
    public byte[] payload;
}
