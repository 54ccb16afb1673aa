package com.zennorio.paas;

import java.util.List;

/**
 * 网络诊断的结果监听
 */
public interface NetDiagnoListener {

    /**
     * 网络诊断的过程log更新回调
     * @param logMsg
     */
    void OnNetDiagnoUpdated(String logMsg);

    /**
     * 网络诊断结束回调
     *
     * @param md5
     * @param logMsg
     */
    void OnNetDiagnoFinished(String md5, List logMsg);
}
