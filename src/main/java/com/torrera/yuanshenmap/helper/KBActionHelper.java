/*
 * Passes the server-sent action straight to AppUtils.openKB; nothing is checked here, so a null
 * entry reaches openKB as is.
 */
package com.torrera.yuanshenmap.helper;

import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;

/**
 * 处理服务端下发的活动（横幅、专栏、提示）点击
 */
public class KBActionHelper {

    /**
     * 在快爆里打开活动的链接
     */
    public static void openAction(ActionEntity actionEntity) {
        AppUtils.openKB(actionEntity);
    }
}
