package com.torrera.pluginbridge;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

/**
 * Services the host provides to the plugin.
 */
public interface PluginToHostApi {


    /**
     * Package name of the host app.
     */
    String getHostPkg();

    /**
     * 获取正在运行的Pkg
     *
     * @return the run pkg
     */
    String getRunPkg();

    String getCre();

    /**
     * 扩展接口
     *
     * @param obj 参数
     * @return object object
     */
    Object doExt(Object... obj);

    /**
     * Returns a String, not a boolean, so callers must interpret the text themselves.
     */
    String isJumpAuth();

    /**
     * 执行一个网络请求
     *
     * @param uriString 地址
     * @param formMap   表单
     * @return 响应内容
     */
    public String post(String uriString, HashMap<String, String> formMap);

    /***
     * 安装
     */
    void install(String uriString, String filePath, Bundle bundle);

    /**
     * 是否安装
     *
     * @return is install
     */
    boolean isInstall(String packageName);

    /**
     * app 存活状态
     *
     * @param packageName 包名
     * @return is app running
     */
    boolean isAppRunning(String packageName);

    /**
     * 通知宿主杀死app
     *
     * @param packageName the package name
     */
    void killAppByPkg(String packageName);

    /**
     * 启动某个包名的应用
     *
     * @param packageName 包名
     */
    void start(String packageName);

    /**
     * Uninstall the app.
     */
    void uninstall(String packageName);

    /**
     * on activity resumed. 生命周期同步
     *
     * @param activity the activity
     */
    void onActivityResumed(Activity activity);

    /**
     * on activity paused. 生命周期同步
     *
     * @param activity the activity
     */
    void onActivityPaused(Activity activity);

    /**
     * Umeng event.
     *
     * @param s 标签
     */
    void UMengEvent(String s);

    /**
     * get 网络 环境
     */
    NetEnv getEnv();

    /**
     * get 宿主版本号
     */
    int getHostVer();

    /**
     * @param oldPkg original app id
     * @return name
     */
    String getOldName(String oldPkg);

    /**
     * @param oldPkg original app id
     * @return icon
     */
    String getOldIcon(String oldPkg);

    /**
     * 获取包信息
     *
     * @param packageName 包名
     */
    PackageInfo getPackageInfo(String packageName);

    /**
     * 获取剩余空间
     */
    long space(String path);


    /**
     * 获取已经安装列表
     */
    List<String> getAllGame();

    /**
     * Returned as Object, so callers must cast it to the SDK type they expect.
     */
    Object getKWSDKInstance();
}
