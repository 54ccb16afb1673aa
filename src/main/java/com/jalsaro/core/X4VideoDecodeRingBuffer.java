/*
 * Holds decoded video frames in a small fixed ring so they can be rendered later or dropped.
 * FrameBuffer keeps a preallocated pool of FrameInfo records, indexed by read and write positions
 * that wrap around. RingBufferInput decides, for each submitted frame, whether to render it now,
 * store it, or drop it through Output. Output can reply FRAME_STORE to keep a frame for a later
 * drainStoredFrame call. Every path returns a microsecond value: the fast value when a frame was
 * put into the buffer, otherwise the normal value.
 */
package com.jalsaro.core;

import android.util.Log;

import java.util.ArrayList;

public class X4VideoDecodeRingBuffer {
    public static final String TAG = "X4VideoDecodeRingBuffer";

    private static final int K_BUFFER_MAX_SIZE = 3;
    /**
     * 100 * 1000 gives 100000 microseconds, the normal value returned.
     */
    private static final long K_DECODE_TIMEOUT_US = 100 * 1000;
    /**
     * 100000 / 1000 gives 100 microseconds, returned when a frame was just stored.
     */
    private static final long K_DECODE_TIMEOUT_FAST_US = K_DECODE_TIMEOUT_US / 1000;

    public enum RenderResult {
        FRAME_DROP,
        FRAME_RENDER,
        FRAME_STORE
    }

    // output interface
    public interface Output {
        //释放帧
        void dropFrame(int index);
        //渲染解码帧
        RenderResult renderFrame(int index, int width, int height, int format, long timestamp, Integer uid);
    }

    public static class FrameInfo {
        public int index;
        public int width;
        public int height;
        public int format;
        public long size;
        public long timestamp;
        public Integer uid;
    }
    public static class FrameBuffer {
        public FrameBuffer(int capacity) {
            // The capacity is clamped to the range 0..K_BUFFER_MAX_SIZE, so 5 becomes 3 and -1
            // becomes 0.
            mCapacity = Math.max(Math.min(capacity, K_BUFFER_MAX_SIZE), 0);
            mCnt = 0;
            mWriteIndex = 0;
            mReadIndex = 0;
            Log.d(TAG, "DecodeFrameInfo capacity:" + this.mCapacity);
            // Slots are allocated once here and reused, so later writes fill existing objects in
            // place.
            while (mFrames.size() < mCapacity) {
                mFrames.add(new FrameInfo());
            }
        }

        public int getCapacity() {
            return mCapacity;
        }

        /**
         * Copies the oldest slot into frameInfo, or into a new object when it is null, so the slot
         * can be overwritten later.
         */
        public FrameInfo dequeue(FrameInfo frameInfo) {
            if (mCnt == 0 && frameInfo == null) {
                return null;
            }
            FrameInfo tmpFrameInfo = mFrames.get(mReadIndex);
            // The read position wraps with modulo, so with capacity 3 it goes 0, 1, 2, 0.
            mReadIndex = (mReadIndex + 1) % mCapacity;
            mCnt--;

            if (null == frameInfo) {
                frameInfo = new FrameInfo();
            }
            frameInfo.index = tmpFrameInfo.index;
            frameInfo.width = tmpFrameInfo.width;
            frameInfo.height = tmpFrameInfo.height;
            frameInfo.format = tmpFrameInfo.format;
            frameInfo.size = tmpFrameInfo.size;
            frameInfo.timestamp = tmpFrameInfo.timestamp;
            frameInfo.uid = tmpFrameInfo.uid;
            return frameInfo;
        }

        // Returns the next slot to write into, or null when the buffer is full
        public FrameInfo reserveWriteSlot() {
            if (mCnt >= mCapacity) {
                return null;
            }
            // Returns the pooled slot itself; the caller must fill its fields.
            FrameInfo frameInfo = mFrames.get(mWriteIndex);
            mWriteIndex = (mWriteIndex + 1) % mCapacity;
            mCnt++;
            if (mCnt > mCapacity) {
                mCnt = mCapacity;
            }
            return frameInfo;
        }

        public boolean isFull() {
            return mCnt >= mCapacity;
        }

        public int getCount() {
            return mCnt;
        }

        /**
         * mCnt counts occupied slots, mReadIndex points at the oldest one and mWriteIndex at the
         * next free one.
         */
        private ArrayList<FrameInfo> mFrames = new ArrayList<>();
        private int mCapacity;
        private int mCnt;
        private int mWriteIndex;
        private int mReadIndex;
    }

    /**
     * An inner class, so every input shares the outer mFrameBuffer and mOutput.
     */
    public class RingBufferInput {

        public RingBufferInput() {
            Log.d(TAG, "new RingbufferInput:" + this.hashCode());
            mTimeoutUs = K_DECODE_TIMEOUT_US;
            mFastTimeoutUs = K_DECODE_TIMEOUT_FAST_US;
        }

        // Renders the oldest stored frame; if the output wants it stored again, it goes back into the buffer
        public long drainStoredFrame() {
            if (mFrameBuffer.getCount() == 0) {
                return mTimeoutUs;
            }
            // The frame is removed before rendering, which frees its slot so a FRAME_STORE result
            // can put it back.
            FrameInfo frameInfo = mFrameBuffer.dequeue(null);
            if (null == frameInfo) {
                return mTimeoutUs;
            }

            if (RenderResult.FRAME_STORE != renderDecodedFrame(frameInfo)) {
                return mTimeoutUs;
            }
            // A frame that is stored again goes to the tail, behind any frames that are already
            // stored.
            FrameInfo slot = mFrameBuffer.reserveWriteSlot();

            if (null != slot) {
                slot.index = frameInfo.index;
                slot.width = frameInfo.width;
                slot.height = frameInfo.height;
                slot.format = frameInfo.format;
                slot.timestamp = frameInfo.timestamp;
                slot.uid = frameInfo.uid;
                return mFastTimeoutUs;
            }
            return mTimeoutUs;
        }

        public long submitFrame(int index, int width, int height, int format, long timestamp, Integer uid) {
            //不缓存
            if (mFrameBuffer.getCapacity() == 0) {
                // With no buffer, a frame that the output wants stored cannot be kept, so it is
                // dropped.
                if (RenderResult.FRAME_STORE == renderDecodedFrame(index, width, height, format, timestamp, uid)) {
                    cancelDecodedFrame(index);
                }
                return mTimeoutUs;
            }

            //无缓存
            boolean rendered = mFrameBuffer.getCount() == 0;
            // When nothing is stored, the new frame is rendered at once and kept only if the
            // output answers FRAME_STORE.
            if (rendered) {
                if (RenderResult.FRAME_STORE != renderDecodedFrame(index, width, height, format, timestamp, uid)) {
                    return mTimeoutUs;
                }

                if (mFrameBuffer.isFull()) {
                    cancelDecodedFrame(index);
                }
            } else if (mFrameBuffer.isFull()) {
                // On a full buffer the oldest stored frame is evicted and dropped, which makes
                // room for the new frame.
                FrameInfo frameInfo = mFrameBuffer.dequeue(null);
                if (null != frameInfo) {
                    cancelDecodedFrame(frameInfo);
                }
            }

            // If the eviction emptied the buffer, for example with capacity 1, the new frame is
            // rendered first. Otherwise it waits behind the older frames without being rendered.
            if (!rendered && (mFrameBuffer.getCount() == 0) && RenderResult.FRAME_STORE != renderDecodedFrame(index, width, height, format, timestamp, uid)) {
                return mTimeoutUs;
            }

            // With capacity 2 and two frames stored, the oldest is dropped, the count falls to 1,
            // and the new frame takes the freed slot.
            FrameInfo frameInfo = mFrameBuffer.reserveWriteSlot();
            if (null != frameInfo) {
                frameInfo.index = index;
                frameInfo.width = width;
                frameInfo.height = height;
                frameInfo.format = format;
                frameInfo.timestamp = timestamp;
                frameInfo.uid = uid;
                return mFastTimeoutUs;
            }
            return mTimeoutUs;
        }

        private final long mTimeoutUs;
        private final long mFastTimeoutUs;
    }

    /**
     * The capacity passes through FrameBuffer's clamp, and output receives every render and drop
     * call.
     */
    public X4VideoDecodeRingBuffer(int capacity, Output output) {
        this.mOutput = output;
        mFrameBuffer = new FrameBuffer(capacity);
    }

    private void cancelDecodedFrame(int index) {
        mOutput.dropFrame(index);
    }

    private void cancelDecodedFrame(FrameInfo frame) {
        cancelDecodedFrame(frame.index);
    }

    private RenderResult renderDecodedFrame(int index, int width, int height, int format, long timestamp, Integer uid) {
        return mOutput.renderFrame(index, width, height, format, timestamp, uid);

    }
    private RenderResult renderDecodedFrame(FrameInfo FrameInfo) {
        return renderDecodedFrame(FrameInfo.index, FrameInfo.width, FrameInfo.height, FrameInfo.format, FrameInfo.timestamp, FrameInfo.uid);
    }


    /**
     * Must be called before getInput, which otherwise returns null; calling it again replaces the
     * input but keeps the same buffer.
     */
    public void createInput() {
        Log.d(TAG, "createInput RingbufferInput capacity:" + mFrameBuffer.getCapacity());
        mInput = new RingBufferInput();
    }

    public RingBufferInput getInput() {
        return mInput;
    }

    private RingBufferInput mInput;
    private FrameBuffer mFrameBuffer;
    private Output mOutput;
}
