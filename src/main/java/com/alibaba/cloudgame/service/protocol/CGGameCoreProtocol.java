package com.alibaba.cloudgame.service.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.service.JSRuntime.JSLoadCallBack;
import com.alibaba.cloudgame.service.JSRuntime.JSRuntimeConfig;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGGameCorePrepareObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGNotifyActionResultParams;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The four start overloads differ only in the render target passed after the FrameLayout: none, a
 * Surface, a SurfaceTexture or a TextureView.
 */
public interface CGGameCoreProtocol {
    /**
     * 初始化
     * @param context: application
     * @param webview: 网页对象
     */
    void init(Context context, WebView webview);

    /**
     * 设置内部webview
     * @param webview
     */
    void setWebView(WebView webview);

    /**
     * 初始化JSRuntime
     * @param context
     * @param url
     * @param callBack
     * @param config    jsruntime初始化配置
     */
    void init(Context context, String url, JSLoadCallBack callBack, JSRuntimeConfig config);

    /**
     * 设置JSRuntime地址
     *
     * @param url
     * @param callBack
     */
    void setJSRuntime(String url, JSLoadCallBack callBack);

    /**
     * 删除JSRuntime
     */
    void releaseJSRuntime();

    /**
     * 准备游戏
     */
    void prepare(String gameId, CGGameCorePrepareObj prepareObj);

    /**
     * 启动阿里云云游戏
     *
     * @param context       上下文
     * @param gameId        云游戏的gameId
     * @param textureView   游戏运行时画面的渲染容器
     */
    void start(Context context, String gameId, FrameLayout textureView);

    /**
     * 启动阿里云云游戏Surface
     *
     * @param context       上下文
     * @param gameId        云游戏的gameId
     * @param textureView   游戏运行时画面的渲染容器
     */
    void start(Context context, String gameId, FrameLayout textureView, Surface surface);

    /**
     * 启动阿里云云游戏SurfaceTexture
     *
     * @param context       上下文
     * @param gameId        云游戏的gameId
     * @param textureView   游戏运行时画面的渲染容器
     */
    void start(Context context, String gameId, FrameLayout textureView, SurfaceTexture surfaceTexture);

     /**
     * 启动阿里云云游戏TextureView
     *
     * @param context       上下文
     * @param gameId        云游戏的gameId
     * @param textureView   游戏运行时画面的渲染容器
     */
    void start(Context context, String gameId, FrameLayout textureView, TextureView tvTextureView);


    /**
     * 设置ping值上报时间
     */
    void setReceiveDateTime(Context context, int timestamp);

    /**
     * 设置码率
     *
     * @param context context
     * @param bitrate 码率
     * @param fps     帧率
     */
    @Deprecated
    void setBitrate(Context context, int bitrate, int fps);

    /**
     * 设置视频流分辨率
     *
     * @param context  context
     * @param videoHeight height
     */
    void setVideoSize(Context context,  int videoHeight);

    /**
     * 设置音频控制
     */
    void setAudioMute(Context context, boolean mute);

    /**
     * 同步停止阿里云云游戏。
     */
    void stop(String clientFromScene);

    /**
     * 同步停止阿里云云游戏。
     */
    void stop(String clientFromScene, boolean bGtReady);

    /**
     * 同步停止阿里云云游戏。
     */
    void stop(String scene, String gameEndScene, String gameEndType, String gameEndErrMsg);

    /**
     * 恢复阿里云云游戏会话
     */
    void resume();

    /**
     * 暂停游戏管控流程
     */
    void pause();

    /**
     * 退出游戏流程后，重试连接云端
     */
    void retryConnectServer();

    /**
     * 发送透传数据
     */
    void sendDataToGame(byte[] data);

    /**
     * @param data         透传数据
     * @param supportSplit 传输配置
     */
    void sendDataToGame(byte[] data, HashMap<String, Object> supportSplit);

    /**
     * 游戏中 开启/关闭远程bus日志传输
     */
    void enableRemoteLog(String[] loglevel);
    /**
     * This is the counterpart of enableRemoteLog and takes no level list.
     */
    void disableRemoteLog();

    /**
     * 服务状态请求
     *
     * @param gameid 游戏id
     * @param source 请求方标记
     * @param action 状态描述
     */
    void requestGameState(String gameid, String source, String action);

    /**
     * 集群列表请求
     *
     * @param gameid       游戏id
     * @param source       请求方标记
     * @param force_update 是否强制更新
     */
    void requestRegionList(String gameid, String source, boolean force_update);

    /**
     * 更新集群类型
     **/
    void switchClusterType(Map<String, Object> clusterInfo, String source);

    /**
     * 鼠标事件 走setting配置
     **/
    void defaultMouseEvent(CGMouseEventObj mouseEvent);

    /**
     * 鼠标事件 自定义配置
     **/
    void customMouseEvent(CGMouseEventObj mouseEvent);

    /**
     * 键盘事件 不做处理
     * **/
    void customKeyboardEvent(CGKeyboardEventObj kbEvent);

    /**
     * 键盘事件 走setting配置
     * **/
    void defaultKeyboardEvent(CGKeyboardEventObj kbEvent);

    /**
     * 自定义手柄事件 自定义配置
     * **/
    void customGamepadEvent(CGCustomGamepadEventObj gpEvent);

    /**
     * 重置 playerIndex 对应的手柄信息
     * **/
    void resetGamePadInfo(int playerIndex);

    /**
     * 触屏事件
     */
    void defaultTouchEvent(MotionEvent motionEvent);


    /**
     * 传感器事件
     * **/
    void sendSensorData(int type, int x, int y, int z);


    /**
     * This takes only the on or off switch. The tuning values go through updateBandwithConfig.
     */
    void enableAdjustBandwithRate(boolean isEnable);
    /**
     * This carries its own isEnable, so one call can set the values and the switch together.
     */
    void updateBandwithConfig(int adjustApi , double bandWithParam, boolean isEnable);

    /**
     * json log to JS
     * @param level
     * @param tag
     * @param data
     */
    void postJsLogToJS(String level, String tag, Map<String, Object> data);
    /**
     * This matches the three-argument form but also names the JS function that receives the log.
     */
    void postJsLogToJS(String level, String tag, Map<String, Object> data, String jsFunction);


    /**
     * 透传postMessage
     * @param jsonStr 需要透传的内容
     */
    void serviceSendCommand(String jsonStr);
    /**
     * source tags the requester, as in requestGameState and switchClusterType.
     */
    void refreshConfig(Map<String, Object> result, String source);

    /**
     * 获取设备的信息
     * **/
    String getDisplaySize();
    /**
     * 服务端sdk接入bizdata
     */
    String getBizDataForServer();

    /**
     * 清理 clusterType
     */
    void clearUpClusterType(String source);

    /**
     * 重置上报累计流量
     * */
    void reportDownloadedBytes(long len);
    /**
     * 获取累计流量
     * */
    long getCurrentDownloadedBytes();

    void onceKeepAlive();


    // 手柄相关处理
    boolean setHidConfig(String  sourceDevice, boolean toDevice);
    /**
     * This is the query side of setHidConfig and is keyed by a device string.
     */
    boolean getHidConfig(String develop);

    // 文件下载上传到手机相册
    void remoteBusUploadPicture(String photoPath, boolean compress);

    /**
     * There is no path argument, so this cannot pick out a single upload.
     */
    void remoteBusStopUploadPicture();

    void remoteBusSetDownloadPicturePath(boolean isEnable);

    /**
     * downUrl is the source. dest and override decide the local target and whether an existing
     * file is replaced.
     */
    void remoteBusDownloadVideo(String downUrl, boolean override, String dest);

    /**
     * There is no argument, so this cannot pick out a single download started by
     * remoteBusDownloadVideo.
     */
    void remoteBusStopDownloadVideo();

    void setRemoteBusUserAuthorizate(
            CGRemoteBusUserNotifyListener listener);

    /**
     * This has the same signature as the Activity callback, so a host Activity can pass its call
     * through unchanged.
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * This matches Activity.onMultiWindowModeChanged, so the boolean and the Configuration arrive
     * together.
     */
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    /**
     * This matches Activity.onPictureInPictureModeChanged, so the host can pass its arguments
     * through unchanged.
     */
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void notifyActionResult(CGNotifyActionResultParams params);

    /**
     * This matches Activity.onRequestPermissionsResult. permissions and grantResults are parallel
     * arrays, and index i of one pairs with index i of the other.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    
    void setGamingConfig(JSONObject json, String tag);

    void setFrameInterval(long interval);

    String getContainerIP();
    /**
     * startTime is supplied by the caller rather than taken at the moment of the call.
     */
    void checkNetworkSpeed(String address, long startTime);
}
