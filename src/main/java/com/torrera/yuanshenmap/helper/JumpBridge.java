package com.torrera.yuanshenmap.helper;

import android.content.Context;

/**
 * 跳转到快爆的页面
 */
public class JumpBridge {

    /**
     * 打开快爆的反馈页
     *
     * @param type  游戏类型，如 "cloud"
     * @param appId 游戏 id
     */
    public static void openFeedBack(Context context, String type, String appId) {
        com.torrera.lib.utils.AppUtils.openKBFeedBack1564(context, type, "", appId);
    }
}
