package com.draletro.core.charge;

/**
 * 计费模式的服务器通知
 */

public interface IChargeListener {
    /**
     * 云端的计时器更新
     */
    void onDurtionLeftChange(long duration);

}
