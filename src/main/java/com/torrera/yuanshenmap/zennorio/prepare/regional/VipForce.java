/*
 * Decides whether a cloud-game entry may keep using the user's exclusive-region protection, and
 * removes that protection when the check fails. It compares the entry with the protection detail
 * held in the user info and with the region mapping for the entry's app id. It also saves the last
 * exit game id and time in preferences, which GameProvider.query returns to callers.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.text.TextUtils;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioErrorProtecter;
import com.torrera.yuanshenmap.zennorio.detail.ProtectDataDetail;
import com.torrera.yuanshenmap.zennorio.detail.ProtectDetail;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LogUtils;

public class VipForce {

    private static final String TAG = "VipForce";
    private static final int MAX_COUNT = 5;


    /**
     * Passes only when all three match: app_id against the detail's gid, game_id against its line,
     * and the mapped container name against the detail's container, ignoring case. For example, a
     * gid of 1001 becomes "1001" through string concatenation, so it matches an app_id of "1001".
     */
    public static boolean check(CloudEntity cloudEntity, UserInfoEntity userInfoEntity) {
        LogUtils.i("vipforce is vip " + cloudEntity.is_vip);
        //专属区域权益信息
        boolean canUse = false;
        // With no user info this returns false and removes no protection.
        if (userInfoEntity == null) return canUse;
        ProtectDataDetail protectData = userInfoEntity.getProtectData();

        // Removal below happens only when a protection detail exists.
        if (protectData != null && protectData.getDetail() != null) {
            ProtectDetail detail = protectData.getDetail();
            try {
                boolean isTheSameGid = TextUtils.equals(cloudEntity.app_id, detail.getGid() + "");
                boolean isTheSameLine = TextUtils.equals(cloudEntity.game_id, detail.getLine() + "");
                RegionalEntity regionalMapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);//专属区域映射关系
                // A missing mapping makes this false. A null container name throws, which is
                // caught below, so canUse stays false.
                boolean isTheSameContainer = regionalMapping != null && TextUtils.equals(
                        regionalMapping.getContainer().toUpperCase(),
                        detail.getContainer().toUpperCase());//对比容器名称
                canUse = isTheSameGid && isTheSameLine && isTheSameContainer;
            } catch (Exception e) {
                ILOG.e(TAG, e.getMessage());
            }

            //校验未通过时移除保护
            if (!canUse) {
                // Runs both on a mismatch and after a caught exception.
                ZennoRioErrorProtecter.INSTANCE.removeProtect(cloudEntity, detail.getContainer());
            }
        }
        return canUse;
    }


    /**
     * The keys written here are read back by GameProvider.query and returned as exit_time and
     * last_gameid.
     */
    public static void saveExitMode(String gameid, long exit_time) {
        SPUtil.setString("last_exit_id", gameid);
        SPUtil.setLong("exit_time", exit_time);
    }

    private static String todayToastKey(String date) {
        return date + "_toast";
    }
}
