/*
 * Keeps a list of package names queued for uninstall. add ignores names already queued.
 * tryUnInstallAPK uninstalls a queued name through KWGameManager only if it is still installed,
 * then dequeues it. clear dequeues a name without uninstalling it. The list is a plain ArrayList
 * shared by every caller of the singleton.
 */
package com.ixvozo.kwgame.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UninstallQueueManger {

    private static volatile UninstallQueueManger uninstallQueueManger;

    private UninstallQueueManger() {

    }

    public static UninstallQueueManger getInstance() {
        if (uninstallQueueManger == null) {

            synchronized (UninstallQueueManger.class) {
                if (uninstallQueueManger == null) {
                    uninstallQueueManger = new UninstallQueueManger();
                }
            }
        }
        return uninstallQueueManger;
    }

    private List<String> unInstallList = new ArrayList<String>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private int delay = 1000;

    /**
     * A name that is not queued is ignored. A queued name that is no longer installed stays in the
     * queue for a later call.
     */
    public void tryUnInstallAPK(String packageName) {
        for (int i = 0; i < unInstallList.size(); i++) {
            String p = unInstallList.get(i);
            if (p.equals(packageName)) {
                // 判断是否安装
                boolean isInstall = KWGameManager.getInstance().isInstall(p);
                LogUtils.i("VirtualService", "是否已经安装:" + isInstall + " 包:" + p);
                if (isInstall) {
                    unInstallApk(KWGameManager.getInstance().getApplication(), p);
                }
            }
        }
    }

    /**
     * Removes the name from the queue after the uninstall call returns; remove(Object) drops the
     * first match and does nothing if the name is absent.
     */
    public void unInstallApk(final Context context, final String packageName) {

        KWGameManager.getInstance().uninstallKWGame(context, packageName);
        LogUtils.i("VirtualService", "队列卸载游戏成功:" + packageName);

        unInstallList.remove(packageName);
    }


    public void add(String packageName) {
        if (isUnInstallIsAdd(packageName)) {
            return;
        }
        unInstallList.add(packageName);
        LogUtils.i("VirtualService", "加入卸载队列:" + packageName);
    }

    /**
     * Scans the whole list with equals; add relies on it to keep each name at most once.
     */
    private boolean isUnInstallIsAdd(String packageName) {
        boolean isAdd = false;
        for (int i = 0; i < unInstallList.size(); i++) {
            String p = unInstallList.get(i);
            if (p.equals(packageName)) {
                isAdd = true;
            }
        }
        return isAdd;
    }

    public boolean isInQueue(String packageName) {
        boolean isAdd = false;
        for (int i = 0; i < unInstallList.size(); i++) {
            String p = unInstallList.get(i);
            if (p.equals(packageName)) {
                isAdd = true;
            }
        }
        return isAdd;
    }

    public void clear(String packageName) {
        unInstallList.remove(packageName);
    }


}
