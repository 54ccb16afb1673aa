/*
 * String names for callback events and their Bundle parameters: install and uninstall results,
 * game launch outcomes, user info, authorization time, mini game queries, a mini game exit event
 * and the network environment.
 */
package com.torrera.pluginbridge;

public class CallKBEvent {
    /**
     * Success and failure names come in pairs for both install and uninstall outcomes.
     */
    public static final String INSTALL_SUCCESS = "install_success";
    public static final String INSTALL_FAIL = "install_fail";
    public static final String UN_INSTALL_SUCCESS = "un_install_success";
    public static final String UN_INSTALL_FAIL = "un_install_fail";


    /**
     * Bundle keys for a message text and a package name.
     */
    public static final String PARAM_MSG = "param_msg";
    public static final String PARAM_PKG = "param_package";

    public static final String LAUNCH_GAME_SUCCESS = "launch_game_success";
    public static final String LAUNCH_GAME_ERROR = "launch_game_error";
    /**
     * 返回用户信息
     */
    public static final String GET_USER_INFO = "user_info";
    /**
     * 返回免登剩余时间
     */
    public static final String GET_AUTH_TIME_LEFT = "get_auth_time_left";
    /**
     * 返回zk小游戏信息
     */
    public static final String GET_ZK_MINI_GAME_INFO = "get_zk_mini_game_info";
    /**
     * 返回小游戏剩余时间
     */
    public static final String MINI_GAME_TIME_LEFT = "minigame_time_left";
    /**
     * 返回小游戏ID
     */
    public static final String MINI_GAME_ID = "minigame_id";
    /**
     * zk小游戏退出
     */
    public static final String ON_ZK_MINI_GAME_EXIT = "on_zk_mini_game_exit";


    /**
     * 返回网络环境
     */
    public static final String GET_NET_ENV = "net_env";

}
