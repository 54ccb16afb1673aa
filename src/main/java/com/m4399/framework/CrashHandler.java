/*
 * Installs a default uncaught-exception handler that logs the throwable, records a crash in a file
 * when it happens within 20 seconds of the recorded startup time, and then kills the process. The
 * record is a comma-separated list in /data/data/<package>/crash_time, kept by CrashTimeRecorder.
 * checkCrashRateOnStartUp must run at launch with isStartUp true: it creates the recorder and sets
 * the startup time, and crashes are only recorded after that. When the record holds 3 or 4 entries
 * at launch, it hands a repair level to the clear-cache listener.
 * clearCrashTimeRecordOnCompleStart empties the record 10 seconds after a successful start, so
 * counting begins again.
 */
package com.m4399.framework;

import android.util.Log;

import com.m4399.framework.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * 捕获全局未处理异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    /**
     * Created lazily on first getInstance call, with no locking.
     */
    private static CrashHandler sInstance;
    private CrashTimeRecorder mRecorder;
    /**
     * Stays 0 until a startup check runs, so crash time minus startup exceeds 20 seconds and no
     * crash is recorded.
     */
    private long mStartupTime;

    /**
     * Level 1 is sent when the record holds 4 entries at launch; level 2 is sent when it holds 3.
     */
    public final static int CRASH_LEVEL_NORMAL = 0;
    public final static int CRASH_LEVEL_ONE = 1;
    public final static int CRASH_LEVEL_TWO = 2;

    /** 保证只有一个 CrashHandler 实例 */
    private CrashHandler() {}

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    /**
     * 初始化，设置该CrashHandler为程序的默认处理器
     */
    public void init() {
        // Skips re-registration when already installed; an earlier default handler is replaced,
        // not called.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        Timber.e(ex, "", new Object[0]);

        if (mRecorder != null) {
            // No record is written unless checkCrashRateOnStartUp or the delayed clear has created
            // the recorder.
            mRecorder.checkIsCrashOnStartUp(mStartupTime, ex);
        }

        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 启动期间发生闪退时的回调
     */
    public interface OnStartUpCrashListener {
        /**
         * @param message 启动期间的错误堆栈信息
         * @param repaireCrashLevel  修复闪退等级
         * @param crashTimestamp 闪退时间
         */
        void onCrash(String message, int repaireCrashLevel, long crashTimestamp);
    }

    /**
     * Invoked by repairCrash with the level; calling it is the only repair step that repair
     * performs.
     */
    public interface OnClearCacheListener {
        /**
         *
         * @param repaireCrashLevel 清除缓存之后的闪退修复等级
         */
        void onClear(int repaireCrashLevel);
    }

    /**
     * @param packageName 包名
     * @param onClearCacheListener 清除缓存监听
     * @param onStartUpCrashListener 闪退结构信息回调事件
     * @param isStartUp true 为在启动期间
     * @return 返回true 表示经过计算闪退超过容忍率,需要显示解决闪退。
     */
    public boolean checkCrashRateOnStartUp(String packageName, OnClearCacheListener onClearCacheListener,
                                           OnStartUpCrashListener onStartUpCrashListener, boolean isStartUp) {
        if (mRecorder == null) {
            mRecorder = new CrashTimeRecorder(packageName);
        } else {
            // On later calls the file is re-read, so both lists reflect what is stored on disk
            // now.
            mRecorder.getNewestCrashTimes();
        }

        mRecorder.setOnClearCacheListener(onClearCacheListener);
        mRecorder.setOnStartUpCrashListener(onStartUpCrashListener);
        if (isStartUp) {
            mStartupTime = System.currentTimeMillis();

            // Must come before the check, which counts the snapshot read above and not this
            // append.
            mRecorder.storeStartUpTimeIfExistCrash(mStartupTime);
            // True only when the record holds 3 or 4 entries and the listener does not throw.
            return mRecorder.checkAndClearData();
        }

        // Without startup the listeners are still replaced, but the startup time and the file stay
        // as they are.
        return false;
    }

    /**
     * 在完全启动成功十秒后，则清除闪退记录信息，让app重头开始积累闪退跟踪记录
     *
     * @param packageName 包名
     */
    public void clearCrashTimeRecordOnCompleStart(final String packageName) {
        // Emits once after 10 seconds; observeOn makes the callback run on the io scheduler.
        Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mRecorder == null) {
                            mRecorder = new CrashTimeRecorder(packageName);
                        } else {
                            // Re-reads the file first, so the clear writes an empty list over the
                            // current contents.
                            mRecorder.getNewestCrashTimes();
                        }
                        Timber.d("定时十秒后清除闪退数据");
                        mRecorder.clearCrashTimeRecord();
                    }
                });
    }

    /**
     * Does nothing before a recorder exists; anything the listener throws is logged and not
     * rethrown.
     */
    public void tryRepairCrash(int repaireCrashLevel) {
        if (mRecorder != null) {
            try {
                mRecorder.repairCrash(repaireCrashLevel);
            } catch (Exception e) {
                Timber.e(e, "修复闪退失败（闪退等级：%d）", repaireCrashLevel);
            }
        }
    }

    /**
     * 闪退记录跟踪器
     */
    private static class CrashTimeRecorder {
        /**
         * 应用数据目录
         */
        private File mCacheDataDirFile;
        /**
         * 闪退时间记录文件名
         */
        private File mCrashTimesFile;

        /**
         * Name of the record file inside the package data directory.
         */
        private static final String CRASH_TIME_FILE_NAME = "crash_time";

        /**
         * 不可变的闪退时间记录数
         */
        private ArrayList<String> mImmutableCrashTimes;
        /**
         * 可变的闪退时间记录数
         */
        private ArrayList<String> mMmutableCrashTimes;

        // 异常事件监听器
        private OnClearCacheListener mOnClearCacheListener;
        /**
         * Both listeners are replaced on every checkCrashRateOnStartUp call and may be null.
         */
        private OnStartUpCrashListener mOnStartUpCrashListener;

        public CrashTimeRecorder(String packageName) {
            // For package "com.example.app" this gives "/data/data/com.example.app", and the
            // record is "/data/data/com.example.app/crash_time".
            String path = String.format("/data/data/%s", packageName);
            mCacheDataDirFile = new File(path);
            String fileName =String.format("%s/%s", path, CRASH_TIME_FILE_NAME);
            mCrashTimesFile = new File(fileName);

            getNewestCrashTimes();
        }

        /**
         * 获取最新的闪退时间记录数
         */
        private void getNewestCrashTimes() {
            // The snapshot taken at load; when the file is missing, an empty one is written so a
            // record now exists.
            mImmutableCrashTimes = readCrashTimes();
            if (mImmutableCrashTimes == null) {
                mImmutableCrashTimes = new ArrayList<>();
                storeCrashTimes(mImmutableCrashTimes);
            }

            // A separate copy, so entries appended during this run do not change the size that
            // checkAndClearData counts.
            mMmutableCrashTimes = new ArrayList<>(mImmutableCrashTimes);
        }

        /**
         * 读取闪退时间列表
         *
         * @return 闪退时间列表（如果缓存列表不存在，返回null，如果列表文件存在但是列表为空，则会返回长度为0的列表）
         */
        private ArrayList<String> readCrashTimes() {
            if (!mCrashTimesFile.exists()) {
                return null;
            }

            ArrayList<String> list = new ArrayList<String>();
            String content = FileUtils.readFile(mCrashTimesFile.getAbsolutePath());
            // The guard matters because splitting "" yields one empty element; an empty file gives
            // a size-0 list.
            if (content != null && !"".equals(content)) {
                Timber.d("读取闪退时间列表：%s", content);
                // For example, "CRASH100,STARTUP200" becomes two entries.
                String[] temp = content.split(",");
                for (int i = 0; i < temp.length; i++) {
                    list.add(temp[i]);
                }
            }
            return list;
        }

        /**
         * 保存闪退记录
         *
         * @param list 存储的目标闪退记录
         */
        private void storeCrashTimes(ArrayList<String> list) {
            try {
                StringBuilder sb = new StringBuilder();
                // Joins entries with commas and no trailing separator, matching the split in
                // readCrashTimes.
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i));
                    if (i < list.size() - 1) {
                        sb.append(",");
                    }
                }
                FileUtils.writeToFile(mCrashTimesFile, sb.toString(), false);
                Timber.d("保存闪退时间列表：%s", sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e(e, "保存闪退时间失败");
            }
        }

        /**
         * 存储启动时间，只有存在一条闪退记录时才存储，这样可以通过启动时间判断是否真的闪退了
         */
        private void storeStartUpTimeIfExistCrash(long startupTime) {
            // One entry means the previous launch crashed; the added STARTUP marker gives the next
            // crash a second entry, so two consecutive crashes reach size 3.
            if (mImmutableCrashTimes.size() == 1) {
                mMmutableCrashTimes.add("STARTUP" + startupTime);
                storeCrashTimes(mMmutableCrashTimes);
            }
        }

        private boolean checkAndClearData() {
            Timber.d("mImmutableCrashTimes=%s", mImmutableCrashTimes);
            Timber.d("mMmutableCrashTimes=%s", mMmutableCrashTimes);

            // For example, [CRASH, STARTUP, CRASH, CRASH] after three startup crashes; the record
            // is emptied before repair so the next launch starts from zero.
            if (mImmutableCrashTimes.size() == 4) {
                Timber.i("APP存在连续3次闪退，在第4次启动时候，需要执行特殊逻辑以尝试修复闪退（闪退等级1）");
                clearCrashTimeRecord();

                try {
                    repairCrash(CRASH_LEVEL_ONE);
                    return true;
                } catch (Exception e) {
                    Timber.e(e, "修复闪退失败（闪退等级：%d）", CRASH_LEVEL_ONE);
                }
            } else if (mImmutableCrashTimes.size() == 3) {
                Timber.i("APP存在连续2次闪退，在第3次启动时候，需要执行特殊逻辑以尝试修复闪退（闪退等级2）");
                try {
                    repairCrash(CRASH_LEVEL_TWO);
                    return true;
                } catch (Exception e) {
                    Timber.e(e, "修复闪退失败（闪退等级：%d）", CRASH_LEVEL_TWO);
                }
            }
            // Also reached when the listener throws during repair.
            return false;
        }

        /**
         * 判断在启动期间是否发生了闪退
         */
        private void checkIsCrashOnStartUp(long startupTime, Throwable e) {
            long crashTime = System.currentTimeMillis();
            // Startup at T and a crash at T+15000 is recorded; a crash at T+25000 is ignored.
            if ((crashTime - startupTime) <= 20000) { //20秒算法，发生闪退时间如果在启动后开始20秒之内则判断是在启动时就出现闪退了
                mMmutableCrashTimes.add("CRASH" + crashTime);
                storeCrashTimes(mMmutableCrashTimes);

                if (mOnStartUpCrashListener != null) {
                    String crashDetail = Log.getStackTraceString(e);
                    // Level is the list size minus one, raised to 1 for a single entry: [CRASH]
                    // gives 1, [CRASH, STARTUP, CRASH] gives 2.
                    mOnStartUpCrashListener.onCrash(crashDetail, mMmutableCrashTimes.size() - 1 == 0 ? 1 : mMmutableCrashTimes.size() - 1, crashTime);
                }
            }
        }

        private void clearCrashTimeRecord() {
            // Only the working list is emptied; the snapshot keeps its loaded size until the next
            // getNewestCrashTimes.
            mMmutableCrashTimes.clear();
            storeCrashTimes(mMmutableCrashTimes);
        }

        /**
         * Throws only what the listener throws; with no listener it just logs.
         */
        private void repairCrash(int crashLevel) throws Exception {
            // 清除缓存
            Timber.i("开始修复闪退");
            if (mOnClearCacheListener != null) {
                mOnClearCacheListener.onClear(crashLevel);
            }
        }

        public void setOnClearCacheListener(OnClearCacheListener listener) {
            mOnClearCacheListener = listener;
        }

        public void setOnStartUpCrashListener(OnStartUpCrashListener listener) {
            mOnStartUpCrashListener = listener;
        }
    }
}
