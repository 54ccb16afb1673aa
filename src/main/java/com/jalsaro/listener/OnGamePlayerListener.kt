package com.jalsaro.listener

import android.graphics.Bitmap

/**
 * 游戏播放器结果listener
 */
interface OnGamePlayerListener {
    /**
     * WebSocket第一次连接失败, 一般需要提示用户检查网络是否正常
     */
    fun onWsFirstConnectFailed(signalUrl: String) {}

    /**
     * 正在重连
     */
    fun onReconnecting()

    /**
     * 流准备成功
     */
    fun onStreamPrepared()

    /**
     * 流连接成功
     */
    fun onStreamConnected()

    /**
     * 连接成功
     */
    fun onConnected()

    /**
     * 获取权限
     */
    fun onPermissionRequest(permission: String)

    /**
     * 视频第一帧送达
     */
    fun onFirstFrameReceived()

    /**
     * 游戏视频流信息回调
     */
    fun onPlayStats(fps: String, ping: String, bitrate: String)

    /**
     * 视频质量回调
     */
    fun onVideoQualityChanged(quality: Int)

    /**
     * 视频展示比例变化回调
     */
    fun onScreenRatioChanged(ratio: Int)

    /**
     * 视频帧回调
     */
    fun onFrameReceive(bitmap: Bitmap)

    /**
     * 鼠标锁定状态改变回调
     */
    fun onMouseLockStatusChanged(locked: Boolean)

    /**
     * 流状态回调
     */
    fun onStreamStateChanged(streamState: Int)

    /**
     * 错误信息回调：各个模块的错误信息返回
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    fun onError(code: String, msg: String = "")

    /**
     * 收到游戏内数据通道过来的信息
     */
    fun onMsgFromGameReceived(msg: String)

    /**
     * 图片列表发生变化
     */
    fun onImagesReceive(files: List<String>)

    /**
     * 维护事件回调
     *
     * @param countDownTime 维护倒计时(S)
     */
    fun onMaintenanceMessage(countDownTime: Int, msg: String)

    /**
     * 当前文字输入框获取焦点，一般这个时候需要唤起软键盘
     */
    fun onInputFocus()

    /**
     * 输入法状态变化
     *
     * @param isShown 是否显示
     * @param inputType 输入类型
     * @param imeOptions 输入法类型
     */
    fun onIMEStateChanged(isShown: Boolean, inputType: Int?, imeOptions: Int?, callback: ((Float) -> Unit))

    /**
     * 输入法切换
     * @param type 输入法类型
     */
    fun onIMESwitched(type: Int)
}
