/*
 * Gson-mapped configuration for a cloud game session. It holds guide text and links, help
 * pictures, timeouts, quality and input method settings, a keyboard tutorial, an age notice,
 * keyword configs, display and container modes, floating tip text, exit codes and a hot topic
 * block. Fields without @SerializedName are matched by their own names, so renaming one changes
 * which JSON key fills it. Primitive numbers read 0 and objects read null when their keys are
 * missing, and most fields expose only getters.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import com.google.gson.annotations.SerializedName;
import com.torrera.zennorio.VideoQualityInfo;

import java.util.HashMap;
import java.util.List;

public class CloudHelpEntity {


    public String getHelp() {
        return help;
    }

    /**
     * Keys and values are both strings as received; the map is null when cloud_exit_game_codes is
     * missing, so callers must check before lookups.
     */
    public HashMap<String, String> getCloudExitGameCodes() {
        return cloud_exit_game_codes;
    }

    public void setHelp(String help) {
        this.help = help;
    }
    /**
     * 攻略
     */
    private String help;
    private String help_url;
    private String shop_url;
    /**
     * Read by getProtect_min_seconds; no setter exists, so it keeps whatever parsing gave it.
     */
    private int protect_min_seconds;

    /**
     * Null, not empty, when image_quality_list is absent; setImage_quality_list may replace it.
     */
    private List<VideoQualityInfo> image_quality_list;

    /**
     * The input method and image quality fields repeat those in ZennoRioExtEntity under the same
     * key names.
     */
    private int input_method_status;
    private int input_method_switch;
    private int image_quality_default;

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public int getProtect_min_seconds() {
        return protect_min_seconds;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public List<VideoQualityInfo> getImage_quality_list() {
        return image_quality_list;
    }

    public void setImage_quality_default(int image_quality_default) {
        this.image_quality_default = image_quality_default;
    }

    public void setImage_quality_list(List<VideoQualityInfo> image_quality_list) {
        this.image_quality_list = image_quality_list;
    }

    public void setInput_method_status(int input_method_status) {
        this.input_method_status = input_method_status;
    }

    public void setInput_method_switch(int input_method_switch) {
        this.input_method_switch = input_method_switch;
    }

    public int getImage_quality_default() {
        return image_quality_default;
    }

    /**
     * Same key name as allow_reboot in ZennoRioUserStatusEntity, also held as an int.
     */
    private int allow_reboot;

    /**
     * Returned as the int received; this class does not turn it into a boolean.
     */
    public int getAllow_reboot() {
        return allow_reboot;
    }

    public StrategyEntity getStrategy() {
        return strategy;
    }

    /**
     * 攻略
     */
    private StrategyEntity strategy;
    //关键字
    private List<GlobalConfig> keyword_configs;

    /**
     * help_pics and help_pics_ori are separate lists with no link between them in code, and
     * nothing keeps their sizes equal.
     */
    private List<String> help_pics;

    private List<String> help_pics_ori;

    private KeyboardTutorial keyboard_tutorial;


    private HashMap<String, String> cloud_exit_game_codes;

    public int getInput_method_switch() {
        return input_method_switch;
    }

    public int getInput_method_status() {
        return input_method_status;
    }


    public int getTimeout_vip() {
        return timeout_vip;
    }

    public float getWaiting_time() {
        return waiting_time;
    }

    public int getTimeout() {
        return timeout;
    }

    private int timeout_vip;
    /**
     * A float, so fractional values such as 1.5 are kept, unlike the int timeouts beside it.
     */
    private float waiting_time;
    private int timeout;

    public List<String> getHelp_pics() {
        return help_pics;
    }

    public void setHelp_pics(List<String> help_pics) {
        this.help_pics = help_pics;
    }

    public List<String> getHelp_pics_ori() {
        return help_pics_ori;
    }

    public void setHelp_pics_ori(List<String> help_pics_ori) {
        this.help_pics_ori = help_pics_ori;
    }

    public KeyboardTutorial getKeyboard_tutorial() {
        return keyboard_tutorial;
    }

    //适龄提示
    private String fit_age_icon;
    /**
     * A full ActionEntity, so its getLink and getTitle fallbacks apply to the age notice too.
     */
    private ActionEntity age_interface_info;

    public String getFit_age_icon() {
        return fit_age_icon;
    }

    public ActionEntity getAge_interface_info() {
        return age_interface_info;
    }

    /**
     * 按键功能
     */
    private int operating_mode;

    public int getOperating_mode() {
        return operating_mode;
    }

    public List<GlobalConfig> getKeyword_configs() {
        return keyword_configs;
    }

    //图片质量
    private int picture_mode;
    //展示虚拟按键
    private int show_keyboard;
    //跳转容器类型
    private int container;
    //启云机类型
    private int game_type;

    /**
     * These four int modes have only getters and read 0 when their keys are absent.
     */
    public int getPicture_mode() {
        return picture_mode;
    }

    public int getShow_keyboard() {
        return show_keyboard;
    }

    public int getContainer() {
        return container;
    }

    public int getGame_type() {
        return game_type;
    }

    /**
     * 悬浮图标文案
     */
    @SerializedName(value = "float_tips")
    private String floatingTip;

    /**
     * Filled from the float_tips key, not from a key named floatingTip.
     */
    public String getFloatingTip() {
        return floatingTip;
    }

    public void setFloatingTip(String floatingTip) {
        this.floatingTip = floatingTip;
    }

    /**
     * 热议话题
     */

    @SerializedName(value = "hot_topics")
    private HotTopic hotTopic;

    /**
     * Filled from hot_topics; null when that key is missing.
     */
    public HotTopic getHotTopic() {
        return hotTopic;
    }

    public void setHotTopic(HotTopic hotTopic) {
        this.hotTopic = hotTopic;
    }

    /**
     * Static nested, so Gson can build it without an enclosing CloudHelpEntity instance.
     */
    public static class HotTopic {
        /**
         * Both fields are mapped by annotation: section_info fills info and list fills list, and
         * either is null when its key is missing.
         */
        @SerializedName(value = "section_info")
        private ForumInfoEntity info; //板块信息
        @SerializedName(value = "list")
        private List<ForumPostItemEntity> list; //帖子列表

        public ForumInfoEntity getInfo() {
            return info;
        }

        public void setInfo(ForumInfoEntity info) {
            this.info = info;
        }

        public List<ForumPostItemEntity> getList() {
            return list;
        }

        public void setList(List<ForumPostItemEntity> list) {
            this.list = list;
        }
    }


}
