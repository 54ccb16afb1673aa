/*
 * Offers two registries: one global map from class name to service implementation, and
 * per-business-id registries delegated to ACGProtocolManager. Global entries live in a plain
 * HashMap guarded by synchronizing on that map. Lookups and removals test containsKey before
 * taking the lock.
 */
package com.alibaba.cloudgame.service;

import java.util.HashMap;
import java.util.Set;

public class ZennoRioService {

    /**
     * key mProtocolName
     */
    private final HashMap<String, Object> mServices = new HashMap<String, Object>(12);

    private static final ZennoRioService S_INSTANCE = new ZennoRioService();

    public static Set<String> getAllBizIds() {
        return ACGProtocolManager.getAllBizIds();
    }

    /**
     * ConcurrentHashMap keys are not kept in insertion order, so "first" is whichever id the
     * iterator yields; with no ids it returns an empty string.
     */
    public static String getFirstBizId() {
        Set<String> bizIds = ACGProtocolManager.getAllBizIds();

        if (bizIds != null && !bizIds.isEmpty()) {
            return bizIds.iterator().next();
        }

        return "";

    }

    /**
     * Asking for an unknown bizId creates and stores an empty registry, which then shows up in
     * getAllBizIds.
     */
    public static <T> T getMultipInstanceService(String bizId, Class<T> protocol) {
        return ACGProtocolManager.getInstance(bizId).getProtocol(protocol);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service != null) {
            String serviceName = service.getName();
            if (S_INSTANCE.mServices.containsKey(serviceName)) {
                synchronized (S_INSTANCE.mServices) {
                    return (T) S_INSTANCE.mServices.get(serviceName);
                }
            }
        }
        return null;
    }

    /**
     * Returns true even when protocol is null and nothing was stored.
     */
    public static boolean registerMultipInstanceService(String bizId, Class protocol, Object implement) {
        ACGProtocolManager manager = ACGProtocolManager.getInstance(bizId);
        manager.registerProtocol(protocol, implement);
        return true;
    }

    public static <T> boolean registerService(Class<T> service, Object implement) {
        if (service != null) {
            synchronized (S_INSTANCE.mServices) {
                S_INSTANCE.mServices.put(service.getName(), implement);
                return true;
            }
        }
        return false;
    }

    /**
     * Like lookup, this creates a registry for a bizId that had none.
     */
    public static void unRegisterMultipInstanceService(String bizId, Class protocol) {
        ACGProtocolManager manager = ACGProtocolManager.getInstance(bizId);
        manager.unRegisterProtocol(protocol);
    }

    public static <T> void unRegisterService(Class<T> service) {
        if (service != null) {
            String serviceName = service.getName();
            if (S_INSTANCE.mServices.size() > 0 && S_INSTANCE.mServices.containsKey(serviceName)) {
                synchronized (S_INSTANCE.mServices) {
                    S_INSTANCE.mServices.remove(serviceName);
                }
            }
        }
    }
}
