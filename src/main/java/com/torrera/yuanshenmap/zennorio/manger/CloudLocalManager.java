package com.torrera.yuanshenmap.zennorio.manger;

import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.zennorio.entity.CloudEntity;

/**
 * What the running cloud game shares between its screens: the game entity, the line it queued on and
 * the hang-up state. The uid and device of the last game stay after reset, for the error reports.
 */
public class CloudLocalManager {

    private static final CloudLocalManager INSTANCE = new CloudLocalManager();

    private CloudEntity currentCloudEntity;
    private RegionalEntity currentRegional;
    private int hangupStatus;
    private String cachedUid = "";
    private String cachedDeviceId = "";

    public static CloudLocalManager getInstance() {
        return INSTANCE;
    }

    public CloudEntity getCurrentCloudEntity() {
        return currentCloudEntity;
    }

    public void setCurrentCloudEntity(CloudEntity cloudEntity) {
        currentCloudEntity = cloudEntity;
        if (cloudEntity != null) {
            cachedUid = cloudEntity.user_id;
            cachedDeviceId = cloudEntity.device;
        }
    }

    public RegionalEntity getCurrentRegional() {
        return currentRegional;
    }

    public void setCurrentRegional(RegionalEntity regional) {
        currentRegional = regional;
    }

    /**
     * 1 while a hang-up runs, 0 otherwise.
     */
    public void setHangupStatus(int status) {
        hangupStatus = status;
    }

    public boolean isHangUping() {
        return hangupStatus == 1;
    }

    public String getCachedUid() {
        return cachedUid;
    }

    public String getCachedDeviceId() {
        return cachedDeviceId;
    }

    public void reset() {
        currentCloudEntity = null;
        currentRegional = null;
        hangupStatus = 0;
    }
}
