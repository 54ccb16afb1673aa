/*
 * Builds the in-game global settings panel: a row of action buttons, a control-mode grid,
 * mouse-speed and key-opacity seek bars, a picture-ratio picker, and hide-key and vibration
 * switches. init wires the switches and the edit button from values saved through SPUtil; setData
 * then fills the rest from the cloud help data and the app id. Most user changes are saved through
 * SPUtil under fixed or per-app keys and then reported through GlobalSettingViewListener. Ratio
 * changes also reach ZennoRioHelper through a runnable posted 300 ms later.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.detail.BaseEditViewActivity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.zennorio.event.CustomKeyEditEvent;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.view.AutoGridView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.MouseEventHandler;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GlobalSettingView extends BaseCustomViewGroup {

    @BindView(R.id.global_recycler_view)
    RecyclerView globalRecyclerView;
    @BindView(R.id.quality_recycler_view)
    RecyclerView qualityRecyclerView;
    @BindView(R.id.control_mode_recycler)
    AutoGridView controlModeRecycler;
    @BindView(R.id.mouse_quick_seekbar)
    SeekBar mouseQuickSeekbar;
    @BindView(R.id.mouse_quick_tv)
    TextView mouseQuickTv;
    @BindView(R.id.key_alpha_seekbar)
    SeekBar keyAlphaSeekbar;
    @BindView(R.id.key_alpha_tv)
    TextView keyAlphaTv;

    @BindView(R.id.hide_key_sb)
    SwitchButton hideKeySb;
    @BindView(R.id.vibrate_sb)
    SwitchButton vibratorSb;


    @BindView(R.id.edit_key_tv)
    TextView editKeyTv;

    /*自定义按键*/
    public static final int CONTROL_CUSTOM = 100;
    /**
     * Control-mode type ids; CONTROL_CUSTOM is the type of the entry appended by
     * getControlModeList and the value saved under last_control_<appid> when custom is chosen.
     */
    public static final int CONTROL_DEFAULT = 1;
    public static final int CONTROL_SLIDE_MOUSE = 2;
    public static final int CONTROL_TOUCH = 3;
    public static final int CONTROL_RECOMMEND = 4;

    /**
     * Ratio codes offered by the quality picker, in display order; QualityItemAdapter labels 1 as
     * 16:9, 2 as 4:3 and any other value as full screen.
     */
    private static final List<Integer> qualityList = new ArrayList<>();

    static {
        qualityList.add(0);
        qualityList.add(1);
        qualityList.add(2);

    }

    public static final int RANGE_MAX = 10;

    /**
     * Set by setData; keys the per-app saved ratio and the regional mapping lookup.
     */
    private String appId;
    private QualityItemAdapter qualityItemAdapter;
    private GlobalSettingViewListener listener;

    public GlobalSettingView(Context context) {
        super(context);
    }

    public GlobalSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_global_setting;
    }

    /**
     * The switches are set from saved values before their listeners are attached, so restoring
     * state neither rewrites the preference nor notifies the listener.
     */
    @Override
    protected void init(View root, AttributeSet attrs) {

        // Tells the listener first, then posts CustomKeyEditEvent on the default EventBus for any
        // other subscriber.
        editKeyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditKey();
                EventBus.getDefault().post(new CustomKeyEditEvent());

            }
        });

        boolean hide_key = SPUtil.getBoolean("hide_key", false);

        hideKeySb.setChecked(hide_key);
        hideKeySb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtil.setBoolean("hide_key", isChecked);
            listener.onHideKeyClicked(isChecked);
        });


        boolean vibrator = SPUtil.getBoolean("key_vibrator", true);

        vibratorSb.setChecked(vibrator);
        vibratorSb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtil.setBoolean("key_vibrator", isChecked);
        });


    }

    /**
     * Loads the saved ratio for appid, falling back to picture_mode when none is stored. If
     * initQuality has not run yet, only lastRatio is set and initQuality uses it later; otherwise
     * the picker is redrawn and the ratio pushed after 300 ms.
     */
    public void setRatio(int picture_mode, String appid) {
        lastRatio = getLastRatio(appid, picture_mode);
        Log.i(TAG, "初始比例:" + picture_mode);
        if (qualityItemAdapter != null) {
            qualityItemAdapter.setCurrentRatio(lastRatio);
            qualityItemAdapter.notifyDataSetChanged();
            postDelayed(setRatioRunnable, 300);
        }
    }

    /**
     * Each call builds a new adapter starting at lastRatio and queues a push of that value, so the
     * helper gets the restored ratio even without a click.
     */
    public void initQuality() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        qualityItemAdapter = new QualityItemAdapter(mContext, qualityList);
        qualityItemAdapter.setCurrentRatio(lastRatio);
        postDelayed(setRatioRunnable, 300);

        qualityRecyclerView.setLayoutManager(manager);
        qualityRecyclerView.setAdapter(qualityItemAdapter);
        qualityItemAdapter.setItemClickedListener(new BaseRecyclerAdapter.ItemClickedListener<Integer>() {
            @Override
            public void onItemClicked(Integer ratio, View item, int position) {
                if(listener!=null){
                    listener.onQualityChange(ratio);
                }
                Log.i(TAG, "设置比例:" + ratio);
                lastRatio = ratio;
                SPUtil.setInt(getLastSPFlag(appId),lastRatio);
                qualityItemAdapter.setCurrentRatio(ratio);
                qualityItemAdapter.notifyDataSetChanged();
                postDelayed(setRatioRunnable, 300);
            }
        });
    }


    /**
     * Pushes the adapter's current ratio to ZennoRioHelper. It is posted with a 300 ms delay and
     * removed in onDestroy.
     */
    private Runnable setRatioRunnable = new Runnable() {
        @Override
        public void run() {
            ZennoRioHelper.getInstance().setScreenRatio(mContext,qualityItemAdapter.getCurrentRatio());
        }
    };

    /**
     * Drops any queued ratio push so it cannot run after the view is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks(setRatioRunnable);
    }

    /**
     * Clicks dispatch on item type rather than position, because the list length varies with the
     * help data and game type.
     */
    private void initTopSetting(String cloud_game_type, CloudHelpEntity data) {
        List<GlobalSettingItem> settingList = getSettingList(cloud_game_type, data);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        globalRecyclerView.setLayoutManager(manager);
        GlobalSettingAdapter adapter = new GlobalSettingAdapter(mContext, settingList);
        globalRecyclerView.setAdapter(adapter);
        adapter.setItemClickedListener(new BaseRecyclerAdapter.ItemClickedListener<GlobalSettingItem>() {
            @Override
            public void onItemClicked(GlobalSettingItem settingItem, View item, int position) {

                if (settingItem.getType() == 1) {
                    //具体点击事件对外暴露
                    listener.onScaleSetting();
                    // Scale also calls backScale on the shared MouseEventHandler after notifying
                    // the listener.
                    MouseEventHandler.get().backScale();
                } else if (settingItem.getType() == 2) {
                    listener.onBoard();
                } else if (settingItem.getType() == 3) {
                    listener.onControlGuide();
                } else if (settingItem.getType() == 4) {
                    listener.onRefresh();
                }


            }
        });
    }

    /**
     * Builds the action row: guide (type 3) comes first only when help pictures exist, scale (1)
     * and keyboard (2) are always present, and refresh (4) is added only when cloud_game_type
     * equals "3". Example: no pictures and type "1" give [scale, keyboard]. cloud_game_type must
     * not be null.
     */
    private List<GlobalSettingItem> getSettingList(String cloud_game_type, CloudHelpEntity data) {
        List<GlobalSettingItem> list = new ArrayList<>();
        List<String> help_pics_ori = data.getHelp_pics_ori();

        if(help_pics_ori!=null&&help_pics_ori.size()>0){
            list.add(GlobalSettingItem.create(3, "新手"));
        }

        list.add(GlobalSettingItem.create(1, "缩放"));
        list.add(GlobalSettingItem.create(2, "键盘"));

        if(cloud_game_type.equals("3")){
            list.add(GlobalSettingItem.create(4, "刷新"));
        }

        return list;
    }


    /**
     * 按键透明度
     */
    private void initKeyAlpha() {

        // The level is shown on the bar as tenths times 100, so the default 6 gives progress 60.
        // The listener is attached afterwards, so this restore causes no save or callback.
        int alpha = SPUtil.getInt("key_alpha", 6);
        keyAlphaSeekbar.setProgress((int) ((alpha * 1.0f / 10 * 1.0f) * 100));
        keyAlphaTv.setText(alpha + "");

        /**
         * * 当进度值改变了的时候
         */
        keyAlphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progr, boolean fromUser) {
                // Maps progress to a level of at least 1: 0 to 10 give 1, larger values give
                // progress/10 rounded down (37 gives 3), and 200 gives 20. The level is saved and
                // the listener gets level/10, so level 6 becomes 0.6.
                int progress = progr;
                int quick = 1;
                if (progress == 0) {
                    quick = 1;
                } else if (progress == 200) {
                    quick = 20;
                } else if (progress > 10) {
                    quick = progress / 10;
                }

                Log.i(TAG, "quick:" + quick);
                keyAlphaTv.setText(quick + "");
                SPUtil.setInt("key_alpha", quick);
                listener.onKeyAlphaChange(quick * 1.0f / 10 * 1.0f);
            }
        });

    }

    private int lastRatio;

    private void initMouseQuick() {

        // Same tenths scheme as key opacity: saved level 6 gives 0.6 and bar progress 60.
        int quickValue = SPUtil.getInt("mouse_quick", 6);

        float quick = quickValue * 1.0f / 10 * 1.0f;
        Log.i(TAG, "initMouseQuick:" + quick);

        mouseQuickSeekbar.setProgress((int) (quick * 100));
        mouseQuickTv.setText(quickValue + "");

        /**
         * * 当进度值改变了的时候
         */
        mouseQuickSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progr, boolean fromUser) {
                // Progress 0 to 10 gives level 1, 100 gives 10, other values progress/10 (55 gives
                // 5). Only the saved value changes; no listener is called.
                int progress = progr;
                int quick = 1;
                if (progress == 0) {
                    quick = 1;
                } else if (progress == 100) {
                    quick = 10;
                } else if (progress > 10) {
                    quick = progress / 10;
                }
                Log.i(TAG, "quick:" + quick + " progress " + progress);
                mouseQuickTv.setText(quick + "");
                SPUtil.setInt("mouse_quick", quick);
            }
        });

    }


    /**
     * Per-app preference key holding the chosen control type.
     */
    public static String getLastControlSP(String appid) {
        return "last_control_" + appid;
    }

    /**
     * With nothing saved (-1), custom is chosen if the app has a custom global config, else the
     * server config matching the operating mode, else the first server config. A saved
     * CONTROL_CUSTOM restores custom; any other saved type is looked up among the server configs,
     * falling back to the first one. The edit-key button shows only while custom is selected.
     */
    private void initControlMode(CloudHelpEntity data, String app_id) {
        List<GlobalConfig> controlModeList = getControlModeList(data);
        ControlModeAdapter controlModeAdapter = new ControlModeAdapter(mContext, controlModeList);
        int lastControl = SPUtil.getInt(getLastControlSP(app_id), -1);

        //没有任何选中，先选中自定义，没有自定义，选中按钮//取云配类型第一个
        if (lastControl == -1) {

            if (BaseEditViewActivity.getGlobalConfig(app_id) == null) {
                GlobalConfig targetGlobalConfig = BaseEditViewActivity.getTargetGlobalConfig(data.getKeyword_configs(),
                        data.getOperating_mode());

                if (targetGlobalConfig!=null){
                    controlModeAdapter.setCurrentType(targetGlobalConfig.getType());
                }else if(data.getKeyword_configs()!=null && data.getKeyword_configs().size()>0){
                    controlModeAdapter.setCurrentType(data.getKeyword_configs().get(0).getType());
                }
            } else {
                controlModeAdapter.setCurrentType(CONTROL_CUSTOM);
            }
        }
        //选中自定义
        else if (lastControl == CONTROL_CUSTOM) {
            controlModeAdapter.setCurrentType(CONTROL_CUSTOM);
        }
        //选中按钮
        else {
            GlobalConfig targetGlobalConfig = BaseEditViewActivity.getTargetGlobalConfig(data.getKeyword_configs(), lastControl);
            if (targetGlobalConfig!=null){
                controlModeAdapter.setCurrentType(targetGlobalConfig.getType());
            }else if(data.getKeyword_configs()!=null && data.getKeyword_configs().size()>0){
                controlModeAdapter.setCurrentType(data.getKeyword_configs().get(0).getType());
            }
        }

        if(controlModeAdapter.getCurrentType() == CONTROL_CUSTOM){
            editKeyTv.setVisibility(VISIBLE);
        }else{
            editKeyTv.setVisibility(GONE);
        }

        controlModeRecycler.setAdapter(controlModeAdapter);
        controlModeAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<GlobalConfig>() {
            @Override
            public void onItemClick(GlobalConfig bean, View itemView, int position) {

                // Saving here lets the next initControlMode restore this choice.
                SPUtil.setInt(getLastControlSP(app_id), bean.getType());
                controlModeAdapter.setCurrentType(bean.getType());
                controlModeAdapter.notifyDataSetChanged();
                if(bean.getType() == CONTROL_CUSTOM){
                    editKeyTv.setVisibility(VISIBLE);
                }else{
                    editKeyTv.setVisibility(GONE);
                }

                if(listener!=null){
                    listener.onControlModeChange(bean.getType());
                }
            }
        });

    }

    /**
     * Returns a copy of the server configs with custom appended last, so the entity's list is not
     * changed. A null getKeyword_configs gives custom alone.
     */
    private List<GlobalConfig> getControlModeList(CloudHelpEntity data) {

        List<GlobalConfig> keyword_configs = data.getKeyword_configs();
        List<GlobalConfig> configs = keyword_configs == null ? new ArrayList<>() : new ArrayList<>(keyword_configs);

        GlobalConfig custom = new GlobalConfig();
        custom.setType(CONTROL_CUSTOM);
        custom.setTypename("自定义");
        configs.add(custom);

        return configs;
    }

    /**
     * appId is set first because the quality click handler and initRegional read it. Each call
     * builds fresh adapters and listeners.
     */
    public void setData(CloudHelpEntity data, CloudEntity cloudEntity) {

        appId = cloudEntity.app_id;

        initTopSetting(cloudEntity.cloud_game_type,data);
        //控制模式
        initControlMode(data, cloudEntity.app_id);

        initMouseQuick();
        initKeyAlpha();

        initQuality();
        initRegional();
    }

    /**
     * 地区检查映射
     */
    private void initRegional() {
        // Only starts the mapping lookup for appId; the result is not used here.
        RegionalMappingMgr.get().getMapping(appId);
    }

    /**
     * Returns defaultRatio when no ratio has been saved for appID.
     */
    public int getLastRatio(String appID, int defaultRatio) {
        return SPUtil.getInt(getLastSPFlag(appID), defaultRatio);
    }

    public String getLastSPFlag(String appId) {
        return "last_ratio_" + appId;
    }


    public void setGlobalSettingViewListener(GlobalSettingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks; the hide-key, edit, key-opacity and action-row handlers call these without a
     * null check, so the listener must be set before the user can reach those controls.
     */
    public interface GlobalSettingViewListener {

        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 控制指引
         */
        void onControlGuide();

        /**
         * 缩放管理
         */
        void onScaleSetting();

        /**
         * 进入键盘
         */
        void onBoard();

        /**
         * 按键透明度
         *
         * @param alpha
         */
        void onKeyAlphaChange(float alpha);


        /**
         * 隐藏
         */
        void onHideKeyClicked(boolean hide);

        /**
         * 编辑按钮
         */
        void onEditKey();

        /**
         * ratio is one of the qualityList codes 0, 1 or 2.
         */
        void onQualityChange(Integer ratio);

        /**
         * type is a server config type or CONTROL_CUSTOM.
         */
        void onControlModeChange(Integer type);
    }


}
