/*
 * Paces decoded video frames on one handler thread so that each output buffer goes back to the
 * codec at its expected time, with one frame in flight at a time. onReleaseOutput wraps a decoded
 * frame in a PendingFrame and posts it, and the pacing thread queues it. When nothing is running,
 * the pacing thread schedules the first queued frame that has a positive expectNs. A rendered
 * frame stays current until onTextureUpdate reports its texture; that clears it and schedules the
 * next queued frame. start must run before the other public methods, because each of them posts to
 * the handler that start creates.
 */
package io.welvilio.perf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import io.welvilio.MediaCodecWrapper;

import java.util.LinkedList;

public class PacingHandler {
    /**
     * One decoded output buffer waiting to be paced. expectNs is on the System.nanoTime clock, and
     * a value of zero or less means the buffer is released unrendered rather than scheduled.
     */
    public static class PendingFrame {
        public long ptsUs;
        public long decodeFinishNs;

        public long expectNs;
        /**
         * When set, the frame is checked against the next queued frame before release and may be
         * pushed back once by 8 ms.
         */
        public boolean x2;
        public boolean is120HighRate;
        /**
         * Output buffer index handed back to codec.releaseOutputBuffer.
         */
        public int codecIndex;
        public PendingFrame(long ptsUs,
                            long decodeFinishNs,
                            long expectNs,
                            boolean x2,
                            boolean is120HighRate,
                            int codecIndex) {
            this.ptsUs = ptsUs;
            this.decodeFinishNs = decodeFinishNs;
            this.expectNs = expectNs;
            this.x2 = x2;
            this.is120HighRate = is120HighRate;
            this.codecIndex = codecIndex;
        }
    }

    /**
     * Stages a running frame reaches on the pacing thread: Post when scheduled, ExpectTimeCome
     * when its timer fires, then ReleaseOut if rendered or Drop if released unrendered.
     */
    public enum RunningState {
        Init,
        Post,
        ExpectTimeCome,
        ReleaseOut,
        TextureUpdate,
        Drop,
    }

    /**
     * A new instance is made for each scheduled frame, so a timer message can be matched against
     * runningMeta by identity.
     */
    public static class RunningFrameMeta {
        public PendingFrame pendingFrame;
        public RunningState state;

        public RunningFrameMeta(PendingFrame frame) {
            this.pendingFrame = frame;
        }
    }

    /**
     * Created in start. pendingQueue and runningMeta are read and written only inside its
     * callback, so they are touched from that one thread alone.
     */
    private Handler runningHandler;
    private static final int MSG_NEW_PENDING_FRAME = 1;
    private static final int MSG_TEXTURE_UPDATE = 2;
    private static final int MSG_EXPECT_TIME_COME = 3;

    private static boolean LOG_ENABLE = false;
    private final LinkedList<PendingFrame> pendingQueue;

    /**
     * Output from logD and logE is gated by LOG_ENABLE; while it is false, neither one writes
     * anything.
     */
    private static void logD(final String msg) {
        if (LOG_ENABLE) {
            Log.d("PacingHandler", msg);
        }
    }

    private static void logE(final String msg) {
        if (LOG_ENABLE) {
            Log.e("PacingHandler", msg);
        }
    }

    private MediaCodecWrapper codec;
    /**
     * The frame that is currently scheduled or rendered. Null means nothing is in flight, so the
     * next new frame can be scheduled at once.
     */
    private RunningFrameMeta runningMeta;

    private Handler.Callback runningCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXPECT_TIME_COME:
                {
                    RunningFrameMeta meta = (RunningFrameMeta)msg.obj;
                    // A texture update replaces runningMeta without removing the timer already
                    // posted for it, so a late timer whose meta is no longer current is ignored.
                    if (meta != runningMeta) {
                        logE("ExpectTimeCome, Error:meta err");
                        break;
                    }
                    logD("releaseOutputBuffer, pts=" + meta.pendingFrame.ptsUs);
                    meta.state = RunningState.ExpectTimeCome;
                    PendingFrame frame = meta.pendingFrame;
                    // Example: expectNs is 100 ms and the next frame is at 120 ms, so diff is 20
                    // ms, which is over 16, and this frame moves to 108 ms. A diff of exactly 16
                    // ms does not defer it.
                    if (frame.x2) {
                        PendingFrame next = pendingQueue.peekFirst();
                        if (next != null) {
                            final long diff = next.expectNs - frame.expectNs;
                            if (diff > 16 * 1_000_000L) {
								// 下一帧相距超过16ms: 当前帧推迟8ms后再渲染
                                frame.expectNs = frame.expectNs + 8 * 1_000_000L;
                                // With x2 cleared, the rescheduled firing takes the plain render
                                // branch and cannot defer again.
                                frame.x2 = false;
                                meta.state = RunningState.Post;

                                Message delayed = Message.obtain();
                                delayed.what = MSG_EXPECT_TIME_COME;
                                delayed.obj = meta;
                                logD("Re Post Pending frame pts=" + meta.pendingFrame.ptsUs);
                                // The delay is in whole milliseconds, truncated. If expectNs has
                                // already passed, the delay is negative and Handler treats it as
                                // zero.
                                runningHandler.sendMessageDelayed(delayed, (meta.pendingFrame.expectNs - System.nanoTime()) / 1_000_000L);
                                break;
                            }
                        }
                        // An x2 frame that is not deferred, including one with no next frame
                        // queued, is rendered only when it is flagged as high rate.
                        if (frame.is120HighRate) {
                            if (frameTracker != null) {
                                frameTracker.onReleaseOutput(frame.ptsUs, System.nanoTime() / 1000L);
                            }
                            codec.releaseOutputBuffer(meta.pendingFrame.codecIndex, true);
                            meta.state = RunningState.ReleaseOut;
                        } else {
                            // 非120Hz: 丢弃该帧并继续处理下一帧
                            codec.releaseOutputBuffer(meta.pendingFrame.codecIndex, false);
                            meta.state = RunningState.Drop;
                            // No texture will arrive for an unrendered frame, so this posts the
                            // update that clears runningMeta and schedules the next frame.
                            onTextureUpdate(meta.pendingFrame.ptsUs);
                        }
                    } else {
                        if (frameTracker != null) {
                            frameTracker.onReleaseOutput(frame.ptsUs, System.nanoTime() / 1000L);
                        }
                        // runningMeta stays set after rendering, so the next frame waits for
                        // onTextureUpdate.
                        codec.releaseOutputBuffer(meta.pendingFrame.codecIndex, true);
                        meta.state = RunningState.ReleaseOut;
                    }
                    break;
                }
                case MSG_NEW_PENDING_FRAME:
                {
                    PendingFrame frame = (PendingFrame) msg.obj;
                    // The frame is queued even when it is scheduled right away, so frames are
                    // always taken in arrival order.
                    pendingQueue.addLast(frame);
                    logD("New Pending frame, pts=" + frame.ptsUs);

                    if (runningMeta != null) {
                        break;
                    }
                    // 丢弃没有期望时间的帧, 直到有一帧可以投递
                    while (true) {
                        PendingFrame pendingFrame = pendingQueue.pollFirst();
                        if (pendingFrame == null) {
                            break;
                        }
                        // Example: an expectNs 25 ms ahead of now gives a 25 ms delay. The loop
                        // stops here, so later frames stay queued.
                        if (pendingFrame.expectNs > 0) {
                            runningMeta = new RunningFrameMeta(pendingFrame);
                            runningMeta.state = RunningState.Post;

                            Message delayed = Message.obtain();
                            delayed.what = MSG_EXPECT_TIME_COME;
                            delayed.obj = runningMeta;
                            logD("Post Pending frame 1 pts=" + pendingFrame.ptsUs);
                            runningHandler.sendMessageDelayed(delayed, (pendingFrame.expectNs - System.nanoTime()) / 1_000_000L);
                            break;
                        } else {
                            codec.releaseOutputBuffer(pendingFrame.codecIndex, false);
                        }
                    }
                    break;
                }
                case MSG_TEXTURE_UPDATE:
                {
                    // runningMeta is cleared first: if no queued frame has a positive expectNs,
                    // nothing remains in flight and the next new frame is scheduled directly.
                    runningMeta = null;
                    logD("onTextureUpdate, pts=" + msg.obj);
                    // Uses the same selection as the new-frame case.
                    while (true) {
                        PendingFrame pendingFrame = pendingQueue.pollFirst();
                        if (pendingFrame == null) {
                            break;
                        }
                        if (pendingFrame.expectNs > 0) {
                            runningMeta = new RunningFrameMeta(pendingFrame);
                            runningMeta.state = RunningState.Post;

                            Message delayed = Message.obtain();
                            delayed.what = MSG_EXPECT_TIME_COME;
                            delayed.obj = runningMeta;
                            logD("Post Pending frame 2 pts=" + pendingFrame.ptsUs);
                            runningHandler.sendMessageDelayed(delayed, (pendingFrame.expectNs - System.nanoTime()) / 1_000_000L);
                            break;
                        } else {
                            codec.releaseOutputBuffer(pendingFrame.codecIndex, false);
                        }
                    }
                    break;
                }
            }
            // Returning true marks every message as handled, so Handler's own handleMessage is not
            // called.
            return true;
        }
    };

    /**
     * Set only when FrameTracker.ENABLE holds at construction; each use checks for null.
     */
    public FrameTracker frameTracker;

    public PacingHandler(MediaCodecWrapper codec) {
        this.codec = codec;
        this.pendingQueue = new LinkedList<>();
        if (FrameTracker.ENABLE) {
            this.frameTracker = FrameTracker.getInstance();
        }
    }

    /**
     * Builds the frame and posts it, so all queue work happens on the pacing thread. expectNs is
     * passed to the tracker in microseconds.
     */
    public void onReleaseOutput(long ptsUs, long decodeFinishTime, long expectNs, boolean needsSecondPass, boolean is120HighRate, int codecIndex) {
        PendingFrame frame = new PendingFrame(
                ptsUs, decodeFinishTime, expectNs, needsSecondPass, is120HighRate, codecIndex
        );
        if (frameTracker != null) {
            frameTracker.onPacingRelease(ptsUs, expectNs/1000L);
        }
        Message message = Message.obtain();
        message.what = MSG_NEW_PENDING_FRAME;
        message.obj = frame;
        runningHandler.sendMessage(message);
    }

    public void onTextureUpdate(long ptsUs) {
        Message message = Message.obtain();
        message.what = MSG_TEXTURE_UPDATE;
        // The pts is boxed into the message and is only used for logging.
        message.obj = ptsUs;
        runningHandler.sendMessage(message);
    }

    /**
     * quit discards messages still pending, including scheduled releases. join then waits for the
     * pacing thread to end, and an interrupt during the wait is rethrown unchecked.
     */
    public void release() {
        runningHandler.getLooper().quit();
        try {
            Thread thread = runningHandler.getLooper().getThread();
            thread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void start() {
        Log.d("PacingHandler", "v2 start.");
        // Each call creates a new thread and handler, and the callback runs on that thread.
        HandlerThread thread = new HandlerThread("pacing_thread");
        thread.start();
        runningHandler = new Handler(thread.getLooper(),runningCallback);
    }
}
