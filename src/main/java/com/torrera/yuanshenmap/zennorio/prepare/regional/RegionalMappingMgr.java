/*
 * Keeps the chosen route per app_id in a map held in memory and mirrored to shared preferences as
 * JSON. The lazy singleton loads it once, and every save, clear or clearAll rewrites the stored
 * copy, so choices survive a process restart.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.utils.SPUtil;

import java.util.HashMap;

/**
 * 各个 app_id 线路缓存
 */
public class RegionalMappingMgr {
    private static final String CACHE = "regional_mapping_cache";
    private static volatile RegionalMappingMgr instance;
    private HashMap<String, RegionalEntity> map;

    public static RegionalMappingMgr get() {
        if (instance == null) {
            synchronized (RegionalMappingMgr.class) {
                if (instance == null) {
                    instance = new RegionalMappingMgr();
                }
            }
        }
        return instance;
    }

    private RegionalMappingMgr() {
        String json = SPUtil.getString(CACHE, "");
        // With nothing stored yet, start from an empty map rather than parsing an empty string.
        if (TextUtils.isEmpty(json)) {
            map = new HashMap<>();
        } else {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, RegionalEntity>>() {
            }.getType());
        }
    }

    public void clearAll() {
        // Storing an empty string makes the next construction start from an empty map.
        SPUtil.setString(CACHE, "");
        map.clear();
    }

    public void clear(String app_id) {
        map.remove(app_id);
        SPUtil.setString(CACHE, new Gson().toJson(map));
    }

    public RegionalEntity getMapping(String app_id) {
        return map.get(app_id);
    }

    public void save(String app_id, RegionalEntity regionalResultEntity) {
        map.put(app_id, regionalResultEntity);
        SPUtil.setString(CACHE, new Gson().toJson(map));
    }
}
