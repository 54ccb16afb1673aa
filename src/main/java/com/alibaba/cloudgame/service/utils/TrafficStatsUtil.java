/*
 * Attributes network traffic from the current thread to another uid, and tags a file descriptor,
 * for Android traffic accounting. On Android P and later it calls the public TrafficStats thread
 * methods. On earlier versions it looks up the same operations on NetworkManagementSocketTagger by
 * reflection and treats any failure as a false result. A static field stores a uid for other code
 * to read back, but the set methods take their uid as an argument and do not consult that field.
 */
package com.alibaba.cloudgame.service.utils;

import android.net.TrafficStats;
import android.os.Build;

import com.alibaba.cloudgame.base.utils.LogUtil;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TrafficStatsUtil {

    /**
     * uid，用于流量统计
     */
    private static int mTrafficStatsUid = 0;

    /**
     * Resets the calling thread's uid and tag attribution. Before P, both reflective setters
     * receive -1, and any reflection failure, such as a missing class or method, makes the method
     * return false. On P and later the calls sit outside the try, so it returns true unless the
     * platform throws.
     */
    public static boolean clearTrafficStats() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TrafficStats.clearThreadStatsUid();
                TrafficStats.clearThreadStatsTag();
                return true;
            } else {
            try {
                final Class<?> tagger = Class.forName("com.android.server.NetworkManagementSocketTagger");
                final Method setThreadSocketStatsUid = tagger.getMethod("setThreadSocketStatsUid", int.class);
                setThreadSocketStatsUid.invoke(null, -1);
                final Method setThreadSocketStatsTag = tagger.getMethod("setThreadSocketStatsTag", int.class);
                setThreadSocketStatsTag.invoke(null, -1);
                return true;
            } catch (final Exception ignored) {
            }
            return false;

        }

    }

    public static int getTrafficStatsUid() {
        return mTrafficStatsUid;
    }

    /**
     * Returns false for uid 0 without changing anything, which matches the static field's initial
     * value. Otherwise it sets the thread's uid and then the fixed tag. On P and later it returns
     * true directly; earlier versions return true only when both reflective calls succeed. The uid
     * is logged before the zero check.
     */
    public static boolean setTrafficStats(int uid) {
        LogUtil.e("TrafficStatsUtil","setTrafficStats uid :"+uid);
        // This fixed tag goes with every uid that this overload sets; callers who need a different
        // tag use the two-argument overload.
        int tagIgnoreAll =  0x0FFFFF01;
        if(uid == 0){
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TrafficStats.setThreadStatsUid(uid);
            TrafficStats.setThreadStatsTag(tagIgnoreAll);
            return true;
        } else {
            try {
                final Class<?> tagger = Class.forName("com.android.server.NetworkManagementSocketTagger");
                final Method setThreadSocketStatsUid = tagger.getMethod("setThreadSocketStatsUid", int.class);
                setThreadSocketStatsUid.invoke(null, uid);
                final Method setThreadSocketStatsTag = tagger.getMethod("setThreadSocketStatsTag", int.class);
                setThreadSocketStatsTag.invoke(null, tagIgnoreAll);
                return true;
            } catch (final Exception e) {
                LogUtil.e("TrafficStatsUtil","setTrafficStats Exception :"+e.getMessage());

            }
        }
        return false;
    }

    /**
     * Works like the one-argument version but with the caller's tag, and here the uid is logged
     * only on P and later. Example: setTrafficStats(10050, 7) on P sets uid 10050 and tag 7 and
     * returns true, while setTrafficStats(0, 7) returns false.
     */
    public static boolean setTrafficStats(int uid,int tag) {
        if(uid == 0){
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogUtil.e("TrafficStatsUtil","setTrafficStats uid :"+uid);

            TrafficStats.setThreadStatsUid(uid);
            TrafficStats.setThreadStatsTag(tag);
            return true;
        } else {
            try {
                final Class<?> tagger = Class.forName("com.android.server.NetworkManagementSocketTagger");
                final Method setThreadSocketStatsUid = tagger.getMethod("setThreadSocketStatsUid", int.class);
                setThreadSocketStatsUid.invoke(null, uid);
                final Method setThreadSocketStatsTag = tagger.getMethod("setThreadSocketStatsTag", int.class);
                setThreadSocketStatsTag.invoke(null, tag);
                return true;
            } catch (final Exception e) {
                LogUtil.e("TrafficStatsUtil","setTrafficStats Exception :"+e.getMessage());

            }
        }
        return false;
    }

    /**
     * Builds a new FileDescriptor, sets its internal int to the given value through the hidden
     * setInt$ method, and tags it. On P and later this uses TrafficStats.tagFileDescriptor; before
     * P it reads the static tagger from NetworkManagementSocketTagger and calls its tag method.
     * Every exception, including a missing hidden method, is swallowed and gives false.
     */
    public static boolean startTag(int uid) {
        try {
            final FileDescriptor fileDescriptor = new FileDescriptor();
            final Class<?> innerClazz = fileDescriptor.getClass();
            final Method setIntMethod = innerClazz.getMethod("setInt$", int.class);
            setIntMethod.setAccessible(true);
            setIntMethod.invoke(fileDescriptor, uid);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TrafficStats.tagFileDescriptor(fileDescriptor);
            } else {
                final Class<?> taggerClazz = Class.forName("com.android.server.NetworkManagementSocketTagger");
                final Field taggerField = taggerClazz.getField("tagger");
                taggerField.setAccessible(true);
                final Object tagger = taggerField.get(null);
                final Method tagSocketMethod = tagger.getClass().getMethod("tag", FileDescriptor.class);
                tagSocketMethod.setAccessible(true);
                tagSocketMethod.invoke(tagger, fileDescriptor);
            }
            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    /**
     * Only stores the uid for getTrafficStatsUid; nothing is applied to any thread until a caller
     * passes the value to setTrafficStats.
     */
    public static void setTrafficStatsUid(int uid) {
        mTrafficStatsUid = uid;
    }

}
