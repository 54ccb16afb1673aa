/*
 * A slide-in side panel for a cloud game session. A column of function items picks which one of
 * several child views in viewContainer is visible, and each child is paired with an item through a
 * view tag holding a CloudItemMgr type constant. setHelpData has to run before open, initRatio or
 * smartSelectedQuality, because it stores the help and cloud entities they read, fills every child
 * view and registers the child callbacks. Opening and closing animate the view's x between minus
 * the panel's measured width and zero, and actions that reach beyond the panel go to the host's
 * StatusChangeListener.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.ScaleGameView;
import com.torrera.yuanshenmap.zennorio.view.furom.ForumListView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.regional.RegionalInfoView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

public class CloudInfoDetailView extends BaseCustomViewGroup {
    @BindView(R.id.cloud_info_detail_item)
    CloudInfoDetailItem cloudInfoDetailItem;
    @BindView(R.id.global_setting_view)
    GlobalSettingView globalSettingView;
    /**
     * Transparent area beside the panel: it is shown when the panel opens, and a tap on it hides
     * the panel.
     */
    @BindView(R.id.empty_space)
    View emptySpaceView;
    @BindView(R.id.strategy_info_view)
    StrategyInfoView strategyInfoView;
    @BindView(R.id.regional_info_view)
    RegionalInfoView regionalInfoView;
    @BindView(R.id.cloud_info_detail_ll)
    LinearLayout cloudInfoDetailLL;
    @BindView(R.id.user_info_view)
    UserInfoView userInfoView;
    /**
     * Parent of the tagged content views; initSelectedView walks its direct children and shows
     * only the one whose tag matches the selected item type.
     */
    @BindView(R.id.view_container)
    FrameLayout viewContainer;
    @BindView(R.id.forum_list_View)
    ForumListView forumListView;
    @BindView(R.id.help_web)
    ZennoRioH5Web helpWeb;
    @BindView(R.id.control_web)
    ZennoRioH5Web controlWeb;
    /**
     * Written by both setHelpData and bindScaleView, so whichever ran last decides the value.
     */
    private CloudEntity cloudEntity;
    private StatusChangeListener listener;
    /**
     * Copied from the cloud entity in setHelpData and passed along with the picture mode in
     * initRatio.
     */
    private String app_id;
    private CloudHelpEntity cloudHelpEntity;
    /**
     * Set only through bindScaleView; the scale-setting action calls show on it, so the binding
     * has to happen before that action can fire.
     */
    private ScaleGameView scaleGameView;
    private int ori = Configuration.ORIENTATION_LANDSCAPE;

    public CloudInfoDetailView(Context context) {
        super(context);
    }

    public CloudInfoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudInfoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_cloud_info_detail;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // A tap outside the panel closes it.
        emptySpaceView.setOnClickListener(v ->
                hide()
        );
    }

    /**
     * The empty space is hidden at once rather than at the end of the animation, so it stops
     * catching taps while the panel slides out.
     */
    private void hide() {
        close();
        emptySpaceView.setVisibility(GONE);
    }

    /**
     * 关闭
     */
    private void close() {
        // measure(0, 0) passes UNSPECIFIED specs, so the width is the panel's own preferred width.
        // For example, with a width of 600 px and x at 0, the panel animates from 0 to -600 and
        // ends fully off the left edge.
        cloudInfoDetailLL.measure(0, 0);
        int measuredWidth = cloudInfoDetailLL.getMeasuredWidth();
        int x = (int) getX();
        // needClose set to true makes the last frame call onClose on the listener and set the view
        // to GONE.
        startXAnim(x, -measuredWidth, true);
    }

    /**
     * 打开
     */
    public void open() {
        // Refreshes the resolution data from the help entity stored by setHelpData.
        userInfoView.initCloudResolutionData(cloudHelpEntity);
        // The view is made visible before it is measured; the whole view is then measured, and the
        // inner panel's width sets the start point. A 600 px panel slides from -600 to 0.
        setVisibility(VISIBLE);
        measure(0, 0);
        int measuredWidth = cloudInfoDetailLL.getMeasuredWidth();
        startXAnim(-measuredWidth, 0, false);
        // The empty space becomes tappable as soon as the slide starts.
        emptySpaceView.setVisibility(VISIBLE);
    }

    /**
     * Does nothing until setHelpData has stored both entities.
     */
    public void smartSelectedQuality() {
        if (cloudHelpEntity != null && cloudEntity != null) {
            userInfoView.autoChangeQuality(cloudHelpEntity, cloudEntity);
        }
    }

    /**
     * Has the same guard as smartSelectedQuality, then applies the help entity's picture mode for
     * the stored app id.
     */
    public void initRatio() {
        if (cloudHelpEntity != null && cloudEntity != null) {
            globalSettingView.setRatio(cloudHelpEntity.getPicture_mode(),app_id);
        }
    }


    /**
     * 设置帮助数据
     */
    public void setHelpData(CloudHelpEntity data, CloudEntity cloudEntity) {
        // Both entities and the app id are stored first, because initRegional and initHelpWeb read
        // the cloudEntity field rather than the argument. A null cloudEntity throws on the next
        // line.
        this.cloudHelpEntity = data;
        this.cloudEntity = cloudEntity;
        app_id = cloudEntity.app_id;
        initOri();

        // Writes a static field, so the shop URL is shared by every CloudUserInfoView.
        CloudUserInfoView.shopUrl = data.getShop_url();


        // The function items must exist before initSelectedView, which reads the currently
        // selected item.
        initFunctionItem(data, cloudEntity);
        //初始化一下的视图
        initSelectedView();

        //用户中心
        userInfoView.setTag(CloudItemMgr.USER_CENTER);
        // Each tag set just before an init call is the type value that initSelectedView compares
        // against.
        userInfoView.initUserInfo(cloudEntity, data);
        //区域选择
        regionalInfoView.setTag(CloudItemMgr.REGION_SELECTED);
        initRegional();

        //帮助中心
        helpWeb.setTag(CloudItemMgr.HELP_CENTER);
        initHelpWeb(cloudHelpEntity);
        //基础设置
        globalSettingView.setTag(CloudItemMgr.BASE_SETTING);
        initGlobalSetting(data, cloudEntity);
        //操作方式
        controlWeb.setTag(CloudItemMgr.CONTROL_WAY);
        initControlWeb(cloudHelpEntity, cloudEntity);
        //攻略工具
        strategyInfoView.setTag(CloudItemMgr.STRATEGY_TOOL);
        initStrategyInfoView(cloudHelpEntity, cloudEntity);
        //论坛
        forumListView.setTag(CloudItemMgr.FORUM);
        initForum(cloudHelpEntity);
        // Runs again now that every content view carries its tag; the earlier call skips children
        // whose tag is still null.
        initSelectedView();
    }

    /**
     * Only portrait changes the layout: the panel becomes 360 dp tall and centered vertically.
     * Landscape keeps the values from the layout file. The cast requires the panel's parent to be
     * a FrameLayout.
     */
    private void initOri() {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cloudInfoDetailLL.getLayoutParams();
            layoutParams.height = UiUtil.dp2Px(getContext(), 360.0F);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            cloudInfoDetailLL.setLayoutParams(layoutParams);

            cloudInfoDetailItem.initOri();
        }

    }

    /**
     * Derives the orientation from the display rotation rather than from the configuration:
     * rotations 0 and 180 map to portrait, 90 and 270 to landscape.
     */
    public int getOrientation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = windowManager.getDefaultDisplay().getRotation();
        if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }


    /**
     * 攻略工具
     */
    private void initStrategyInfoView(CloudHelpEntity cloudHelpEntity, CloudEntity cloudEntity) {
        // The strategy view can ask the panel to hide through needClose.
        strategyInfoView.setData(cloudHelpEntity, cloudEntity);
        strategyInfoView.setStrategyCallBack(new StrategyInfoView.StrategyCallBack() {
            @Override
            public void needClose() {
                hide();
            }
        });
    }

    /**
     * 控制方式
     */
    private void initControlWeb(CloudHelpEntity cloudHelpEntity, CloudEntity cloudEntity) {
        // Loads the help_url field, the same field CloudItemMgr checks before it adds the
        // control-way item, and hides the page's feedback entry.
        controlWeb.loadUrl(cloudHelpEntity.getHelp_url(), cloudEntity);
        controlWeb.hideFeedBack();
    }

    /**
     * 论坛列表
     */
    private void initForum(CloudHelpEntity cloudHelpEntity) {
        // setData is skipped when there is no hot topic.
        CloudHelpEntity.HotTopic hotTopic = cloudHelpEntity.getHotTopic();
        if (hotTopic != null) {
            forumListView.setData(hotTopic);
        }

    }

    /**
     * 基本设置
     */
    private void initGlobalSetting(CloudHelpEntity data, CloudEntity cloudEntity) {
        // Type "1" skips filling the settings view, but the listener below is still registered. A
        // null cloud_game_type throws here.
        if (!cloudEntity.cloud_game_type.equals("1")) {
            LogUtils.i("initGlobalSetting ");
            globalSettingView.setData(data,cloudEntity);
        }

        globalSettingView.setGlobalSettingViewListener(new GlobalSettingView.GlobalSettingViewListener() {
            @Override
            public void onScaleSetting() {
                // Uses the view given to bindScaleView, then hides the panel.
                scaleGameView.show();
                hide();
            }

            @Override
            public void onBoard() {
                // Actions that open another screen hide the panel first and then notify the
                // listener.
                hide();
                listener.onShowBoard();
            }

            @Override
            public void onControlGuide() {
                hide();
                listener.onControlGuide();
            }

            @Override
            public void onRefresh() {
                // Asks for confirmation first. mContext is cast to AppCompatActivity, so the host
                // has to be one. The left button only dismisses the dialog.
                hide();
                //提示用户重新加载游戏
                ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(
                        (AppCompatActivity) mContext,
                        "温馨提示",
                        "是否重新加载游戏",
                        null,
                        "取消",
                        "确定");
                zennoRioGeneralDialog.show();

                zennoRioGeneralDialog.getLeftTv().setOnClickListener(v -> zennoRioGeneralDialog.dismiss());

                zennoRioGeneralDialog.getRightTv().setOnClickListener(v -> {
                    zennoRioGeneralDialog.dismiss();
                    //发送刷新游戏的消息
                    ZennoRioHelper.getInstance().sendKeyboardEvent(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_DOWN);
                    ZennoRioHelper.getInstance().sendKeyboardEvent(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_UP);

                });
            }

            @Override
            public void onQualityChange(Integer ratio) {
                if (listener != null){
                    // Forwards the new ratio without hiding the panel.
                    listener.onRatioChange(ratio);
                }

            }

            @Override
            public void onControlModeChange(Integer type) {
                // Control mode, key alpha and hide-key changes are forwarded while the panel stays
                // open.
                listener.onControlModeChange(type);
            }

            @Override
            public void onKeyAlphaChange(float alpha) {
                listener.onKeyAlphaChange(alpha);
            }

            @Override
            public void onHideKeyClicked(boolean hide) {
                listener.onHideKeyClicked(hide);
            }

            @Override
            public void onEditKey() {
                hide();
                listener.onEditKey();
            }
        });

    }

    /**
     * 加载帮助链接
     */
    private void initHelpWeb(CloudHelpEntity cloudHelpEntity) {
        // Loads the getHelp URL, not getHelp_url, together with the stored cloud entity.
        helpWeb.loadUrl(cloudHelpEntity.getHelp(), cloudEntity);
    }

    /**
     * 区域选择
     */
    private void initRegional() {
        // The regional view is filled and wired only when CloudItemMgr would also list the region
        // item; choosing a line hides the panel.
        if (CloudItemMgr.isHasRegional(cloudEntity)) {
            regionalInfoView.show(cloudEntity);
            regionalInfoView.setRegionalListener(new RegionalInfoView.RegionalListener() {
                @Override
                public void onSelected() {
                    hide();
                }
            });
        }
    }

    /**
     * 控制下面视图的显隐
     */
    private void initSelectedView() {
        // Children without a tag are left as they are. For example, if the selected type is 3
        // (BASE_SETTING), globalSettingView becomes VISIBLE and every other tagged child becomes
        // GONE. Tags must be Integer objects, and a selected item must exist.
        FunctionItem currentSelected = cloudInfoDetailItem.getCurrentSelected();
        for (int i = 0; i < viewContainer.getChildCount(); i++) {
            View childAt = viewContainer.getChildAt(i);
            if (childAt.getTag() != null) {
                if ((Integer) childAt.getTag() == currentSelected.getType()) {
                    childAt.setVisibility(VISIBLE);
                } else {
                    childAt.setVisibility(GONE);
                }
            }
        }
    }

    private void initFunctionItem(CloudHelpEntity data, CloudEntity cloudEntity) {
        // The item column builds its entries from the same two entities; the listener below ties
        // its clicks back to this view.
        cloudInfoDetailItem.initItem(data, cloudEntity);
        cloudInfoDetailItem.setFunctionItemListener(new CloudInfoDetailItem.FunctionItemListener() {

            //当改变时，控制一下的视图
            @Override
            public void onClicked(FunctionItem item) {
                // Selecting another item re-applies the content visibility.
                initSelectedView();
            }

            @Override
            public void onExitGame() {
                // Exiting is forwarded without hiding the panel.
                if (listener != null) {
                    listener.onExitGame();
                }
            }

            @Override
            public void openTiny() {
                if (listener != null) {
                    hide();
                    listener.openTiny();
                }
            }
        });
    }

    /**
     * Runs with ValueAnimator's default duration, and the end action runs from the update listener
     * rather than from an end listener.
     */
    private void startXAnim(int start, int end, boolean needClose) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {
            if (getContext() instanceof Activity) {
                // When the hosting activity is finishing, each frame returns early, so x is not
                // changed and the end action (onClose, GONE) is not run.
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }
            setX((Integer) animation.getAnimatedValue());
            // A fraction of 1 marks the final frame, which is where the end action runs.
            if (animation.getAnimatedFraction() == 1) {
                if (needClose) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    setVisibility(GONE);
                } else {
                    // An opening animation ends by notifying the user info view.
                    userInfoView.openAnimationEnd();
                }

            }
        });
        animator.start();
    }

    public void setStatusChangeListener(StatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Also overwrites cloudEntity; a later setHelpData call replaces it again.
     */
    public void bindScaleView(ScaleGameView scaleGameView, CloudEntity cloudEntity) {
        this.cloudEntity = cloudEntity;
        this.scaleGameView = scaleGameView;

    }

    /**
     * The user info view receives the status entity unchecked; the item column receives its VIP
     * info only when the column is bound.
     */
    public void updateUserTime(String total_time, ZennoRioUserStatusEntity userStatusEntity) {
        userInfoView.updateUserTime(total_time, userStatusEntity);
        if (cloudInfoDetailItem != null) {
            cloudInfoDetailItem.updateUser(userStatusEntity.getVip_info());
        }
    }

    public CloudResolutionView getCloudResolutionView() {
        // Delegates to the user info view.
        return userInfoView.getCloudResolutionView();
    }


    public void initKeyboard(CloudHelpEntity cloudHelpEntity) {
        userInfoView.initKeyboard(cloudHelpEntity);
    }

    /**
     * Callbacks from the panel to its host; most of them are reached through the settings view and
     * the item column.
     */
    public interface StatusChangeListener {
        void onClose();

        void onExitGame();

        void onQualityClicked(int quality);

        void onShowBoard();

        void onControlGuide();

        void onRatioChange(Integer ratio);

        void onControlModeChange(Integer type);

        void onKeyAlphaChange(float alpha);

        void onHideKeyClicked(boolean hide);

        void onEditKey();

        void openTiny();
    }

    public void setOrientation(int orientation) {
        this.ori = orientation;
    }
}
