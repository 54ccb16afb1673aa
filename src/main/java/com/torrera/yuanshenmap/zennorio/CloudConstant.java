/*
 * Shared constants: integer partition codes, string game-platform codes, a payment page address, a
 * wait value, and string key names for settings and parameters.
 */
package com.torrera.yuanshenmap.zennorio;

public class CloudConstant {

    public static final String PAY_URL = "https://pay.example/game2cloud/wap2cloud.html?p_fromid=8003";
    /**
     * Zero marks an unknown partition, so the plain partition codes start at 1.
     */
    public static final int UN_KNOW = 0;
    public static final int S1 = 1; // 分区一
    public static final int S1_H8 = 1008;
    public static final int S5_H8 = 5008;

    public static final int S3 = 3; // 分区三
    public static final int S4 = 4; // 分区四
    public static final int S5 = 5;

    public static final int WAIT_TIME = 60;

    /**
     * Platform types are strings rather than ints, so compare them with equals.
     */
    public static final String PHONE_GAME = "1";
    public static final String PC_GAME = "2";
    public static final String WEB_GAME = "3";

    /**
     * Each key value here is its constant name in lower case.
     */
    public static final String LAST_EXIT_ID = "last_exit_id";
    public static final String EXIT_TIME = "exit_time";
    public  static final String SETTING_VIBRATE = "setting_vibrate";//虚拟震动

    /**
     * These keys do not all follow their constant names; PARAM_CLOUD_VIP maps to cloud_vip.
     */
    public static final String PARAM_CLOUD_VIP = "cloud_vip";//是否会员
    public static final String PARAM_ICON = "param_icon";//头像URL
    public static final String PARAM_APP_ID = "app_id";// AppID
    public static final String PARAM_QUEUE_TASK_EXIST = "param_queue_task_exist";

    public static final String FIRST_TIME_CUSTOM_EDIT_KEY = "first_time_custom_edit_key";//首次自定义编辑
}
