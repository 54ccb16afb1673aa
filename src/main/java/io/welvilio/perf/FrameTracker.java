/*
 * Tracks each received frame through dequeue, decode, output release, pacing, texture and render,
 * storing microsecond timestamps per presentation timestamp and dumping or logging the finished
 * record. onFrameRev creates the record and queues its pts in arrival order, and the stage
 * callbacks fill in fields only while the record exists. logOpenGlTrackInfo, called with the frame
 * now shown, flushes queued older frames and that frame, then removes them. Decode-end and
 * render-end durations go to an optional listener. init must run first, since the map, queue and
 * dumper are created there.
 */
package io.welvilio.perf;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class FrameTracker {
    /**
     * pts of the last frame passed to onTextureFrame, set even when that frame has no record.
     */
    private long mLastPts;

    public static class TrackerInfo {
        public final long ptsUs;

        public long revUs;
        public long dequeueUs;
        public long startDecodeUs;
        public long finishDecodeUs;
        public long releaseOutputUs;
        public long textureFrameUs;
        public long startRenderUs;
        public long finishRenderUs;
        public long pacingReleaseUs;

        public TrackerInfo(long ptsUs) {
            this.ptsUs = ptsUs;
        }

        @Override
        public String toString() {
            return "TrackerInfo{" +
                    "ptsUs=" + ptsUs +
                    ", revUs=" + revUs +
                    ", dequeueUs=" + dequeueUs +
                    ", startDecodeUs=" + startDecodeUs +
                    ", finishDecodeUs=" + finishDecodeUs +
                    ", releaseOutputUs=" + releaseOutputUs +
                    ", textureFrameUs=" + textureFrameUs +
                    ", startRenderUs=" + startRenderUs +
                    ", finishRenderUs=" + finishRenderUs +
                    '}';
        }

        /**
         * Builds one line with every stage relative to receipt in whole ms; any stage still 0
         * prints NA instead of a number.
         */
        public String toOpenGlTrackMs() {
            StringBuilder sb = new StringBuilder();

            sb.append("ptsMs=").append(ptsUs / 1000)
            .append(", ReceiveMs=").append(revUs / 1000)
            .append(", dequeueMs=").append((dequeueUs - revUs) / 1000)
            .append(", startDecodeMs=").append((startDecodeUs - revUs) / 1000);

            if (finishDecodeUs == 0) {
                sb.append(", finishDecodeMs=NA");
            } else {
                sb.append(", finishDecodeMs=").append((finishDecodeUs - revUs) / 1000);
            }

            if (pacingReleaseUs == 0) {
                sb.append(", pacingReleaseMs=NA");
            } else {
                // Shows both ms after receipt and the absolute time in ms.
                sb.append(", pacingReleaseMs=").append((pacingReleaseUs - revUs) / 1000)
                    .append("/").append(pacingReleaseUs / 1000);
            }

            if (releaseOutputUs == 0) {
                sb.append(", releaseOutputMs=NA");
            } else {
                sb.append(", releaseOutputMs=").append((releaseOutputUs - revUs) / 1000)
                        .append("/").append(releaseOutputUs / 1000)
                        ;
            }
            if (textureFrameUs == 0) {
                sb.append(", textureFrameMs=NA");
            } else {
                // The second figure is ms since the output release.
                sb.append(", textureFrameMs=").append((textureFrameUs - revUs) / 1000)
                        .append("/").append((textureFrameUs - releaseOutputUs) / 1000)
                        ;
            }
            if (startRenderUs == 0) {
                sb.append(", startRenderMs=NA");
            } else {
                // The second figure is the gap since the texture frame as a float, so 2_000_000 to
                // 2_001_500 µs prints 1.5; the third is absolute ms.
                sb.append(", startRenderMs=").append((startRenderUs - revUs) / 1000)
                        .append("/").append((startRenderUs - textureFrameUs) / 1000.f)
                        .append("/").append(startRenderUs / 1000);
            }
            if (finishRenderUs == 0) {
                sb.append(", finishRenderMs=NA");
            } else {
                sb.append(", finishRenderMs=").append((finishRenderUs - revUs) / 1000);
            }

            return sb.toString();
        }
    }

    private volatile ConcurrentHashMap<Long,TrackerInfo> mFrameBuffer;
    private TrackInfoDumper mTrackInfoDumper;
    /**
     * 2 makes the dumper receive TrackerInfo objects; any other value sends the formatted text.
     */
    private int mDumpType = 2;

    /**
     * Defaults to false; when set together with ENABLE, each written record is also sent to
     * logcat.
     */
    public static boolean logcat_enable;

    public static FrameTracker sInstance;
    private FrameTracker() {
    }

    public static FrameTracker getInstance() {
        if (sInstance == null) {
            synchronized (FrameTracker.class) {
                if (sInstance == null) {
                    sInstance = new FrameTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the map and queue, discarding earlier records; the queue holds at most 100 pending
     * pts.
     */
    public void init() {
        mFrameBuffer = new ConcurrentHashMap<>();
        mQueue = new LinkedBlockingQueue<>(100);

        mTrackInfoDumper = new TrackInfoDumper();
        mTrackInfoDumper.init(mDumpType);
    }

    public long lastPtsUs(){
        return mLastPts;
    }

    /**
     * Flushes, in queue order, every pending frame whose pts is below pretusUs, prefixing its text
     * with '#', and stops at the first pending pts not below it, so a smaller pts queued behind a
     * larger one waits for a later call. The frame for pretusUs is then written unprefixed and
     * removed.
     */
    public void logOpenGlTrackInfo(long pretusUs){
        while (true){
            // peek() leaves the head in place; it is taken off the queue only when it is below
            // pretusUs.
            Long peek = mQueue.peek();
            if (peek == null) {
                break;
            }
            if (peek < pretusUs) {
                mQueue.poll();
                TrackerInfo trackerInfo = mFrameBuffer.get(peek);
                if (trackerInfo != null) {
                    if (ENABLE){
                        String msg = "#" + trackerInfo.toOpenGlTrackMs();

                        if (mDumpType == 2) {
                            mTrackInfoDumper.write(trackerInfo);
                        } else {
                            mTrackInfoDumper.write(msg);
                        }

                        if (logcat_enable) {
                            Log.d("OpenGLFrameMs", msg);
                        }
                    }
                }
                // Removed even when ENABLE is false or the record was already gone.
                mFrameBuffer.remove(peek);
            } else {
                break;
            }
        }

        TrackerInfo trackerInfo = mFrameBuffer.get(pretusUs);
        if (trackerInfo != null) {
            if (ENABLE){
                String msg = trackerInfo.toOpenGlTrackMs();

                if (mDumpType == 2) {
                    mTrackInfoDumper.write(trackerInfo);
                } else {
                    mTrackInfoDumper.write(msg);
                }

                if (logcat_enable) {
                    Log.d("OpenGLFrameMs", msg);
                }
            }
        }

        mFrameBuffer.remove(pretusUs);
        // Above 32 leftover records, every record older than pretusUs is dropped without being
        // written, such as frames whose pts never entered the queue.
        if (mFrameBuffer.size() > 32) {
            Iterator<Map.Entry<Long, TrackerInfo>> mapIt = mFrameBuffer.entrySet().iterator();
            while (mapIt.hasNext()) {
                Map.Entry<Long, TrackerInfo> entry = mapIt.next();
                if (entry.getKey() < pretusUs) {
                    mapIt.remove();
                }
            }
            Log.d("FrameBuffer", "FrameBuffer.size" + mFrameBuffer.size());
        }
    }
    private LinkedBlockingQueue<Long> mQueue;
    public void onFrameRev(long ptsUs, long revUs) {
        TrackerInfo trackerInfo = new TrackerInfo(ptsUs);
        trackerInfo.revUs = revUs;
        mFrameBuffer.put(ptsUs, trackerInfo);
        // offer returns false when 100 pts are already pending; that pts is then not queued and is
        // written only if it is later passed as pretusUs.
        mQueue.offer(ptsUs);
    }

    public void onCodecDeque(long ptsUs, long dequeUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.dequeueUs = dequeUs;
        }
    }

    public void onStartDecode(long ptsUs, long startDecodeUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.startDecodeUs = startDecodeUs;
        }
    }

    public void onFinishDecode(long ptsUs, long finishDecodeUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.finishDecodeUs = finishDecodeUs;
            OnRenderEventListener listener = this.onRenderEventListener;
            if (listener != null) {
                // Difference of the two timestamps in the units the callers pass; if no decode
                // start was recorded it equals finishDecodeUs.
                long mDelayMilli = (finishDecodeUs - trackerInfo.startDecodeUs);
                listener.onDecodeEnd(mDelayMilli);
            }
        }
    }

    public void onReleaseOutput(long ptsUs, long releaseOutputUs) {
        // A zero release time marks a dropped output; it is still stored, so the record prints NA
        // for that stage.
        if (releaseOutputUs == 0) {
            Log.d("OpenGLFrameMs", "ReleaseOutput Drop=" + ptsUs / 1000);
        }
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.releaseOutputUs = releaseOutputUs;
        }
    }

    public void onTextureFrame(long ptsUs, long textureFrameUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.textureFrameUs = textureFrameUs;
        }

        mLastPts = ptsUs;
    }

    public void onStartRender(long ptsUs, long startRenderUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.startRenderUs = startRenderUs;
        }
    }

    public void onFinishRender(long ptsUs, long finishRenderUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.finishRenderUs = finishRenderUs;
            OnRenderEventListener listener = this.onRenderEventListener;
            if (listener != null) {
                // Measured from decode start, so it covers decoding and rendering together.
                long mDelayMilli = (finishRenderUs - trackerInfo.startDecodeUs );
                listener.onRenderEnd(mDelayMilli);
            }
        }
    }

    public void onPacingRelease(long ptsUs, long pacingReleaseUs) {
        TrackerInfo trackerInfo = mFrameBuffer.get(ptsUs);
        if (trackerInfo != null) {
            trackerInfo.pacingReleaseUs = pacingReleaseUs;
        }
    }


    public void release() {
        // Read once into a local so the null check and the call see the same dumper.
        TrackInfoDumper dumper = mTrackInfoDumper;
        if (dumper != null) {
            dumper.release();
        }
    }

    /**
     * Defaults to false, leaving logOpenGlTrackInfo to remove records without writing them.
     */
    public static boolean ENABLE;

    /**
     * Optional; each callback copies it to a local before the null check so it is read once.
     */
    private OnRenderEventListener onRenderEventListener;

    public void setOnRenderEventListener(OnRenderEventListener listener) {
        onRenderEventListener = listener;
    }
}
