/*
 * Single-method callback that receives a frame as a ByteBuffer.
 */
package com.zennorio.paas;

import java.nio.ByteBuffer;

public interface FrameConsumer {

    void onFrame(ByteBuffer frame);
}
