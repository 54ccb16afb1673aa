/*
 * Holds the newest two VideoFrames, retaining each on arrival and releasing it when dropped. On
 * each vsync, onVsyncPulse discards frames already shown while another is queued and returns the
 * first unshown one, or repeats the last remaining one. init must be called before any other
 * method, since it creates the list.
 */
package io.welvilio.vr;

import android.os.Handler;

import io.welvilio.VideoFrame;

import java.util.LinkedList;

public class RenderFrameBuffer {
	private static final int SIZE_FRAME_BUFFER = 2;
	private Handler renderHandler;
	private LinkedList<WrapVideoFrame> videoFrameBuffer;
	private final Object lock = new Object();

	public void init(Handler renderHandler) {
		videoFrameBuffer = new LinkedList<>();
		this.renderHandler = renderHandler;
	}

	public void onFrame(final VideoFrame videoFrame) {
		WrapVideoFrame wrapVideoFrame = new WrapVideoFrame(videoFrame);
		videoFrame.retain();
		videoFrameBuffer.offer(wrapVideoFrame);
		if(videoFrameBuffer.size() > SIZE_FRAME_BUFFER) {
			final WrapVideoFrame oldVideoFrame = videoFrameBuffer.poll();
			if(oldVideoFrame != null) {
				oldVideoFrame.videoFrame.release();
			}
		}
	}

	/**
	 * E.g. [A shown, B new] releases A and returns B; [B shown] alone returns B again; an empty
	 * buffer returns null. The returned frame stays owned by the buffer.
	 */
	public VideoFrame onVsyncPulse() {
		int size;
		WrapVideoFrame renderVideoFrame = null;
		while(true) {
			size = videoFrameBuffer.size();
			if(size <= 1) {
				break;
			}
			renderVideoFrame = videoFrameBuffer.peek();
			if(renderVideoFrame != null && !renderVideoFrame.rendered) {
				renderVideoFrame.rendered = true;
				break;
			}
			if(renderVideoFrame != null) {
				videoFrameBuffer.poll();
				renderVideoFrame.videoFrame.release();
			}
		}
		if(size == 1) {
			renderVideoFrame = videoFrameBuffer.peek();
			if(renderVideoFrame != null) {
				renderVideoFrame.rendered = true;
			}
		}
		return renderVideoFrame != null ? renderVideoFrame.videoFrame : null;
	}

	public void release() {
		while(videoFrameBuffer.size() > 0) {
			WrapVideoFrame wrapVideoFrame = videoFrameBuffer.poll();
			if(wrapVideoFrame != null) {
				wrapVideoFrame.videoFrame.release();
			}
		}
	}

	public static class WrapVideoFrame {
		private VideoFrame videoFrame;
		private boolean rendered = false;

		public WrapVideoFrame(VideoFrame frame) {
			videoFrame = frame;
		}
	}

}
