/*
 * Measures this app's network traffic as received plus sent bytes, as TrafficStats reports them
 * for the app's uid, and stores snapshots in Config under caller-chosen keys. setAppTrafficList
 * writes a snapshot and appends a text log entry, getTrafficGap formats the difference between two
 * stored snapshots, clear zeroes one, and timeingTraffic takes a snapshot after a delay and toasts
 * a gap. A gap is only meaningful once both keys have been written in order.
 */
package com.m4399.framework.utils;

import android.net.TrafficStats;
import android.text.format.Formatter;
import android.widget.Toast;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.config.Config;
import com.m4399.framework.config.ISysConfigKey;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.manager.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * 应用流量统计工具，流量消耗取接收和发送量的总和，单位是byte
 */
public class AppTrafficUtils {


    /**
     * log文件
     */
    private static final String TRAFFIC_LOG_PATH = StorageManager.getAppPath() + "/apptraffic/traffic.log";

    /**
     * 将当前应用的网络流量写入到配置文件中
     *
     * @param key 实例SysConfigKey保存总量
     */
    public static void setAppTrafficList(ISysConfigKey key) {
        // 应用总共接收到了多少字节，单位：byte
        final int uid = BaseApplication.getApplication()
                .getApplicationInfo().uid;
        final long receiveTraffic = TrafficStats.getUidRxBytes(uid);
        // 应用总共发送了多少字节，单位：byte
        final long transitTraffic = TrafficStats.getUidTxBytes(uid);
        // 如果返回值为TrafficStats.UNSUPPORTED,表示不支持此功能
        if (receiveTraffic == TrafficStats.UNSUPPORTED) {
            Timber.w("不支持接收流量统计");
        }
        if (transitTraffic == TrafficStats.UNSUPPORTED) {
            Timber.w("不支持发送流量统计");
        }
        final long totalTraffic;
        // UNSUPPORTED is negative, so an unsupported counter also stores 0 and skips the log.
        if (receiveTraffic < 0 || transitTraffic < 0) {
            //如果返回值小于0，则有可能是报错了
            Config.setValue(key, 0L);
        } else {
            totalTraffic = receiveTraffic + transitTraffic;
            //将当前时刻的总流量保存到配置文件中
            Config.setValue(key, totalTraffic);
            // 生成log
            final String log = DateUtils.getFormateDateString(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss")
                    + "    " + key.getKey()
                    + "\n    receive:" + receiveTraffic + " bytes"
                    + "\n    transmit:" + transitTraffic + " bytes"
                    + "\n    total:" + totalTraffic + " bytes\n\n";
            try {
                // Appends to the shared log file; write failures are only printed, and the Config
                // value stays saved.
                FileUtils.writeToFile(new File(TRAFFIC_LOG_PATH), log, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取两个位点的流量差值
     *
     * @param start SysConfigKey 实例存储点
     * @param stop  SysConfigKey 实例存储点
     * @return String
     */
    public static String getTrafficGap(SysConfigKey start, SysConfigKey stop) {
        // Unboxes the stored values as Long, so both keys must hold Long values; e.g. start
        // 1,000,000 and stop 3,500,000 give 2,500,000 bytes, formatted as a human-readable size.
        long startPoint = (Long) Config.getValue(start);
        long stopPoint = (Long) Config.getValue(stop);
        return Formatter.formatFileSize(BaseApplication.getApplication(), (stopPoint - startPoint));
    }

    /**
     * 重置该位点的值
     *
     * @param key SysConfigKey 实例
     */
    public static void clear(SysConfigKey key) {
        Config.setValue(key, 0L);
    }

    /**
     * 记录n s 的应用消耗流量;
     *
     * @param second    秒
     * @param start     起始点
     * @param stop      结束点
     */
    public static void timeingTraffic(final SysConfigKey start, final SysConfigKey stop,final int second) {
        // The timer fires once on the main thread, which Toast needs; the snapshot always goes to
        // TRAFFIC_LOAD_RECOMMEND, and the toast shows the gap between start and stop as they stand
        // at that moment.
        Observable.timer(second, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
            @Override
            public Object call(Long aLong) {
                AppTrafficUtils.setAppTrafficList(SysConfigKey.TRAFFIC_LOAD_RECOMMEND);
                Toast.makeText(BaseApplication.getApplication(),"启动"+second+"s 消耗流量"+AppTrafficUtils.getTrafficGap(start,stop),Toast.LENGTH_SHORT).show();
                return null;
            }
        }).subscribe();
    }
}
