package com.draletro.core.common.upload;

/**
 * 文件上传进度监听器
 */

public interface IUploadListener {
    /**
     * Called once when an upload is accepted, after any compression and retries.
     */
    void onUploadSuc();

    /**
     * The reason is readable text such as a network message, a response dump or an exception
     * string, not a code.
     */
    void onUploadFailed(String reason);

    /**
     * 进度回调。
     *
     * @param msg           状态描述
     * @param speed         上传速度
     * @param uploadKBytes  已上传的字节数
     * @param uploadPercent 上传的百分比
     */
    void onProgress(String msg, long speed, long uploadKBytes, double uploadPercent);

}
