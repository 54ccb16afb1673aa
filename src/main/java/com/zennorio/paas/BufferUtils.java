/*
 * Copies a ByteBuffer's remaining bytes into a new heap buffer ready for reading; reading through
 * duplicate leaves the source's position unchanged.
 */
package com.zennorio.paas;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BufferUtils {
    /**
     * 复制实际上剩下的部分
     * @param buffer  Buffer
     * @return 拷贝后的Buffer,该buffer的position指向0,limit = capacity
     */
    public static ByteBuffer copyRemaining(ByteBuffer buffer) {
        ByteBuffer rbuffer = ByteBuffer.allocate(buffer.remaining());
        rbuffer.put(buffer.duplicate());
        ((Buffer) rbuffer).flip();
        return rbuffer;
    }
}
