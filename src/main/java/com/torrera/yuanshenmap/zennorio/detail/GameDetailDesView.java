/*
 * Builds a side panel shown over a running cloud game. It slides in from the left or right edge
 * and shows remaining play time, latency, a quality list, a settings menu and two WebViews with
 * help content, and it reports user actions through StatusChangeListener. Callers bind the
 * background view, scale view and listener, supply help data with setHelpData and the game type
 * with setGameType, then call open. The quality rows are built lazily on the first open or
 * smartSelectedQuality. Menu entries are the int constants below, showContent switches the visible
 * pane, and closing goes through hide, whose animation ends by calling onClose.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.VideoQualityInfo;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.view.AutoListView;
import com.torrera.yuanshenmap.zennorio.view.ScaleGameView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.StatusBarUtil;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GameDetailDesView extends BaseCustomViewGroup {
    private ScaleGameView scaleGameView;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.control_web_view)
    WebView controlWebView;

    @BindView(R.id.global_setting_view)
    GlobalSettingView globalSettingView;

    private boolean initData = false;

    /**
     * Read by the first-layout placement in init to choose the top offset, so setOrientation must
     * run before that layout to change it; defaults to landscape.
     */
    private int ori = Configuration.ORIENTATION_LANDSCAPE;
    @BindView(R.id.buy_time_tv)
    TextView buyTimeTv;
    @BindView(R.id.user_time_iv)
    TextView userTimeTv;
    @BindView(R.id.floating_buy_vip_tv)
    TextView floatingBuyVipTv;

    @BindView(R.id.quality_ll)
    LinearLayout qualityLl;

    @BindView(R.id.feed_back_ll)
    LinearLayout feedBackLl;

    /**
     * The quality the helper reported as current when initData ran, or the synthetic auto entry;
     * it decides which row starts bold.
     */
    private VideoQualityInfo currentQuality;

    /**
     * Sentinel id of the synthetic "自适应" entry that initData adds when the helper offers no
     * qualities.
     */
    private static final int AUTO_QUALITY = -100;
    private String app_id;

    /**
     * Menu item values. The two list builders add them as the bare numbers 1 to 5, and showContent
     * and the adapter selection compare against these constants.
     */
    public static final int BASE_SETTING = 2;//基础设置
    public static final int QUALITY_TYPE = 1;//画质
    public static final int HELPER= 4;//帮助
    public static final int CONTROL= 3;//控制
    public static final int EXIT_GAME= 5;//退游

    // 当前选中的数据
    private int currentNotifyQuality = -1;

    public int getCurrentNotifyQuality() {
        return currentNotifyQuality;
    }

    public void setCurrentNotifyQuality(int currentNotifyQuality) {
        this.currentNotifyQuality = currentNotifyQuality;
    }
    @BindView(R.id.ping_tv)
    TextView pingTv;
    private List<VideoQualityInfo> supportQuality;

    @BindView(R.id.detail_left_list)
    AutoListView detailLeftList;

    /**
     * 0 means the panel slides in from the left edge and any other value means from the right;
     * open sets it and close reads it to leave by the same side.
     */
    private int status;
    private View bgView;

    @BindView(R.id.helper_ll)
    LinearLayout helperLl;

    /**
     * Set true by initVideoQuality for containers 1, 3 and 4 before any position check; cleared
     * only when a caller uses setIsAutoChangeQuality.
     */
    private boolean isAutoChangeQuality = false;

    public interface StatusChangeListener{
        void onClose();
        void onShowBoard();
        void onControlGuide();
        void onQualityClicked(int position);
        void onRatioChange(Integer bean);

        void onEditKey();

        void onControlModeChange(Integer bean);

        void onKeyAlphaChange(float alpha);

        void onHideKeyClicked(boolean bean);

        void onExitGame();
    }

    private CloudHelpEntity cloudHelpEntity;


    private String helpUrl;

    /**
     * Top offsets in dp used by the first placement in init: 50 in portrait, 10 in landscape.
     */
    private static final int PORTRAIT_TOP = 50;
    private static final int PORTRAIT_LEFT_OR_RIGHT = 20;

    private static final int LANDSCAPE_TOP = 10;
    private static final int LANDSCAPE_LEFT_OR_RIGHT = 20;

    public GameDetailDesView(Context context) {
        super(context);
    }

    public GameDetailDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameDetailDesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_game_detail_des;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

        // Runs once after the first layout. The listener removes itself first so later layouts do
        // not move the panel back. It then measures with unspecified specs and parks the panel
        // exactly its own width left of the screen, so nothing shows until open animates it in.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                measure(0, 0);
                int measuredWidth = getMeasuredWidth();
                setX(-measuredWidth);

                int topDp = PORTRAIT_TOP;
                if (ori == Configuration.ORIENTATION_LANDSCAPE){
                    topDp = LANDSCAPE_TOP;
                }
                int top = UiUtil.dp2Px(getContext(), topDp);

                setY(top);
            }
        });

        // An empty click listener makes the panel clickable, so taps on it are consumed by the
        // panel rather than passed to views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 续充时长
        buyTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // isSupport1564 picks between the fast-pay screen and the shop page; shopUrl comes
                // from setHelpData and is still null if that has not run.
                boolean support1564 = KBVerSupportHelper.isSupport1564(mContext);
                MobclickAgentHelper.onMobEvent("cloudfloatingwindow_exchangetime");
                LogUtils.i("support1564:"+support1564);
                if (support1564){
                    AppUtils.openBuyCloudFastPayTime(mContext);
                }else {
                    AppUtils.openKBShop(shopUrl);
                }
            }
        });

        feedBackLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isSupport1564 = KBVerSupportHelper.isSupport1564(getContext());
                LogUtils.i("isSupport1564:"+isSupport1564);
                if (!isSupport1564){
                    com.torrera.lib.utils.AppUtils.openKBFeeBack(getContext());
                }else{
                    // Only the isSupport1564 branch passes app_id, which setHelpData stores.
                    com.torrera.lib.utils.AppUtils.openKBFeedBack1564(getContext(), "cloud", "",app_id);
                }

            }
        });


        initWebView();
        // Callbacks that open another screen first hide this panel, while quality, control mode,
        // key alpha and hide-key changes pass straight through. listener and scaleGameView are
        // used without null checks, so setStatusChangeListener and bindScaleView must have run
        // before the settings view fires.
        globalSettingView.setGlobalSettingViewListener(new GlobalSettingView.GlobalSettingViewListener() {
            @Override
            public void onScaleSetting() {

                scaleGameView.show();

                hide();
            }

            @Override
            public void onBoard() {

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

                hide();
                ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mContext, "温馨提示", "是否重新加载游戏"
                        , null, "取消"
                        , "确定");
                zennoRioGeneralDialog.show();

                zennoRioGeneralDialog.getLeftTv().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zennoRioGeneralDialog.dismiss();
                    }
                });

                zennoRioGeneralDialog.getRightTv().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zennoRioGeneralDialog.dismiss();
                        // The reload is sent to the remote game as a full F5 press, down then up,
                        // so the key is not left held.
                        ZennoRioHelper.getInstance().sendKeyboardEvent(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_DOWN);
                        ZennoRioHelper.getInstance().sendKeyboardEvent(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_UP);
                    }
                });
            }

            @Override
            public void onQualityChange(Integer bean) {
                listener.onRatioChange(bean);
            }

            @Override
            public void onEditKey() {

                hide();
                listener.onEditKey();
            }

            @Override
            public void onControlModeChange(Integer bean) {
                listener.onControlModeChange(bean);
            }

            @Override
            public void onKeyAlphaChange(float alpha) {

                listener.onKeyAlphaChange(alpha);
            }

            @Override
            public void onHideKeyClicked(boolean bean) {

                listener.onHideKeyClicked(bean);
            }
        });
    }



    /**
     * Both WebViews get identical settings and clients.
     */
    private void initWebView() {
        settingWebView(webView);
        settingWebView(controlWebView);
    }

    /**
     * Linear search by id that returns the name of the first match. It returns an empty string
     * when the list is unset or empty, or when no entry has that id.
     */
    public String getQualityDes(int id){
        if (supportQuality == null || supportQuality.size() ==0){
            return "";
        }
        for (int i = 0; i < supportQuality.size(); i++) {

            VideoQualityInfo videoQualityInfo = supportQuality.get(i);
            if (videoQualityInfo.id == id){
                return videoQualityInfo.name;
            }
        }
        return "";
    }

    /**
     * Adds one row per supported quality to qualityLl in list order, so a row's child index equals
     * its position in supportQuality, the index that notifyQuality and the position helpers rely
     * on. Rows are appended without clearing, and initDataIfNeed keeps this to a single run.
     * getSupportQuality must return a non-null list because size is called on it.
     */
    public void initData() {


        supportQuality = ZennoRioHelper.getInstance().getSupportQuality();
        currentQuality = ZennoRioHelper.getInstance().getCurrentQuality();


        // With no current quality and no supported ones, a single auto row is added and treated as
        // current. When currentQuality is null but the list has entries, no row starts bold.
        if (currentQuality == null && supportQuality.size() == 0){
            VideoQualityInfo videoQualityInfo = new VideoQualityInfo(AUTO_QUALITY, "自适应");
            currentQuality = videoQualityInfo;
            supportQuality.add(currentQuality);

        }

        for (int i = 0; i < supportQuality.size(); i++) {

            VideoQualityInfo videoQualityInfo = supportQuality.get(i);
            LogUtils.i("当前容器支持的分辨率:" + videoQualityInfo.name +" id:"+videoQualityInfo.id);
            TextView textView = createTextView(currentQuality, videoQualityInfo, i);
            qualityLl.addView(textView);

        }
    }

    /**
     * 更新用户时间
     * @param s
     */
    public void updateUserTime(String s, boolean isVip) {
        // 更新用户时间
        long[] ms = TimeUtil.formatHourAndMinute(Long.parseLong(s));
        // s must be a decimal number or Long.parseLong throws. The two parts from
        // TimeUtil.formatHourAndMinute are shown as, for example, hour 2 and min 5 giving 2小时5分钟.
        long hour = ms[0];
        long min = ms[1];
        userTimeTv.setText(hour+"小时"+min+"分钟");

        // The VIP button appears only when isSupportVip holds, and its label depends on isVip.
        // Each call replaces the previous click listener.
        if (KBVerSupportHelper.isSupportVip(mContext)) {
            floatingBuyVipTv.setVisibility(VISIBLE);
            if (isVip){
                floatingBuyVipTv.setText("我的会员");
            }else{
                floatingBuyVipTv.setText("开通会员");
            }
            floatingBuyVipTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When requestOverlayPermission returns false, a dialog explains the jump. Its
                    // left button still continues to the VIP purchase, and its right button opens
                    // the overlay settings without purchasing. Otherwise the purchase opens
                    // directly.
                    if (!PermissionHelper.requestOverlayPermission(mContext)){

                        String title = mContext.getResources().getString(R.string.cloud_jump_tips);
                        String tips = mContext.getResources().getString(R.string.cloud_jump_tips_1);

                        ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mContext, "温馨提示", title, tips
                                    , "暂不设置"
                                    , "前往设置");
                            zennoRioGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
                            zennoRioGeneralDialog.show();

                            zennoRioGeneralDialog.getLeftTv().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    zennoRioGeneralDialog.dismiss();
                                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_buyvip");
                                    AppUtils.openBuyCloudVip(mContext);
                                }
                            });

                            zennoRioGeneralDialog.getRightTv().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.jumpToOverlay(mContext);
                                    zennoRioGeneralDialog.dismiss();
                                }
                            });
                    }else{
                        MobclickAgentHelper.onMobEvent("cloudfloatingwindow_buyvip");
                        AppUtils.openBuyCloudVip(mContext);
                    }

                }
            });
        } else {
            floatingBuyVipTv.setVisibility(GONE);
        }
    }

    /**
     * Each row captures its position for onQualityClicked and keeps its VideoQualityInfo as the
     * tag that notifyQuality reads back. The current row is found by comparing ids, not
     * references, and is drawn bold and black.
     */
    private TextView createTextView(VideoQualityInfo currentQuality, VideoQualityInfo videoQualityInfo, int position){
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0,UiUtil.dp2Px(getContext(), 14.0F), 0, UiUtil.dp2Px(getContext(), 14.0F));
        textView.setTag(videoQualityInfo);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        if (currentQuality != null && currentQuality.id == videoQualityInfo.id){
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(getResources().getColor(R.color.font_black));
        }else {
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextColor(getResources().getColor(R.color.font_darkgray));
        }
        textView.setGravity(Gravity.CENTER);
        textView.setText(videoQualityInfo.name);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null){
                    listener.onQualityClicked(position);
                }
            }
        });
        return textView;
    }

    /**
     * With status 0 the panel slides from minus its width until its left edge sits 20dp from the
     * screen's left edge. Any other status slides it in from the device width until its right edge
     * is 20 pixels short of that width. Measuring with unspecified specs gives the width before
     * drawing. bgView is used without a null check, so bindBackground must be called first.
     */
    public void open(int status){

        initDataIfNeed();
        this.status = status;
        setVisibility(VISIBLE);
        int top = ori == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT_TOP : LANDSCAPE_TOP;
        if (status == 0){
            measure(0, 0);
            int width = -getMeasuredWidth();
            startXAnim( width, UiUtil.dp2Px(getContext(), 20),false);
        }else{
            int deviceWidth = UiUtil.getDeviceWidth(getContext());
            measure(0, 0);
            startXAnim( deviceWidth, deviceWidth - 20 - getMeasuredWidth(), false);
        }
        bgView.setVisibility(View.VISIBLE);
    }

    /**
     * Ensures quality rows are added once, whichever of open or smartSelectedQuality comes first.
     */
    private void initDataIfNeed() {

        if (!initData){
            initData();
            initData = true;
        }
    }

    /**
     * Leaves by the side recorded in status, starting from the current X. The left exit ends at
     * minus the width; the right exit ends at the device width plus the navigation bar height.
     * needClose is true, so the last frame calls onClose.
     */
    private void close() {

        if (status == 0){
            measure(0, 0);
            int width = getMeasuredWidth();
            startXAnim((int)getX(), -width, true);
        }else{

            int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(mContext);
            ILOG.i(TAG, "navigationBarHeight:"+navigationBarHeight);
            measure(0, 0);
            int width = UiUtil.getDeviceWidth(getContext()) + navigationBarHeight;
            startXAnim((int)getX(),width, true);

        }
    }



    /**
     * Slides the view along X from from to to. Frames are skipped once the host Activity is
     * finishing, so if that happens the final frame is skipped too and onClose is not called.
     * onClose fires only on the frame where the fraction reaches 1, and only when needClose is
     * true.
     */
    private void startXAnim(int from ,int to, boolean needClose) {
        ValueAnimator animator = ValueAnimator.ofInt(from,to);
        animator.addUpdateListener(animation -> {
            Context context = getContext();
            if (context instanceof Activity){
                if (((Activity) context).isFinishing()){
                    return;
                }
            }
            int cur = (int) animation.getAnimatedValue();
            setX(cur);
            if (animation.getAnimatedFraction() == 1){
                if (needClose){
                    if (listener != null){
                        listener.onClose();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * 设置屏幕方向
     * @param orientation
     */
    public void setOrientation(int orientation) {
        this.ori = orientation;
    }

    /**
     * Stores the view that open shows and hide hides; tapping it hides the panel.
     */
    public void bindBackground(View viewById) {
        bgView = viewById;
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击背景，关闭view
                hide();
            }
        });
    }

    /**
     * The only caller of close. The background hides at once while the panel is still animating
     * out.
     */
    private void hide() {
        close();
        if (bgView != null){
            bgView.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes qualityLl's children, which follow supportQuality order. The matching row
     * turns bold and black and its quality is applied through ZennoRioHelper, while all other rows
     * turn plain gray. A position of -1 or past the end leaves every row plain and applies
     * nothing. The panel is hidden afterwards even if it was never opened, so the close animation
     * still ends by calling onClose.
     */
    public void notifyQuality(int position) {

        currentNotifyQuality = position;
        LogUtils.i("切换画质----:" + position);

        for (int i = 0; i < qualityLl.getChildCount(); i++) {
            TextView textView = (TextView) qualityLl.getChildAt(i);
            if (position == i){
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(getResources().getColor(R.color.font_black));

                VideoQualityInfo tag = (VideoQualityInfo) textView.getTag();

                // The auto entry is never passed to ZennoRioHelper.setVideoQuality.
                if (tag.id != AUTO_QUALITY){
                    ZennoRioHelper.getInstance().setVideoQuality(tag);
                }

            }else{
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(getResources().getColor(R.color.font_darkgray));
            }
        }

        hide();

    }

    /**
     * latency must parse as an int or Integer.parseInt throws. Values below 100 show green and 100
     * and above show red, with text capped above 1000. So "85" shows 85ms in green, "100" shows
     * 100ms in red, and "1500" shows 1000+ms in red.
     */
    public void onLatencyUpdate(String latency) {

        int delay = Integer.parseInt(latency);
        if (delay < 100) {
            pingTv.setTextColor(getResources().getColor(R.color.font_green));
            UiUtil.setTextLeftDrawable(getContext(), pingTv, R.mipmap.ygame_pop_icon_signal_green);
        } else {
            pingTv.setTextColor(getResources().getColor(R.color.font_ff6455));
            UiUtil.setTextLeftDrawable(getContext(), pingTv, R.mipmap.ygame_pop_icon_signal_red);
        }


        String latencyText = latency;
        if (delay > 1000){
            latencyText = "1000+";
        }

        pingTv.setText(latencyText + "ms");
    }

    /**
     * getHelp loads into the help WebView right away, while help_url is only kept for the control
     * pane's first visit in showContent. The global settings view gets data unless cloud_game_type
     * is "1", and cloud_game_type must be non-null for the equals call.
     */
    public void setHelpData(CloudHelpEntity cloudHelpEntity, CloudEntity cloudEntity) {


        shopUrl = cloudHelpEntity.getShop_url();
        String help = cloudHelpEntity.getHelp();
        webView.loadUrl(help);
        app_id = cloudEntity.app_id;
        this.cloudHelpEntity = cloudHelpEntity;
        helpUrl = cloudHelpEntity.getHelp_url();
        String cloud_game_type = cloudEntity.cloud_game_type;
        if (!cloud_game_type.equals("1")){
            globalSettingView.setData(cloudHelpEntity, cloudEntity);
        }
    }

    private String shopUrl;

    /**
     * Makes sure the rows exist, then picks a quality for the container. Without a prior
     * setHelpData, initVideoQuality returns without change.
     */
    public void smartSelectedQuality() {
        initDataIfNeed();
        initVideoQuality();
    }

    public boolean isAutoChangeQuality() {
        return isAutoChangeQuality;
    }

    public void setIsAutoChangeQuality(boolean b) {
        this.isAutoChangeQuality = b;
    }

    /**
     * Container 1 prefers id 1 and containers 3 and 4 prefer id 2, each falling back to row 0 when
     * that id is absent; 0 and any other value change nothing. For example, ids [3, 2, 1] select
     * row 1 with container 4 and row 2 with container 1. For container 3 the flag is set before
     * the -1 check, so it becomes true even when there are no rows.
     */
    private void initVideoQuality() {
        if (cloudHelpEntity == null) {
            return;
        }
        int container = cloudHelpEntity.getContainer();
        LogUtils.i("容器:" + container);
        if (container == 0){
            return ;
        }
        switch (container){
            case 1: // S1

                int posS1 = getS1Position();
                isAutoChangeQuality = true;
                notifyQuality(posS1);

                break;
            case 3: // S3

                isAutoChangeQuality = true;
                int posS3 = getS3NotifyPosition();
                if (posS3 == -1){
                    return;
                }
                notifyQuality(posS3);
                break;
            case 4: // S4

                isAutoChangeQuality = true;
                int posS4 = getS4Position();
                notifyQuality(posS4);
                break;
        }

    }

    /**
     * Returns the index of the first entry with id 2, 0 when none has that id, and -1 when the
     * list is unset or empty.
     */
    private int getS4Position() {
        // 容器是 S4 时优先选 id 为 2 的画质
        if (supportQuality == null || supportQuality.size() == 0) {
            return -1;
        }
        for (int i = 0; i < supportQuality.size(); i++) {
            VideoQualityInfo item = supportQuality.get(i);
            if (item.id == 2) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search as getS4Position, but for id 1.
     */
    private int getS1Position() {
        if (supportQuality == null || supportQuality.size() == 0) {
            return -1;
        }
        for (int i = 0; i < supportQuality.size(); i++) {
            VideoQualityInfo item = supportQuality.get(i);
            if (item.id == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gives the same result as getS4Position for any list: the first id 2, otherwise 0, or -1 when
     * unset or empty.
     */
    private int getS3NotifyPosition() {
        if (supportQuality == null || supportQuality.size() == 0) {
            return -1;
        }
        for (int i = 0; i < supportQuality.size(); i++) {
            VideoQualityInfo item = supportQuality.get(i);
            if (item.id == 2) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Type "2" or "3" gets the PC/web menu, starts on BASE_SETTING and applies the entity's
     * picture mode to the ratio setting. Null or any other type gets the mobile menu and starts on
     * HELPER. setSelected receives the constant value, not a list index.
     */
    public void setGameType(String type, CloudHelpEntity cloudHelpEntity, String appid){
        List<Integer> pcSettingList;
        int position;
        if (type != null && type.equals("2") || type != null && type.equals("3")){ // pc or web
            pcSettingList = getPcOrWebSettingList(cloudHelpEntity);
            position = BASE_SETTING;
            if (cloudHelpEntity != null){
                int pictureMode = cloudHelpEntity.getPicture_mode();
                globalSettingView.setRatio(pictureMode,appid);
            }
        }else{
            // 移动
            pcSettingList = getMobileGameSettingList();
            position = HELPER;
        }

        SettingAdapter settingAdapter = new SettingAdapter(mContext,pcSettingList);
        settingAdapter.setSelected(position);
        detailLeftList.setAdapter(settingAdapter);

        settingAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer bean, View itemView, int position) {

                // Exit is never marked selected, so the highlight stays on the current pane while
                // showContent asks the listener to exit.
                if (bean != EXIT_GAME){
                    settingAdapter.setSelected(bean);
                    settingAdapter.notifyDataSetChanged();
                }
                showContent(bean);
            }
        });

        showContent(position);
    }

    /**
     * Shows one of four panes for the given constant. EXIT_GAME only calls onExitGame and leaves
     * visibility as it is; other values do nothing. listener must be set before exit is chosen.
     */
    private void showContent(Integer bean) {

        if (bean == QUALITY_TYPE){
            qualityLl.setVisibility(VISIBLE);
            helperLl.setVisibility(GONE);
            globalSettingView.setVisibility(GONE);
            controlWebView.setVisibility(GONE);
        }else if (bean == HELPER){
            qualityLl.setVisibility(GONE);
            helperLl.setVisibility(VISIBLE);
            globalSettingView.setVisibility(GONE);
            controlWebView.setVisibility(GONE);
        }else if (bean == EXIT_GAME){
            listener.onExitGame();
        }else if (bean == BASE_SETTING){
            qualityLl.setVisibility(GONE);
            helperLl.setVisibility(GONE);
            globalSettingView.setVisibility(VISIBLE);
            controlWebView.setVisibility(GONE);
        }else if (bean == CONTROL){
            qualityLl.setVisibility(GONE);
            helperLl.setVisibility(GONE);
            globalSettingView.setVisibility(GONE);
            controlWebView.setVisibility(VISIBLE);
            // The control page loads only on the first visit. The flag is set even when helpUrl is
            // empty, so a helpUrl that arrives later is not loaded here.
            if (!isControlWebLoad){
                isControlWebLoad = true;
                if (!TextUtils.isEmpty(helpUrl)){
                    controlWebView.loadUrl(helpUrl);
                }
            }

        }
    }

    private boolean isControlWebLoad = false;
    /**
     * CONTROL (3) is offered only when help_url is non-empty, the url that showContent loads for
     * the control pane.
     */
    private List<Integer> getPcOrWebSettingList(CloudHelpEntity cloudHelpEntity) {

        List<Integer> pcSettingList = new ArrayList<>();
        pcSettingList.add(1);//1. 常用类型 画质调节
        pcSettingList.add(2);//1. 常用类型 游戏对局内操作
        if (cloudHelpEntity != null && !TextUtils.isEmpty(cloudHelpEntity.getHelp_url())){
            pcSettingList.add(3);//2. 操作说明
        }
        pcSettingList.add(4);//3. 帮助
        pcSettingList.add(5);//3. 退游戏
        return pcSettingList;
    }



    private List<Integer> getMobileGameSettingList() {


        List<Integer> midSettingList = new ArrayList<>();

        midSettingList.add(1);//1. 常用类型 画质调节
        midSettingList.add(4);//3. 帮助
        midSettingList.add(5);//3. 退游戏
        return midSettingList;
    }




    /**
     * Must be called before the scale setting is used, because onScaleSetting shows this view
     * without a null check.
     */
    public void bindScaleView(ScaleGameView scaleGameView, CloudEntity cloudEntity) {
        this.scaleGameView = scaleGameView;
        scaleGameView.setCloudEntity(cloudEntity);

    }

    private StatusChangeListener listener;

    public void setStatusChangeListener(StatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * JavaScript and DOM storage are on, text zoom is fixed at 100 so system font scaling does not
     * resize pages, and zoom is off. The user agent keeps the default string and appends the
     * Android release, CommonUtils.getDefaultUA and fixed marker tokens.
     */
    private void settingWebView(WebView mWebView) {

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setAppCacheEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setAllowContentAccess(true);

        settings.setAllowFileAccess(false);


        settings.setDomStorageEnabled(true);

        settings.setTextZoom(100);

        settings.setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        settings.setUserAgentString(settings.getUserAgentString()
                + "Android " + Build.VERSION.RELEASE + ";" + CommonUtils.getDefaultUA(getContext())
                + ";@4399_sykb_android_activity@;yuanshen_tool/1.0");


        mWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Returning true without loading anything cancels the navigation, so links also do not
            // open inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //覆写此回调函数，使其返回true就可以使得无论点击了页面哪里都不会跳出系统浏览器

                return true;
            }
        });
    }
}
