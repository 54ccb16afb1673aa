/*
 * Decides whether the user may enter a chosen region, and writes is_vip, enter_type and
 * force_enter_type onto the CloudEntity along the way. Type "1" regions need an active VIP, the
 * new-user tunnel or paid fast time. Type "0" and every other type pass.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserTimeInfo;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.ixvozo.kwgame.LogUtils;

public class RegionalCheck {

    public enum CheckResult {
        UN_VIP,
        PASS,
        UN_SELECTED
    }


    /**
     * UN_VIP comes only from the fast-time fallback; every other path returns PASS.
     */
    public static CheckResult check(RegionalEntity regionalData, CloudEntity cloudEntity) {

        LogUtils.i("type  "+regionalData.getType());


        //需要特殊权限进入的
        if (regionalData.getType().equals("1")) {

            // A null cloud_vip or "0" counts as not VIP; any other value goes on to the expiry
            // check.
            if (cloudEntity.cloud_vip == null || cloudEntity.cloud_vip.equals("0")) {
                //非快爆vip
                if (regionalData.isNew_user_tunnel()){
                    cloudEntity.is_vip="1";
                    return CheckResult.PASS;
                }
                return checkHasFastTime(cloudEntity);
            } else {

                if (cloudEntity.vip_expire_time == null) {
                    return checkHasFastTime(cloudEntity);
                } else {
                    //判断过期时间与当前时间大小
                    if (Long.parseLong(cloudEntity.vip_expire_time) * 1000 > System.currentTimeMillis()) {
                        cloudEntity.is_vip = "1";
                        return CheckResult.PASS;
                    } else {
                        //过期走快速时长
                        return checkHasFastTime(cloudEntity);

                    }
                }

            }

        } else if (regionalData.getType().equals("0")) {
            // Type "0" always passes. The cached VIP flag only decides is_vip, and non-VIP users
            // also get enter_type "0".
            if (UserInfoManager.getCacheVip().isIs_vip()) {
                cloudEntity.is_vip = "1";
            } else {
                cloudEntity.enter_type = "0";
                cloudEntity.is_vip = "0";
            }
            return CheckResult.PASS;
        } else {
            //普通线路
            cloudEntity.is_vip = "1";
            return CheckResult.PASS;
        }

    }


    //检查是否有快速时长
    private static CheckResult checkHasFastTime(CloudEntity cloudEntity) {

        UserTimeInfo time = UserInfoManager.getTime();
        // Any pay_time above zero, e.g. "30", marks entry by fast time with enter_type "1" and
        // force_enter_type set. Null info or zero returns UN_VIP, and a non-numeric pay_time
        // throws.
        if (time != null && Long.parseLong(time.getPay_time()) > 0) {
            cloudEntity.enter_type = "1";
            cloudEntity.is_vip = "1";

            LogUtils.i("使用快速时长进入 ");
            cloudEntity.force_enter_type = true;

            return CheckResult.PASS;


        } else {
            //不是快爆vip 也没有快速时长vip
            return CheckResult.UN_VIP;
        }

    }
}
