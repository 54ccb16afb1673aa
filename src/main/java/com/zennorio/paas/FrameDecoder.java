/*
 * Abstract contract for decoding one frame buffer with dimensions and timestamps.
 */
package com.zennorio.paas;

public abstract class FrameDecoder{
    public abstract int decodeFrame(byte[] buffer,int mapWidth,int mapHeight,int padStride,long dur,long rawSize,long ptsUs,long dtsUs);
}
