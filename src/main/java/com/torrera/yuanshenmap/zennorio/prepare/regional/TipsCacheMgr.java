/*
 * Stores a rotating index into the bottom tips list in shared preferences. updatePos adds one,
 * giving 0 on first use because its default is -1, and getActionEntity reads it, wrapping to the
 * first tip past the end.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LogUtils;

import java.util.List;

/**
 * 底部提示轮播位置缓存
 */
public class TipsCacheMgr {
    public static final String TIPS_CACHE = "tips_cache";

    /**
     * pos 缓存
     */
    public static void updatePos() {

        int pos = SPUtil.getInt(TIPS_CACHE, -1);
        pos++;
        SPUtil.setInt(TIPS_CACHE, pos);
    }

    public static ActionEntity getActionEntity(List<ActionEntity> list_bottom_tips) {
        int pos = SPUtil.getInt(TIPS_CACHE, 0);
        LogUtils.i("action index " + pos);
        // With three tips and a stored 3, the index resets to 0 and the first tip is returned.
        if (pos >= list_bottom_tips.size()) {
            SPUtil.setInt(TIPS_CACHE, 0);
            return list_bottom_tips.get(0);
        }
        return list_bottom_tips.get(pos);
    }
}
