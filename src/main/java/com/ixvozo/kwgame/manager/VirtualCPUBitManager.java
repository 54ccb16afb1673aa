package com.ixvozo.kwgame.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrera.lib.utils.SPUtils;
import com.ixvozo.kwgame.entity.FastGameSupportBitEntity;
import com.ixvozo.kwgame.process.ipc.Singleton;

import java.util.HashMap;

/**
 * Caches, per package name, a FastGameSupportBitEntity built from two ints. The cache lives in a
 * HashMap mirrored as one JSON string in SPUtils under a fixed key. The constructor loads the map
 * once; after that every add or remove rewrites the whole JSON. get returns the single instance
 * that Singleton creates on first use.
 */
public class VirtualCPUBitManager {

    private static final String VIRTUAL_CPU_BIT_CACHE = "virtual_cpu_bit_tool";

    private static final int BIT_32 = 1;
    private static final int BIT_64 = 2;
    private static final int BIT_32_64 = 3;

    private HashMap<String, FastGameSupportBitEntity> map;

    private static final Singleton<VirtualCPUBitManager> sService = new Singleton<VirtualCPUBitManager>() {
        @Override
        protected VirtualCPUBitManager create() {
            return new VirtualCPUBitManager();
        }
    };

    private void saveJson(String json) {
        SPUtils.setString(VIRTUAL_CPU_BIT_CACHE, json);
    }

    private String getJson() {
        return SPUtils.getString(VIRTUAL_CPU_BIT_CACHE, "");
    }

    private VirtualCPUBitManager() {
        map = getCacheMap(getJson());
    }

    public static VirtualCPUBitManager get() {
        return sService.get();
    }


    /**
     * Reads the in-memory map only; returns null for a package that was never added or has been
     * removed.
     */
    public FastGameSupportBitEntity getSupportBit(String packageName) {
        return map.get(packageName);
    }

    public void removeCPUBit(String packageName) {
        synchronized (this) {
            map.remove(packageName);
            saveToJson();
        }
    }

    /**
     * Replaces any earlier entry for the same package; the entity is built outside the lock, and
     * only the map update and save hold it.
     */
    public void addCPUBit(int fastGameType, int fastShellType, String packageName) {
        FastGameSupportBitEntity fastGameSupportBitEntity = FastGameSupportBitEntity.create(fastGameType, fastShellType);
        synchronized (this) {
            map.put(packageName, fastGameSupportBitEntity);
            saveToJson();
        }

    }

    private void saveToJson() {
        String json = new Gson().toJson(map);
        saveJson(json);
    }

    /**
     * An empty stored string yields a new empty map. The TypeToken keeps the generic type, so Gson
     * builds FastGameSupportBitEntity values instead of generic maps.
     */
    private HashMap<String, FastGameSupportBitEntity> getCacheMap(String json) {
        Gson gson = new Gson();
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, FastGameSupportBitEntity>();
        }

        return gson.fromJson(json, new TypeToken<HashMap<String, FastGameSupportBitEntity>>() {
        }.getType());

    }

}
