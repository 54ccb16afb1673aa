/*
 * Serves an in-memory cache through the SessionRegistry singleton. Stores, removals and lookups by
 * id map onto putSession, removeSession and getSession, and onEvent hands every session to the
 * given callback.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;

import java.util.Set;

public class MemoryCacheAdapter implements SessionListener, MessageHandler {
    @Override
    public void onEvent(SessionsCallback listener) {
        SessionRegistry cache = SessionRegistry.getInstance();
        if (listener != null) {
            listener.onSessions(cache.getSessions());
        }
    }

    @Override
    public void onMessage(String id) {
        SessionRegistry.getInstance().removeSession(id);
        CGLog.i("Memory Remove " + id);
    }

    @Override
    public void onMessageWithPayload(String id, SrModelEntity payload) {
        SessionRegistry.getInstance().putSession(id, payload);
        CGLog.i("Memory Save " + id + ": " + payload);
    }

    @Override
    public void onMessage(String id, LoadCallback callback) {
        // A null callback skips the lookup entirely.
        if (callback == null) {
            return;
        }
        SrModelEntity result = SessionRegistry.getInstance().getSession(id);
        // Lookups always report the Memory source level, whatever getSession returns.
        callback.onLoaded(result, DataSourceLevel.Memory);
    }


    @Override
    public void onTagsChanged(Set<String> keys) {
        if (keys == null) {
            return;
        }

        // Each key goes through onMessage(String), so every removal is also logged.
        for (String key : keys) {
            onMessage(key);
        }
    }
}
