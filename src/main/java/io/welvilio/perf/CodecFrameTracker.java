/*
 * Records per-frame timestamps in microseconds, keyed by presentation timestamp, as a frame moves
 * from receipt through dequeue, decode start, decode finish and render, and feeds render latency
 * into a running average. onFrameRev creates the record, and each later callback fills in its
 * field only if that record still exists. The finish-decode callback finds its frame through a
 * poc-to-pts map written at decode start. One process-wide instance is shared, and init must run
 * before any callback because both maps are null until then.
 */
package io.welvilio.perf;

import android.util.Log;

import io.welvilio.CodecMonitorHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodecFrameTracker {
    private volatile ConcurrentHashMap<Long,TrackerInfo> frameBuffer;
    /**
     * Maps a decoder poc to its ptsUs so onFinishDecode, which is given only the poc, can find the
     * frame's record; reads and writes synchronize on the map itself.
     */
    private volatile ConcurrentHashMap<Long,Long> ptsMap;

    private static CodecFrameTracker sInstance = null;
    private CodecFrameTracker() {
        int interval = CodecMonitorHelper.getMonitorPeriod();
        mRenderLatencyMs = new CodecMonitorHelper.AverageCalculator(interval, interval);


    }

    /**
     * Creates the shared instance on first call; the second null check inside the lock keeps two
     * racing threads from building two instances.
     */
    public static CodecFrameTracker getInstance() {
        if (sInstance == null) {
            synchronized (CodecFrameTracker.class) {
                if (sInstance == null) {
                    sInstance = new CodecFrameTracker();
                }
            }
        }
        return sInstance;
    }


    public static class TrackerInfo {
        public final long ptsUs;

        public long revUs;
        public long dequeueUs;
        public long startDecodeUs;
        public long finishDecodeUs;
        public long renderUs;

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
                    ", renderUs=" + renderUs +
                    '}';
        }

        /**
         * Gives each later stage as whole milliseconds after receipt, truncated by integer
         * division; for example revUs 1_000_000 and dequeueUs 1_004_900 print dequeueMs=4. A stage
         * never set stays 0 and prints as minus the receive time in ms.
         */
        public String toTrackMs() {
            return "ReceiveTimeMs=" + revUs / 1000 +
                    ", ReceiveMs=0" +
                    ", dequeueMs=" + (dequeueUs - revUs) / 1000 +
                    ", startDecodeMs=" + (startDecodeUs - revUs) / 1000+
                    ", finishDecodeMs=" + (finishDecodeUs - revUs) / 1000+
                    ", renderMs=" + (renderUs - revUs) / 1000
                    ;
        }
    }

    private CodecMonitorHelper.AverageCalculator mRenderLatencyMs;
    public CodecMonitorHelper.AverageCalculator getRenderLatencyMs() {
        return mRenderLatencyMs;
    }

    /**
     * Replaces both maps, discarding all earlier records and poc mappings.
     */
    public void init() {
        ptsMap = new ConcurrentHashMap<>();
        frameBuffer = new ConcurrentHashMap<>();

    }

    /**
     * Drops the record for the given pts, then, only while more than 16 records remain, also drops
     * every record whose pts is below it; for example with 20 records and pretusUs 500000, keys
     * under 500000 go and keys above it stay.
     */
    public void logTrackInfo(long pretusUs){
        frameBuffer.remove(pretusUs);
        if (frameBuffer.size() > 16) {
            Iterator<Map.Entry<Long, TrackerInfo>> mapIt = frameBuffer.entrySet().iterator();
            while (mapIt.hasNext()) {
                Map.Entry<Long, TrackerInfo> entry = mapIt.next();
                if (entry.getKey() < pretusUs) {
                    mapIt.remove();
                }
            }
            Log.d("FrameBuffer", "FrameBuffer.size" + frameBuffer.size());
        }
    }

    public void onFrameRev(long ptsUs, long revUs) {
        if (ENABLE){
            TrackerInfo trackerInfo = new TrackerInfo(ptsUs);
            trackerInfo.revUs = revUs;
            frameBuffer.put(ptsUs, trackerInfo);
        }
    }

    public void onCodecDeque(long ptsUs, long dequeUs) {
        if (ENABLE){
            TrackerInfo trackerInfo = frameBuffer.get(ptsUs);
            if (trackerInfo != null) {
                trackerInfo.dequeueUs = dequeUs;
            }
        }
    }

    /**
     * Stamps the decode start and remembers which pts this poc belongs to; the mapping is stored
     * even when no record exists for ptsUs.
     */
    public void onStartDecode(long poc,long ptsUs, long startDecodeUs) {
        if (ENABLE){
            TrackerInfo trackerInfo = frameBuffer.get(ptsUs);
            if (trackerInfo != null) {
                trackerInfo.startDecodeUs = startDecodeUs;
            }

            synchronized (ptsMap){
                ptsMap.put(poc,ptsUs);
            }
        }

    }

    /**
     * Returns the pts stored for this poc, or 0 when the poc was never seen, after stamping that
     * frame's finish time if its record still exists.
     */
    public long onFinishDecode(long poc,long finishDecodeUs) {
        Long aLong = 0L;
        if (ENABLE){
            synchronized (ptsMap){
                aLong = ptsMap.get(poc);
            }
            if (null != aLong){
                TrackerInfo trackerInfo = frameBuffer.get(aLong);
                if (trackerInfo != null) {
                    trackerInfo.finishDecodeUs = finishDecodeUs;
                }
            }
        }
        return aLong != null ? aLong : 0L;
    }

    public void onRender(long ptsUs, long renderUs) {
        if (ENABLE){
            TrackerInfo trackerInfo = frameBuffer.get(ptsUs);
            if (trackerInfo != null) {
                trackerInfo.renderUs = renderUs;
                if (mRenderLatencyMs != null) {
                    // Latency in ms from decode start to render, with the render time in ms as the
                    // second argument; a record with no decode start yields the full render time.
                    mRenderLatencyMs.add((renderUs - trackerInfo.startDecodeUs) / 1000,renderUs / 1000);
                }
            }
        }
    }

    public static final boolean ENABLE = true;

}
