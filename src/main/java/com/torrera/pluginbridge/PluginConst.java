/*
 * Shared string keys for plugin traffic: three package names, Bundle parameter keys, method names
 * for installing, launching, uninstalling and looking up games, plugin status events, and logout,
 * storage permission and user info clearing notices. Each value has to match wherever the same
 * string is read, so renaming a constant is harmless but changing its value is not.
 */
package com.torrera.pluginbridge;

public class PluginConst {
    /**
     * TOOLS_PKG equals this app's own application id in BuildConfig.
     */
    public static final String TOOLS_PKG = "com.torrera.yuanshenmap";
    public static final String HYKB_PKG = "com.ixvozo.hykb";
    public static final String MINIGAME_PKG = "com.torrera.minigame";

    /**
     * PARAM_PKG here is "pkg", unlike CallKBEvent.PARAM_PKG, which is "param_package", so the two
     * keys are not interchangeable.
     */
    public static final String PARAM_PKG = "pkg";
    public static final String PARAM_FILE_PATH = "file_path";
    public static final String PARAM_OBB_PATH = "obb_path";
    public static final String PARAM_APK_NAME = "apkname";
    public static final String PARAM_RESULT = "result";
    public static final String PARAM_ICON = "icon";
    public static final String PARAM_TIME = "param_time";
    public static final String PARAM_PACKAGE_INFO = "package_info";
    public static final String PARAM_UMENG_EVENT = "umeng_event";
    public static final String PARAM_GAME_BIT = "game_bit";

    //isInstallGame接口
    public static final String METHOD_IS_INSTALL_GAME = "isInstallGame";
    //安装游戏
    public static final String METHOD_INSTALL_GAME = "install_game";
    //启动游戏
    public static final String METHOD_LAUNCH_GAME = "launch_game";

    //插件加载状态
    public static final String PLUGIN_LOAD_STATUS = "plugin_load_status";
    //工具箱准备就绪
    public static final String TOOLS_READY = "tools_ready";

    public static final String GET_DEBUG_APK_CONFIG = "debug_apk_config";

    //卸载游戏
    public static final String METHOD_UN_INSTALL_GAME = "uninstall_game";

    public static final String METHOD_GET_PACKAGE_INFO = "get_package_info";
    public static final String METHOD_GET_INSTALL_LIST = "get_install_list";

    // 登出
    public static final String METHOD_LOGIN_OUT = "login_out";
    // 存储权限授予状态变化
    public static final String METHOD_SD_PERMISSION = "sd_permission";
    // 清除用户信息
    public static final String METHOD_USER_INFO_CLEAR = "user_info_clear";


}
