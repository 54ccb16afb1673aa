package com.zennorio.paas.listener

import android.content.Intent
import android.view.MotionEvent
import java.io.File
import java.util.HashMap

/**
 * Session callbacks. Bitrate, fps, ping and packet loss arrive as strings rather than numbers,
 * while onNetworkSpeedChanged is a Long in bit/s. onInputFocus passes its true/false show or hide
 * flag as a String. onDownloadLimitSpeedChange uses -1 for no limit, so a negative value must not
 * be read as a zero speed. onMaintenanceMessage only reports the countdown; ending the game is
 * left to the implementer.
 */
interface OnCGGamingListener {
    /**
     * 连接时的回调通知
     */
    fun onConnected()

    /**
     * 重连中的回调通知
     */
    fun onReconnecting()

    /**
     * 重连成功后的回调通知
     */
    fun onReconnected()

    /**
     * 断开连接的回调通知
     */
    fun onDisconnect()

    /**
     * 网速变化的回调通知
     * @param speed 单位bit/s
     */
    fun onNetworkSpeedChanged(speed: Long)

    /**
     * 码率更新回调
     * @param bitrate 码率值
     */
    fun onBitrateUpdate(bitrate: String)

    /**
     * 帧率更新回调
     * @param fps 帧率值
     */
    fun onFpsUpdate(fps: String)

    /**
     * 延时更新回调
     * @param ping 延时值
     */
    fun onLatencyUpdate(ping: String)

    /**
     * 收到服务端发过来的文本消息
     * @param msg 文本消息内容
     */
    fun onReceiveMessage(msg: String)

    /**
     * 收到服务端发过来的图片信息
     * @param imageFile 图片文件
     */
    fun onReceiveImage(imageFile: File)

    /**
     * 请求权限
     * @param permission 需要获取的权限
     */
    fun onRequestPermission(permission: String)

    /**
     * 需要跳转起拉人拍脸
     * @param url  拍脸功能的相关地址
     */
    fun onFaceRecognition(url: String)

    /**
     * 显示或者隐藏虚拟键盘
     * @param test true,显示 false,隐藏
     */
    fun onInputFocus(test: String)

    /**
     * 需要手机端拉起支付
     * @param msg 支付信息
     */
    fun onDispatchPay(msg: String)

    /**
     * 需要手机端跳转拉起登录
     * @param bundle 登录所需参数信息
     */
    fun onDispatchLogin(bundle: HashMap<String, String>)

    /**
     * 分辨率切换成功回调
     * @param id 当前的分辨率对应id
     */
    fun onResolutionChanged(id:Int)

    /**
     * 屏幕旋转成功回调
     * @param orientation  屏幕方向
     */
    fun onScreenOrientationChanged(orientation:Int)

    /**
     * 需要手机端处理支付
     * @param bundle 支付相关参数
     */
    fun onMobilePay(bundle:java.util.HashMap<String, String>)

    /**
     * 分发鼠标设备事件
     * @param event 分发的事件
     * @param x 横坐标
     * @param y 纵坐标
     */
    fun onMouseDeviceEvent(event: MotionEvent, x: Int, y: Int)


    /**
     *  客户端强制下线监听回调
     *  注意需要自行处理，例如结束游戏
     *  @param countDownTime 倒计时
     *  @param msg 提示信息
     */
    fun onMaintenanceMessage(countDownTime:Int, msg: String)

    /**
     *  推流错误监听回调
     *  @param errorCode 错误码
     *  @param errorMsg  错误信息
     */
    fun onError(errorCode: String, errorMsg: String)

    /**
     *  游戏加载进度回调
     *  @param step   正在加载第几个
     *  @param total  总共需要加载几个步骤
     */
    fun onGameLoading(step: Int, total: Int)


    /**
     *  游戏内部调起第三方QQAppIntent回调
     *  @param  intent 需要跳转的Intent
     */
    fun onQQIntentForward(intent: Intent)

    /**
     *  游戏窗口鼠标锁定状态回调
     *   @param isLocked  true:锁定成功,  false:锁定失败
     */
    fun onMouseLockStatusChanged(isLocked:Boolean)


    /**
     *  第三方登录回调监听
     *   @param type  登录渠道
     */
    fun onRequestLiveLinkLogin(type:Int)


    /**
     *  动态变化为服务器限流速度（-1代表不限流）
     *   @param speed  变化后的限流速度
     */
    fun onDownloadLimitSpeedChange(speed: Long)

    /**
     *  丢包率百分比发生改变时的回调函数
     *   @param packageLost  丢包率百分比
     */
    fun onPackageLostChanged(packageLost:String)
}
