/*
 * Looks up the current queue size for each region entry off the main thread and hands the results
 * back on the main thread. requestQueueInfo runs on SingleThreadPool's executor and calls
 * ZennoRioHelper.syncGameQueueInfo once per entry, in list order, with the entry's type and id. It
 * writes each number into that same entry, then posts the collected list to the callback through a
 * main-looper Handler.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import android.os.Handler;
import android.os.Looper;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.threadpool.SingleThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类主要用来获取各个地区的排队人数
 */
public class CloudQueueInfoHelper {

    private static volatile CloudQueueInfoHelper instance;

    public static CloudQueueInfoHelper getInstance() {
        if (instance == null) {
            synchronized (CloudQueueInfoHelper.class) {
                if (instance == null) {
                    instance = new CloudQueueInfoHelper();
                }
            }
        }
        return instance;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public interface QueueCallBack {
        void onSuccess(List<RegionalEntity> entities);
    }

    public void requestQueueInfo(List<RegionalEntity> entities, QueueCallBack queueCallBack) {
        SingleThreadPool.get().getPool().execute(() -> {
            // The result list holds the caller's own entries, updated in place and in their
            // original order; an empty input still produces one onSuccess call with an empty list.
            List<RegionalEntity> data = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                RegionalEntity item = entities.get(i);
                int queueNum = ZennoRioHelper.getInstance().syncGameQueueInfo(item.getType(), item.getId());
                LogUtils.i("queue " + queueNum + " id " + item.getId() + "  name " + item.getName() + " type :" + item.getType());
                item.setQueueNum(queueNum);
                data.add(item);
            }

            handler.post(() -> queueCallBack.onSuccess(data));

        });

    }


}
