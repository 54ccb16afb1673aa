package com.torrera.pluginbridge;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Interface the plugin logic implements for the host.
 */
public interface LogicApi {


    /**
     * Receives the host Application, the resources to use, the host callback interface and the
     * debug flag. doExt and notify take untyped arguments, so caller and implementation must agree
     * on their meaning.
     */
    void init(Application app, Resources resources, PluginToHostApi hostApi, boolean isDebug);


    /**
     * @return 宿主 Application
     */
    Application getHostApplication();


    /**
     * 启动游戏
     *
     * @param activity the activity
     */
    void launchGame(Activity activity);

    /**
     * 扩展接口
     *
     * @param params 参数
     * @return Object object
     */
    Object doExt(Object... params);

    /**
     * @return Bundle bundle
     */
    Bundle getAuth();

    /**
     * 通知
     *
     * @param action the action
     * @param bundle the bundle
     */
    void notify(String action, Object bundle);

    /**
     * 通过Key 获取一些功能
     *
     * @param key the key
     * @return Bundle bundle
     */
    public Bundle getBundle(String key);
}
