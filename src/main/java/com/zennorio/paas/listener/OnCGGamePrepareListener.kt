package com.zennorio.paas.listener

import com.zennorio.paas.model.ZennoRioPrepareInfo

/**
 * onPrepared declares empty-string defaults, so callers may omit the region code and name and
 * implementers must handle empty values.
 */
interface OnCGGamePrepareListener {
    /**
     * 游戏预处理中的回调通知
     * @param info 预处理过程中的相关状态信息
     */
    fun onPreparing(info: ZennoRioPrepareInfo)

    /**
     * 游戏预处理完成
     * @param regionCode 分配的区服编码
     * @param regionName 分配的区服名称
     */
    fun onPrepared(regionCode: String = "", regionName: String = "")

    /**
     * 游戏预处理发生错误时的回调
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onError(errorCode: String, errorMsg: String)
}
