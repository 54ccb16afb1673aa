/*
 * Callbacks for the outcome of a cloud-play account check: no play time left, network retry,
 * closing, and two age-verification results carrying a ZennoRioUserStatusEntity.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;

public interface CloudAuthInterface {
    /**
     * 游戏时间不足
     */
    void showNoTime();

    /**
     * 网络异常
     */
    void tryAgain();

    //直接关闭没有 结束云游戏返回
    void closeNotFinish();

    void finish();

    /**
     * 18岁认证成功
     */
    void onPass(ZennoRioUserStatusEntity entity);

    /**
     * 大于18岁
     */
    void onMore18(ZennoRioUserStatusEntity entity);
}
