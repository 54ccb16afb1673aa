package com.nortetec.commonplaysdk;

/**
 * Receives play events from PlayMCISdkManager. onDisconnected also reports connect errors as 20004
 * or 20005. After a disconnect no further events arrive until reConnect.
 */
public interface PlaySdkCallbackInterface {
    /**
     * 当连接成功时调用
     */
    void onConnected();

    /**
     * 视频大小变化时回调
     *
     * @param videoWidth  视频帧宽
     * @param videoHeight 视频帧高
     */
    void onVideoSizeChanged(int videoWidth, int videoHeight);

    /**
     * 首次收到视频帧回调
     *
     * @param videoWidth  视频帧宽
     * @param videoHeight 视频帧高
     */
    void onRenderedFirstFrame(int videoWidth, int videoHeight);

    /**
     * 视频朝向变化时回调
     *
     * @param videoRotation 视频帧朝向
     */
    void onScreenRotation(int videoRotation);

    /**
     * 当连接断开时调用
     *
     */
    void onDisconnected(int statusCode);

    /**
     * 当即将进行重连时调用
     *
     * @param after 重连等待延时
     */
    void onReconnecting(int after);

    /**
     * 当收到透传消息时调用
     */
    void onTransparentMsg(int mainID, int subID, int dataLength, String data, String userString);

    /**
     * 当收到当前运行信息回调时调用
     *
     * @param info 额外数据
     */
    void onPlayInfo(String info);

    /**
     * 视频控制
     */
    void onControlVideo(int type, int action);

    /**
     * 传感器输入
     */
    void onSensorInput(int type, int action);

}
