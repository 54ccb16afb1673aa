package com.pm.api.transfer

/**
 *
 * 传输进度回调实现
 */
interface TransferCallBack {
    /**
     * 进度
     */
    fun transferProcess(value: Double)

}
