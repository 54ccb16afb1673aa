/*
 * Maps input timestamps to frame numbers in a 300-entry LRU cache and paces rendering of late
 * frames to one per 42 ms.
 */
package io.welvilio.vr;

import android.util.LruCache;

public class RenderFpsDetector {
	private final LruCache<Long, Object> mQueueTimeUs;
	private long mRenderStartMs;
	private int mRealRenderCount;

	public RenderFpsDetector() {
		mQueueTimeUs = new LruCache<>(300);
	}

	private long getNowTimeMs() {
		return System.nanoTime() / 1000000;
	}

	public int getFrameNumber(long timeUs) {
		synchronized(mQueueTimeUs) {
			Object obj = mQueueTimeUs.get(timeUs);
			// Missing or evicted timestamps give 0.
			if(obj == null) {
				return 0;
			}
			return (Integer)obj;
		}
	}

	public boolean isInQueue(long timeUs) {
		synchronized(mQueueTimeUs) {
			return (mQueueTimeUs.get(timeUs) != null);
		}
	}

	public void queueInputBuffer(long timeUs, int frameNumber) {
		synchronized(mQueueTimeUs) {
			mQueueTimeUs.put(timeUs, frameNumber);
		}
	}

	/**
	 * Latency under 140 ms always renders; otherwise a frame renders only if the time since period
	 * start exceeds 42 ms per frame already rendered, and the period restarts after 8 renders.
	 * E.g. 3 rendered with 130 ms elapsed renders (130 > 126), while 120 ms does not.
	 */
	public boolean renderRelease(long realInputTimeMs) {
		boolean render = false;
		long nowMs = getNowTimeMs();
		if(mRenderStartMs == 0) {
			mRenderStartMs = nowMs;
		}
		// reset period
		if(mRealRenderCount >= 8) {
			mRenderStartMs = nowMs;
			mRealRenderCount = 0;
		}
		long relRenderTime = nowMs - mRenderStartMs;
		// latency < 140:  don't limit the render frames
		if(realInputTimeMs < 140) {
			render = true;
		} else if(relRenderTime > 42 * mRealRenderCount) {
			render = true;
		}
		if(render) {
			mRealRenderCount++;
		}
		return render;
	}
}
