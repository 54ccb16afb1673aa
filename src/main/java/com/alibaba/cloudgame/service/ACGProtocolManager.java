/*
 * Keeps one registry of protocol implementations per business id, creating each registry on first
 * request and never removing it. Implementations are keyed by the protocol class's fully qualified
 * name. Each class therefore maps to at most one implementation per id, and a later registration
 * replaces the earlier one.
 */
package com.alibaba.cloudgame.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.service.event.CGGameEventUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ACGProtocolManager {

    private static final String TAG = "ACGProtocolManager";
    // key biz id
    private static final Map<String, ACGProtocolManager> S_INTANCE_MAP_WITH_BIZ_ID = new ConcurrentHashMap<>(5);

    /**
     * key mProtocolName
     */
    private final Map<String, Object> mProtocolMap = new ConcurrentHashMap<String, Object>(12);

    private ACGProtocolManager() {
    }

    /**
     * Returns the ConcurrentHashMap's live key view, so it reflects ids added later, and removing
     * from it removes that id's registry.
     */
    public static Set<String> getAllBizIds() {
        return S_INTANCE_MAP_WITH_BIZ_ID.keySet();
    }

    public static ACGProtocolManager getInstance(String bizId) {
        // An empty bizId is only reported as a monitor event and lookup continues, so "" gets its
        // own registry. A null bizId then throws NullPointerException from the ConcurrentHashMap.
        if (TextUtils.isEmpty(bizId)) {
            HashMap<String, String> hashMap = new HashMap<>(2);
            hashMap.put("stackTraceString", Log.getStackTraceString(new Throwable()));
            CGGameEventUtil.reportMonitorEvent("10","shedule","bizIdError","bizIdEmpty", hashMap,null,"bizId 为空",null, ZennoRioService.getFirstBizId());
        }

        if (S_INTANCE_MAP_WITH_BIZ_ID.containsKey(bizId)) {
            ACGProtocolManager manager = S_INTANCE_MAP_WITH_BIZ_ID.get(bizId);
            return manager;
        }
        // The lock plus the second lookup make two threads asking for a new id at once end up with
        // the same instance.
        synchronized (S_INTANCE_MAP_WITH_BIZ_ID) {
            ACGProtocolManager existing = S_INTANCE_MAP_WITH_BIZ_ID.get(bizId);
            if (existing != null) {
                return existing;
            }
            ACGProtocolManager manager = new ACGProtocolManager();
            S_INTANCE_MAP_WITH_BIZ_ID.put(bizId, manager);
            return manager;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getProtocol(Class<T> protocol) {
        // Returns null for a null class or one that was never registered.
        if (protocol != null) {
            String protocolName = protocol.getName();
            synchronized (mProtocolMap) {
                if (mProtocolMap.containsKey(protocolName)) {
                    return (T) mProtocolMap.get(protocolName);
                }
            }
        }
        return null;
    }

    public <T> boolean registerProtocol(Class<T> protocol, Object implement) {
        if (protocol != null) {
            synchronized (mProtocolMap) {
                // The ConcurrentHashMap rejects a null implement with NullPointerException.
                mProtocolMap.put(protocol.getName(), implement);
                return true;
            }
        }
        return false;
    }

    public <T> void unRegisterProtocol(Class<T> protocol) {
        if (protocol != null) {
            String protocolName = protocol.getName();
            synchronized (mProtocolMap) {
                if (mProtocolMap.size() > 0 && mProtocolMap.containsKey(protocolName)) {
                    mProtocolMap.remove(protocolName);
                }
            }
        }
    }
}
