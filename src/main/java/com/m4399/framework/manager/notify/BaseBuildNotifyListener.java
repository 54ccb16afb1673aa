package com.m4399.framework.manager.notify;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

/**
 * 通知栏创建/编辑时，消息通知构造器的回调接口
 */

public abstract class BaseBuildNotifyListener {
    /**
     * Set once in the constructor and never changed, so every onBuild call on this listener pairs
     * with the same notification id.
     */
    private int mNotificationId;
    /**
     * @param notificationId notify id
     */
    public BaseBuildNotifyListener(int notificationId) {
        mNotificationId = notificationId;
    }

    /**
     * 当前NotificationCompat.Builder create/edit的回调
     * @param builder notify builder
     * @return a notification instance
     */
    public abstract Notification onBuild(NotificationCompat.Builder builder);

    public int getNotificationId() {
        return mNotificationId;
    }
}
