/*
 * Singleton that holds decoded output-buffer records in arrival order and hands each back to its
 * MediaCodecWrapper through releaseOutputBuffer(index, true). decodeFinished adds a record and
 * releases the oldest at once when more than two are held; updateTexImageFinished pops the oldest
 * and releases it on a dedicated HandlerThread. Every queue access locks the queue itself, so
 * callers may be on different threads.
 */
package io.welvilio.vr;

import android.os.Handler;
import android.os.HandlerThread;

import io.welvilio.MediaCodecWrapper;

import java.util.LinkedList;

public class RenderFlowHelper {
	private static RenderFlowHelper sInstance = new RenderFlowHelper();
	private final LinkedList<DecodedFrameInfo> frameInfoQueue;
	private Handler workHandler;

	public static RenderFlowHelper getInstance() {
		return sInstance;
	}

	/**
	 * Starts the release thread that serves the single process-wide instance.
	 */
	private RenderFlowHelper() {
		this.frameInfoQueue = new LinkedList<>();
		if(workHandler == null) {
			HandlerThread handlerThread = new HandlerThread("mediacodec_release");
			handlerThread.start();
			workHandler = new Handler(handlerThread.getLooper());
		}
	}

	public void decodeFinished(long pts, long decodeFinishTime, int mediaCodecIndex, MediaCodecWrapper mediaCodec) {
		synchronized(frameInfoQueue) {
			frameInfoQueue.addLast(new DecodedFrameInfo(pts, decodeFinishTime, mediaCodecIndex, mediaCodec));
			// Caps held records at two: a third arrival releases the oldest synchronously on the
			// caller's thread.
			if(frameInfoQueue.size() > 2) {
				DecodedFrameInfo frameInfo = frameInfoQueue.pollFirst();
				frameInfo.mediaCodec.releaseOutputBuffer(frameInfo.mediaCodecIndex, true);
			}
		}
	}

	public void renderFinished(long pts, long renderFinishTime) {
		synchronized(frameInfoQueue) {
			for(DecodedFrameInfo frameInfo: frameInfoQueue) {
				if(frameInfo.pts == pts) frameInfo.renderFinishMs = renderFinishTime;
			}
		}
	}

	public void updateTexImageFinished(long pts, long updateTexImageTime) {
		synchronized(frameInfoQueue) {
			// Pops the head whatever pts is passed, and posts the release so it runs off the
			// caller's thread.
			final DecodedFrameInfo info = frameInfoQueue.pollFirst();
			if(info != null) {
				workHandler.post(new Runnable() {
					@Override
					public void run() {
						info.mediaCodec.releaseOutputBuffer(info.mediaCodecIndex, true);
					}
				});
			}
		}
	}

	public class DecodedFrameInfo {
		public long pts;
		public long decodeFinishMs;
		public long renderFinishMs;
		public int mediaCodecIndex;
		public MediaCodecWrapper mediaCodec;
		public boolean releaseOutput;

		public DecodedFrameInfo(long pts, long decodeFinishTime, int index, MediaCodecWrapper mediaCodec) {
			this.pts = pts;
			this.decodeFinishMs = decodeFinishTime;
			this.mediaCodecIndex = index;
			this.mediaCodec = mediaCodec;
		}
	}
}
