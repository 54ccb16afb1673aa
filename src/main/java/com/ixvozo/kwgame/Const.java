/*
 * Shared constants: package names of the cooperating apps, intent extra keys, numeric codes for
 * the origin and kind of a launch request, and broadcast action strings.
 */
package com.ixvozo.kwgame;

public final class Const {

    public static final String PACKAGE_NAME_HYKB_APP = "com.ixvozo.hykb";

    /**
     * The tool-service and tool-app constants hold the same value. LaunchActivity.showUpdate opens
     * an activity in the tool-app package.
     */
    public static final String PACKAGE_NAME_TOOL_SERVICE_APP = "com.torrera.yuanshenmap";
    public static final String PACKAGE_NAME_TOOL_APP = "com.torrera.yuanshenmap";


    public static final String KW_GAME_BINDER = "_KGAME_|_binder_";


    public static final String PROVIDER_URL = "content://com.torrera.kwgame/status";


    /**
     * Values for EXTRA_FROM. LaunchActivity skips removing all app tasks for EXTRA_FROM_MAIN, and
     * skips the failure notice and guide closing for EXTRA_CP.
     */
    public static final int EXTRA_FROM_MAIN = 201;
    public static final int EXTRA_CP = 202;

    /**
     * Values for EXTRA_ACTION. LAUNCH starts the background service and RESTART goes straight to
     * starting the game. Any other value, including the -1 default, takes the full start path.
     */
    public static final int EXTRA_LAUNCH = 100;
    public static final int EXTRA_RESTART = 101;

    public static final String SERVICE_EXIT = "service_exit";
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_GID = "extra_gid";
    public static final String EXTRA_TOKEN = "extra_token";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_DEVICE = "extra_device";
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_NICK = "extra_nick";
    public static final String EXTRA_KW_CRE = "extra_kw_cre";

    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_GAME_AUTH = "extra_game_auth";
    public static final String EXTRA_AUTH = "extra_auth";
    public static final String EXTRA_AUTH_TIME_left = "extra_auth_time_left";
    public static final String EXTRA_LEVEL = "extra_level";

    public static final String EXTRA_FILE_PATH = "extra_hykb_download_file_path";
    public static final String EXTRA_MINIGAME_ID = "extra_minigame_id";

    public static final String BROADCAST_ACTION_KWGAME_INSTALL_STATUS = "com.torrera.kwgame.install.status";
    public static final String BROADCAST_ACTION_KWGAME_INSTALL_SUCCESS = "com.torrera.kwgame.install.success";
    public static final String BROADCAST_ACTION_KWGAME_INSTALL_FAILURE = "com.torrera.kwgame.install.failure";
    public static final String BROADCAST_ACTION_KWGAME_LUANCH_SUCCESS = "com.torrera.kwgame.launch.success";


    /**
     * A nested type that shares its simple name with the top-level Action class but is a separate
     * class.
     */
    public static class Action {
        public static final int DIALOG_INSTALL_UPDATE_KB = 100;
    }
}
