/*
 * Samples thread count, CPU and memory on a dedicated HandlerThread and hands each sample map to
 * the listener. startMonitor creates the thread and handler and posts the first run 20 s later.
 * The runnable then reposts itself every mDelayMillis while isStart stays true. pause and resume
 * toggle that flag and clear or re-post the runnable, and stopMontor quits the thread. In debug
 * mode each sample is also appended to in-memory histories, and the whole report rewrites one
 * file.
 */
package com.alibaba.cloudgame.cgexecutor.config.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorManager {
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Interval between samples after the first one: 3000 ms unless setDelayMillis changes it, and
     * a change applies from the next repost.
     */
    private long mDelayMillis = 1000L * 3;
    private MonitorListener mMonitorListener;
    private boolean isStart;
    /**
     * Debug-only histories with one entry per sample; they are never trimmed.
     */
    private List<String> mHistoryThreadNum = new ArrayList<>();
    private List<String> mHistoryMemoryNum = new ArrayList<>();
    private List<String> mHistoryCpuNum = new ArrayList<>();
    private boolean mPause = false;

    private final Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            doSample();
            // Checked after sampling, so a pause during doSample stops the next repost.
            if (!isStart) {
                return;
            }
            if (isStart) {
                if (mHandler != null) {
                    mHandler.postDelayed(this, mDelayMillis);
                }
            }
        }
    };

    private BaseCollector mCollector;
    private ThreadNumCollector threadNumCollector = new ThreadNumCollector();

    /**
     * The chain is thread -> cpu -> memory. Because process recurses first, memory collects first
     * and thread count last, all into one map.
     */
    public MonitorManager() {
        CpuCollector cpuCollector = new CpuCollector();
        MemoryCollector memoryCollector = new MemoryCollector();
        threadNumCollector.setSuccessor(cpuCollector);
        cpuCollector.setSuccessor(memoryCollector);
        mCollector = threadNumCollector;
    }

    private void doSample() {
        try {
            HashMap<String, String> outInfo = new HashMap<>();
            // Errors from any collector, the listener or the file write are caught below, so the
            // runnable still reposts.
            mCollector.process(outInfo);
            if (mMonitorListener != null) {
                mMonitorListener.onMonitorInfo(outInfo);
            }

            if (CGThreadContext.sDebug) {
                // Added even when null, since the thread collector writes no keys for an empty
                // snapshot; the CPU value is added only when present.
                mHistoryThreadNum.add(outInfo.get("threadNum"));
                mHistoryMemoryNum.add(outInfo.get("memoryUsed"));
                String cpuApp = outInfo.get("cpuApp");
                if (!TextUtils.isEmpty(cpuApp)) {
                    mHistoryCpuNum.add(cpuApp);
                }

                StringBuilder sb = new StringBuilder();
                sb.append("---------历史信息---------").append("\n");
                sb.append("线程历史: " + mHistoryThreadNum).append("\n");
                sb.append("内存历史: " + mHistoryMemoryNum).append("\n");
                sb.append("cpu历史: " + mHistoryCpuNum).append("\n");
                sb.append("---------当前信息---------").append(outInfo).append("\n");
                sb.append("---------线程堆栈信息---------").append("\n");
                // Holds the stack captured when each thread id was first seen, not its current
                // stack.
                for (Map.Entry<Long, ThreadInfo> entry : threadNumCollector.getCacheThreadInfo().entrySet()) {
                    sb.append(entry.getValue().stackTraces).append("\n");
                }

                // Rewrites the file on each sample, since FileOutputStream here opens without
                // append.
                MonitorManager.writeToFile(sb.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 将文本内容写入文件
     */
    public static void writeToFile(String str) {

        File dir = new File(CGThreadContext.getInstance().getContext().getExternalCacheDir(), "/zennorio/logcat/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, "threadInfo.txt");
        FileOutputStream fOut = null;
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.append(str);
            osw.close();
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean isStarted() {
        return isStart;
    }

    /**
     * Needs startMonitor first, or mHandler is null; it removes every pending callback and message
     * on the handler.
     */
    public void pause() {
        isStart = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        isStart = true;
        mHandler.postDelayed(mWorkRunnable, 1000L * 20);
    }

    public MonitorManager setDelayMillis(long millis) {
        mDelayMillis = millis;
        return this;
    }

    public MonitorManager setMonitorListener(MonitorListener listener) {
        mMonitorListener = listener;
        return this;
    }

    public void startMonitor() {
        // Reuses the live thread and handler; a new one is made on the first call or after
        // stopMontor.
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("CGThreadMonitor");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        isStart = true;
        mHandler.postDelayed(mWorkRunnable, 1000L * 20);
    }

    public void stopMontor() {
        isStart = false;
        // Quitting the looper drops pending runs; clearing the field makes the next startMonitor
        // build a new thread and handler.
        mHandlerThread.quit();
        mHandlerThread = null;
    }
}
