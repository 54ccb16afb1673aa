/*
 * Decides which function items the cloud game side panel lists, and in what order, from the help
 * data and the cloud entity. The type constants also serve as view tags in CloudInfoDetailView,
 * which is how each item is paired with its content view. getFunctionItem builds a new list on
 * every call: personal center always comes first and help center always comes last, and the other
 * items depend on region data, forum data, strategy data and game type.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.text.TextUtils;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.ForumInfoEntity;
import com.torrera.yuanshenmap.zennorio.entity.ForumPostItemEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.StrategyEntity;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudItemMgr {
    /**
     * Item type values; they must stay distinct, because both selection and view tags compare by
     * value.
     */
    public static final int USER_CENTER = 0;
    public static final int REGION_SELECTED = 1;
    public static final int STRATEGY_TOOL = 2;
    public static final int BASE_SETTING = 3;
    public static final int CONTROL_WAY = 4;
    public static final int HELP_CENTER = 5;
    public static final int FORUM = 6;
    //攻略中心本日标识
    private static final String STRATEGY_TO_DAY_FLAG = "strategy_today_flag";

    /**
     * The order is user center, region, forum, strategy, base setting, control way, help center.
     * For example, a type "2" game with a help_url and no regions, forum or strategy gets user
     * center, base setting, control way and help center.
     */
    public static List<FunctionItem> getFunctionItem(CloudHelpEntity data, CloudEntity cloudEntity) {
        List<FunctionItem> functionItemList = new ArrayList<>();

        //个人中心
        functionItemList.add(FunctionItem.create("个人中心", USER_CENTER, R.mipmap.ygame_img_geren, R.mipmap.ygame_img_geren2));

        //线路选择 是否有返回再决定是否展示
        if (isHasRegional(cloudEntity)) {
            functionItemList.add(FunctionItem.create("线路选择", REGION_SELECTED, R.mipmap.ygame_img_luxian, R.mipmap.ygame_img_line2));
        }

        //官方论坛
        if (showForum(data)) {
            functionItemList.add(FunctionItem.create("官方论坛", FORUM, R.mipmap.popover_icon_official_n, R.mipmap.popover_icon_official_s));
        }

        //攻略
        if (isHasStrategy(data)) {
            FunctionItem strategyItem = FunctionItem.create("攻略工具", STRATEGY_TOOL, R.mipmap.ygame_img_glgj, R.mipmap.ygame_img_glgj2);
            // Tab tips are attached at most once a day: the date stored through SPUtil is compared
            // with today. The first build on a new day attaches the tips and saves the date, and
            // later builds that day get none.
            if (data.getStrategy().getTab_tips() != null) {
                String today = SPUtil.getString(STRATEGY_TO_DAY_FLAG, "");
                String toDay = TimeUtil.getToday();
                if (TextUtils.isEmpty(today) || !toDay.equals(today)) {
                    //今日标识不匹配
                    strategyItem.setTabTips(data.getStrategy().getTab_tips());
                    //存储今日日期
                    SPUtil.setString(STRATEGY_TO_DAY_FLAG, toDay);
                }
            }
            functionItemList.add(strategyItem);
        }

        if (isPcGame(cloudEntity)) {
            //基础设置
            functionItemList.add(FunctionItem.create("基础设置", BASE_SETTING, R.mipmap.ygame_img_set, R.mipmap.ygame_img_set2));
            //操作方式
            //--还需要判断一下从后端获取到的数据
            if(data!=null && !TextUtils.isEmpty(data.getHelp_url())){
                functionItemList.add(FunctionItem.create("操作方式", CONTROL_WAY, R.mipmap.ygame_img_oper, R.mipmap.ygame_img_oper2));
            }
        }

        //帮助中心
        functionItemList.add(FunctionItem.create("帮助中心", HELP_CENTER, R.mipmap.ygame_img_help, R.mipmap.ygame_img_help2));

        return functionItemList;
    }

    /**
     * data is dereferenced without a check. A non-null topic info returns true without touching
     * the lists; otherwise both lists are read.
     */
    private static boolean isHasStrategy(CloudHelpEntity data) {
        StrategyEntity strategy = data.getStrategy();
        if (strategy == null) {
            return false;
        }

        //只要三个中的一个不为空便可以展示
        return strategy.getTopic_info() != null
                || strategy.getTool_list().size() != 0
                || strategy.getActivity_list_7201().size() != 0;
    }

    /**
     * Shows the forum only when the hot topic has info and a non-empty post list.
     */
    private static boolean showForum(CloudHelpEntity data) {
        if (data == null) {
            return false;
        }
        CloudHelpEntity.HotTopic hotTopic = data.getHotTopic();
        if (hotTopic == null) {
            return false;
        }
        ForumInfoEntity info = hotTopic.getInfo();
        List<ForumPostItemEntity> list = hotTopic.getList();
        if (info != null) {
            return list != null && !list.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * 区域选择是否有两个及以上
     */
    public static boolean isHasRegional(CloudEntity cloudEntity) {
        // True only with at least two regions and a mapping for the app id. For example, a single
        // region returns false before the mapping is looked up.
        RegionalResultEntity currentRegionalResultInfo = RegionalHelper.getInstance().getCurrentRegionalResultInfo();
        if(currentRegionalResultInfo == null){
            return false;
        }else{
            List<RegionalEntity> list = currentRegionalResultInfo.getList();
            if(list!=null && list.size() > 1){
                return RegionalMappingMgr.get().getMapping(cloudEntity.app_id) != null;
            }else{
                return false;
            }
        }
    }

    /**
     * Types "2" and "3" count as PC games; a null entity or null type returns false.
     */
    private static boolean isPcGame(CloudEntity cloudEntity) {
        if (cloudEntity == null) {
            return false;
        }
        if (cloudEntity.cloud_game_type == null) {
            return false;
        }
        return cloudEntity.cloud_game_type.equals("2")
                || cloudEntity.cloud_game_type.equals("3")
                ;
    }
}
