/*
 * Plain data holder for a cloud game session: app, game, user and token ids plus VIP, screen,
 * delay, payment and protection values, mostly kept as strings. All fields are public, and only
 * some have getters or setters, so callers read the others directly.
 */
package com.torrera.zennorio.entity;

public class CloudEntity {

    public String app_id;
    public String game_id;
    public String game_name;
    public String icon;
    public String user_id;
    public String user_token;
    public String login_token;
    public String is_vip;
    public String device;
    /**
     * Unlike most values here, action is an int, and it defaults to 0 when never set.
     */
    public int action;
    public String type;
    public String tips;
    public String cloud_vip;
    public String kb_sd_permission;
    public String level;
    public String cloud_game_type;
    public String cloud_screen; //1为横屏，0为竖屏
    public String cloud_low_delay_status; //1开启超低延迟 0 关闭超低延迟

    //云端大数据
    public String big_data;
    public boolean force_enter_type = false ; //强制（免登）进入
    public String enter_type ;//免登方式
    public String pay_close ;//上号器基础权益支付开关
    public String pay_time ;//支付时间印一玩基础权益
    public String vip_expire_time ;//基础权益到期时间
    public float cloud_waiting_time_auto ;  //尝试自动排队耗时，单位为分
    public  boolean  is_protecting = false ;//当前账号是否被保护


    public String getLogin_token() {
        return login_token;
    }

    public String getIs_vip() {
        return is_vip;
    }


    public String getDevice() {
        return device;
    }


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTips() {
        return tips;
    }


    public String getBig_data() {
        return big_data;
    }

    public String getCloud_screen() {
        return cloud_screen;
    }

    public String getCloud_game_type() {
        return cloud_game_type;
    }

    public void setCloud_screen(String cloud_screen) {
        this.cloud_screen = cloud_screen;
    }

    /**
     * 用户是否选择了竖屏
     * @return true 竖屏 false 非竖屏
     */
    public boolean isPortraitGame(){
        // Only the exact string "1" counts as not portrait; "0", any other value, or null gives
        // true. Example: cloud_screen "1" returns false, while null returns true.
        return !"1".equals(cloud_screen);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
