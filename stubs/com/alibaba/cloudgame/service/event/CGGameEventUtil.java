// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.event;

import android.util.Log;

import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;

import java.util.Map;

public class CGGameEventUtil {
    private static final String TAG = "CGGameEventUtil";

    /** Passes an event to the listeners registered for bizId, if any. */
    public static void sendACGGameEventBroadcast(String bizId, String level, String type, String code, Object msg) {
        CGPaaSListenerProtocol listeners = ZennoRioService.getMultipInstanceService(bizId, CGPaaSListenerProtocol.class);
        if (listeners != null) {
            listeners.onListener("", level, type, code, msg);
        }
    }

    /** Monitoring reports go to the vendor's collector, which is not had here: they are logged. */
    public static void reportMonitorEvent(String level, String scene, String category, String type, Object data, String code,
                                          String msg, Map<String, ?> extendParams, String bizId) {
        Log.d(TAG, "monitor " + bizId + " " + level + "/" + scene + "/" + category + "/" + type + " " + code + " " + msg
                + " " + data + " " + extendParams);
    }
}
