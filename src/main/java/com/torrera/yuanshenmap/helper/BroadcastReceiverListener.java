package com.torrera.yuanshenmap.helper;

import android.content.Context;
import android.content.Intent;

/**
 * 系统广播监听
 */
public interface BroadcastReceiverListener {
    /**
     * 广播接收
     */
    void onReceive(Context context, Intent intent);
}
