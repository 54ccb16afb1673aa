/*
 * Counts live threads from one Thread.getAllStackTraces snapshot and writes threadNum and the
 * joined names. It also caches a formatted stack for each thread id the first time that id
 * appears.
 */
package com.alibaba.cloudgame.cgexecutor.config.monitor;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;

import java.util.HashMap;
import java.util.Map;

public class ThreadNumCollector extends BaseCollector {
    /**
     * Keyed by thread id; entries are added but never removed or refreshed, and MonitorManager
     * reads it for debug output.
     */
    public Map<Long, ThreadInfo> mCacheThreadInfo = new HashMap<>();

    @Override
    public void doCollect(HashMap<String, String> outInfo) {
        Map<Thread, StackTraceElement[]> threadList = Thread.getAllStackTraces();
        int threadNum = getThreadNum(threadList);
        // With an empty snapshot neither key is written.
        if (threadNum <= 0) {
            return;
        }
        outInfo.put("threadNum", String.valueOf(threadNum));
        // Also fills the stack cache as a side effect.
        outInfo.put("threadName", getAllThreadName(threadList));
    }

    /**
     * 获取所有线程名字
     */
    public String getAllThreadName(Map<Thread, StackTraceElement[]> mapThreadNum){
        // The separator goes before every name but the first, so main and t1 give main|||t1.
        boolean isFirst = true;
        StringBuilder sbThreadName = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : mapThreadNum.entrySet()){//遍历map
            if (!isFirst){
                sbThreadName.append("|||");
            }
            isFirst = false;
            Thread threadCur = entry.getKey();
            sbThreadName.append(threadCur.getName());
            // Only a new id gets its stack recorded, so later samples keep the first capture.
            if (!mCacheThreadInfo.containsKey(threadCur.getId())) {
                ThreadInfo threadInfo = new ThreadInfo();
                threadInfo.id = threadCur.getId();
                StackTraceElement[] elements = entry.getValue();
                mCacheThreadInfo.put(threadCur.getId(), threadInfo);

                StringBuilder builder = new StringBuilder();
                builder.append(threadCur.getId()).append("-").append(threadCur.getName()).append("\n");
                for (int i = 0; i < elements.length; i++) {
                    StackTraceElement element = elements[i];
                    // One line per frame, for example '    Foo.run(Foo.java:42)'; a missing file
                    // name prints as null.
                    builder.append("    ").append(element.getClassName()).append(".").append(element.getMethodName()).append("(").append(element.getFileName() + ":").append(element.getLineNumber() + ")").append("\n");
                }
                threadInfo.stackTraces = builder.toString();
            }
        }
        return String.valueOf(sbThreadName);
    }

    public Map<Long, ThreadInfo> getCacheThreadInfo() {
        return mCacheThreadInfo;
    }

    /**
     * 获取线程数量
     */
    public int getThreadNum(Map<Thread, StackTraceElement[]> mapThreadNum){
        if (CGThreadContext.sDebug) {
            Log.e("CGThreadContext:", "当前线程数：" + mapThreadNum.size());
        }
        return mapThreadNum.size();
    }
}
