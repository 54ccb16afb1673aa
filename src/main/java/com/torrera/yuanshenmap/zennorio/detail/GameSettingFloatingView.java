/*
 * Shows a slide-in settings panel over a running cloud game, with a side menu of up to four rows
 * (base settings, control mode, help center, region) and a content area that shows one matching
 * pane at a time. The host supplies data through bindScaleView, setHelpData, setGameType and
 * initKeyboard, and receives user actions through StatusChangeListener. open slides the panel in
 * from the left. Tapping a row stores its index in currentPopSelected and calls showPop, which
 * does nothing until setHelpData has stored help data. hide slides the panel out, resets the
 * selection, and reports onClose when the animation ends. onLatencyUpdate and onPackageLostChange
 * keep the network readouts colored by threshold.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserVipView;
import com.torrera.yuanshenmap.zennorio.view.ScaleGameView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.regional.RegionalInfoView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.JumpBridge;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.torrera.yuanshenmap.view.SwitchButton;
import com.ixvozo.kwgame.LogUtils;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class GameSettingFloatingView extends BaseCustomViewGroup {
    @BindView(R.id.base_setting_rl)
    RelativeLayout baseSettingRl;
    @BindView(R.id.control_mode_rl)
    RelativeLayout controlModeRl;
    @BindView(R.id.helper_center_rl)
    RelativeLayout helperRl;
    @BindView(R.id.regional_rl)
    RelativeLayout regionalRl;

    @BindView(R.id.global_setting_view)
    GlobalSettingView globalSettingView;
    @BindView(R.id.regional_info_view)
    RegionalInfoView regionalInfoView;
    @BindView(R.id.pop_content_rl)
    RelativeLayout popContentRl;
    @BindView(R.id.web_view)
    WebViewCompat popWebView;
    @BindView(R.id.setting_floating_root)
    FrameLayout settingFloatingRoot;

    @BindView(R.id.cloud_user_vip_view)
    CloudUserVipView cloudUserVipView;
    @BindView(R.id.cloud_user_info)
    CloudUserInfoView cloudUserInfoView;
    @BindView(R.id.cloud_resolution_view)
    CloudResolutionView cloudResolutionView;

    @BindView(R.id.ping_sb)
    SwitchButton pingSb;
    @BindView(R.id.feed_back_ll)
    LinearLayout feedBackLl;
    @BindView(R.id.exit_game_tv)
    TextView exitGameTv;
    @BindView(R.id.net_status_tv)
    TextView netStatusTv;
    @BindView(R.id.lost_pkg_status_tv)
    TextView lostPkgTv;
    @BindView(R.id.regional_info_tv)
    TextView regionalInfoTv;
    @BindView(R.id.floating_back_btn)
    ImageView floatingBackBtn;
    @BindView(R.id.local_keyboard_rl)
    RelativeLayout localKeyBoardRl;
    @BindView(R.id.keyboard_sb)
    SwitchButton keyboardSb;
    @BindView(R.id.setting_ll)
    LinearLayout settingLl;
    @BindView(R.id.setting_space)
    View settingSpace;

    /**
     * Index values stored in currentPopSelected; showPop and changeSelectedPopBackground branch on
     * them.
     */
    private static final int BASE_SETTING = 0;
    private static final int REGIONAL_SETTING = 1;
    private static final int CONTROL_SETTING = 2;
    private static final int HELPER_CENTER = 3;

    /**
     * -1 means no pane is selected; with it, changeSelectedPopBackground turns every row white and
     * showPop shows no pane.
     */
    private int currentPopSelected = -1;
    private CloudHelpEntity cloudHelpEntity;
    private CloudEntity cloudEntity;

    public static final String PING_SWITCH = "ping_switch";
    private CompositeSubscription compositeSubscription;
    private ScaleGameView scaleGameView;
    private StatusChangeListener listener;
    private int ori = Configuration.ORIENTATION_LANDSCAPE;
    private String app_id;
    private int input_method_status;
    private String guiVipBannerUrl;

    /**
     * Callbacks to the host. Most are relayed from GlobalSettingView; onExitGame comes from the
     * exit text and onClose from the end of the closing slide animation.
     */
    public interface StatusChangeListener {
        void onRatioChange(Integer resolution);

        void onQualityClicked(int type);

        void onShowBoard();

        void onControlModeChange(Integer control);

        void onControlGuide();

        void onKeyAlphaChange(float alpha);

        void onHideKeyClicked(boolean isShow);

        void onEditKey();

        void onExitGame();

        void onClose();
    }

    public GameSettingFloatingView(Context context) {
        super(context);
    }

    public GameSettingFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameSettingFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // Tapping the empty area beside the panel dismisses it the same way as a pane action does.
        settingSpace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initAfter() {
        super.initAfter();
        // An empty listener still makes the menu clickable, so taps on it are consumed there and
        // do not reach views behind it.
        settingLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initClicked();
        initWebView();
        initPingSwitch();

        // In portrait the panel sits 130 dp from the top and is 360 dp high, and the pop content
        // gets its own background drawable.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) settingFloatingRoot.getLayoutParams();
            layoutParams.topMargin = UiUtil.dp2Px(getContext(), 130);
            layoutParams.height = UiUtil.dp2Px(getContext(), 360);
            popContentRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_content_bg));
        }
    }

    private void initPingSwitch() {
        // The ping display defaults to on when nothing has been stored yet, and every toggle is
        // written straight back under PING_SWITCH.
        boolean isShow = SPUtil.getBoolean(PING_SWITCH, true);
        pingSb.setChecked(isShow);
        pingSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtil.setBoolean(PING_SWITCH, isChecked);
            }
        });
    }

    private void initClicked() {
        feedBackLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is opened with the app_id set in setHelpData, so it is null if that has
                // not run.
                JumpBridge.openFeedBack(getContext(), "cloud", app_id);
            }
        });
        exitGameTv.setOnClickListener(view -> {

            if (listener != null) {
                listener.onExitGame();
            }
        });

        baseSettingRl.setOnClickListener(view -> {
            currentPopSelected = BASE_SETTING;
            showPop();
        });
        controlModeRl.setOnClickListener(view -> {
            currentPopSelected = CONTROL_SETTING;
            showPop();
        });
        helperRl.setOnClickListener(view -> {
            currentPopSelected = HELPER_CENTER;
            showPop();
        });
        regionalRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPopSelected = REGIONAL_SETTING;
                showPop();
            }
        });
        globalSettingView.setGlobalSettingViewListener(new GlobalSettingView.GlobalSettingViewListener() {

            @Override
            public void onScaleSetting() {
                // scaleGameView comes from bindScaleView, which must have run before this entry is
                // tapped because show is called on it directly.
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
                // Asks the user to confirm a game reload. The left button only dismisses the
                // dialog.
                ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mContext,
                        "温馨提示",
                        "是否重新加载游戏", null, "取消", "确定");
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
                        // A reload is sent to the streamed game as a full F5 press, key down
                        // followed by key up.
                        ZennoRioHelper.getInstance().sendKeyboardEvent(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_DOWN);
                        ZennoRioHelper.getInstance().sendKeyboardEvent(KeyEvent.KEYCODE_F5, KeyEvent.ACTION_UP);
                    }
                });
            }

            @Override
            public void onQualityChange(Integer quality) {
                if (listener != null) {
                    listener.onRatioChange(quality);
                }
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
            public void onHideKeyClicked(boolean b) {
                listener.onHideKeyClicked(b);
            }

            @Override
            public void onEditKey() {
                hide();
                listener.onEditKey();
            }
        });
    }

    private void showPop() {
        // Nothing opens until setHelpData has stored help data, because two of the panes load
        // their URLs from it.
        if (cloudHelpEntity == null) {
            return;
        }
        changeSelectedPopBackground();

        popContentRl.setVisibility(VISIBLE);
        // Help and control mode share one WebView and differ only in the URL loaded. Only the help
        // pane shows the feedback row. The other panes use INVISIBLE rather than GONE, so the
        // content area keeps its size.
        if (currentPopSelected == HELPER_CENTER) {
            popWebView.loadUrl(cloudHelpEntity.getHelp());
            popWebView.setVisibility(VISIBLE);
            feedBackLl.setVisibility(VISIBLE);
            globalSettingView.setVisibility(INVISIBLE);
            regionalInfoView.setVisibility(INVISIBLE);
        } else if (currentPopSelected == CONTROL_SETTING) {
            popWebView.loadUrl(cloudHelpEntity.getHelp_url());
            popWebView.setVisibility(VISIBLE);
            globalSettingView.setVisibility(INVISIBLE);
            feedBackLl.setVisibility(GONE);
            regionalInfoView.setVisibility(INVISIBLE);
        } else if (currentPopSelected == BASE_SETTING) {
            popWebView.setVisibility(INVISIBLE);
            globalSettingView.setVisibility(VISIBLE);
            feedBackLl.setVisibility(GONE);
            regionalInfoView.setVisibility(INVISIBLE);
        } else if (currentPopSelected == REGIONAL_SETTING) {
            popWebView.setVisibility(INVISIBLE);
            globalSettingView.setVisibility(INVISIBLE);
            feedBackLl.setVisibility(GONE);
            regionalInfoView.setVisibility(VISIBLE);
        }

        // In portrait the content area replaces the side menu instead of sitting beside it. It is
        // pulled flush left, and the back button undoes this: it hides itself and the content and
        // shows the menu again.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            settingLl.setVisibility(GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popContentRl.getLayoutParams();
            layoutParams.leftMargin = 0;
            popContentRl.setLayoutParams(layoutParams);
            floatingBackBtn.setVisibility(VISIBLE);
            floatingBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    floatingBackBtn.setVisibility(GONE);
                    popContentRl.setVisibility(GONE);
                    settingLl.setVisibility(VISIBLE);
                }
            });
        }
    }

    private void changeSelectedPopBackground() {
        // The selected row is drawn in light gray (#f6f5f5) and the rest in white. Any other
        // value, such as the -1 set by hidePop, falls through to all white.
        if (currentPopSelected == BASE_SETTING) {
            baseSettingRl.setBackgroundColor(Color.parseColor("#f6f5f5"));
            controlModeRl.setBackgroundColor(Color.parseColor("#ffffff"));
            helperRl.setBackgroundColor(Color.parseColor("#ffffff"));
            regionalRl.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (currentPopSelected == CONTROL_SETTING) {
            baseSettingRl.setBackgroundColor(Color.parseColor("#ffffff"));
            controlModeRl.setBackgroundColor(Color.parseColor("#f6f5f5"));
            helperRl.setBackgroundColor(Color.parseColor("#ffffff"));
            regionalRl.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (currentPopSelected == HELPER_CENTER) {
            baseSettingRl.setBackgroundColor(Color.parseColor("#ffffff"));
            controlModeRl.setBackgroundColor(Color.parseColor("#ffffff"));
            helperRl.setBackgroundColor(Color.parseColor("#f6f5f5"));
            regionalRl.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (currentPopSelected == REGIONAL_SETTING) {
            baseSettingRl.setBackgroundColor(Color.parseColor("#ffffff"));
            controlModeRl.setBackgroundColor(Color.parseColor("#ffffff"));
            helperRl.setBackgroundColor(Color.parseColor("#ffffff"));
            regionalRl.setBackgroundColor(Color.parseColor("#f6f5f5"));
        } else {
            baseSettingRl.setBackgroundColor(Color.parseColor("#ffffff"));
            controlModeRl.setBackgroundColor(Color.parseColor("#ffffff"));
            regionalRl.setBackgroundColor(Color.parseColor("#ffffff"));
            helperRl.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private void initWebView() {
        settingWebView(popWebView);
    }

    private void settingWebView(final WebViewCompat mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        // With no settings object the WebView keeps its defaults and no clients are attached.
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // The WebView's own user agent is kept, and the OS release and the app's default agent
        // string are appended, each followed by a semicolon.
        String userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent + "Android "
                + Build.VERSION.RELEASE + ";"
                + CommonUtils.getDefaultUA(getContext()) + ";@4399_sykb_android_activity@;yuanshen_tool/1.0"
        );
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }


        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation inside the help page is blocked
                return true;
            }
        });

    }


    /**
     * Order matters: close starts the slide-out, and hidePop then clears the selection and pane.
     * The menu is shown again because portrait showPop may have hidden it, and the next open
     * expects it visible.
     */
    private void hide() {
        close();
        hidePop();
        settingSpace.setVisibility(GONE);
        if (settingLl.getVisibility() != VISIBLE) {
            settingLl.setVisibility(VISIBLE);
        }
    }

    /**
     * Resetting currentPopSelected to -1 before changeSelectedPopBackground clears every row
     * highlight.
     */
    private void hidePop() {
        popContentRl.setVisibility(GONE);
        currentPopSelected = -1;
        changeSelectedPopBackground();
        floatingBackBtn.setVisibility(INVISIBLE);
    }

    private void close() {
        // Measuring with 0, which is an unspecified spec of size 0, gives the menu's natural
        // width. The panel then slides from its current X to minus that width, so it ends fully
        // off screen; for a 300 px menu the target is -300.
        settingLl.measure(0, 0);
        int measuredWidth = settingLl.getMeasuredWidth();
        startXAnim((int) getX(), -measuredWidth, true);
    }

    public void open() {
        // The resolution view is refreshed from the current help data on every open.
        cloudResolutionView.initData(cloudHelpEntity);
        // The view must be made visible before animating, because a finished close sets it GONE
        // when a listener is present.
        setVisibility(VISIBLE);
        settingLl.measure(0, 0);
        // The slide-in runs from minus the menu width to 0, the reverse of close.
        startXAnim(-settingLl.getMeasuredWidth(), 0, false);
        settingSpace.setVisibility(VISIBLE);
        settingLl.setVisibility(VISIBLE);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_game_setting_floating;
    }

    public void setHelpData(CloudHelpEntity data, CloudEntity cloudEntity) {
        this.cloudHelpEntity = data;
        this.cloudEntity = cloudEntity;
        this.app_id = cloudEntity.app_id;
        // shopUrl is static on CloudUserInfoView, so this assignment affects every instance of it.
        // Both arguments must be non-null, since app_id and the shop URL are read from them
        // without checks.
        CloudUserInfoView.shopUrl = cloudHelpEntity.getShop_url();
        // Game type "1" skips GlobalSettingView data. Any other value, including the PC types "2"
        // and "3", passes both entities on.
        if (!cloudEntity.cloud_game_type.equals("1")) {
            globalSettingView.setData(data, cloudEntity);
        }
        initRegional();
    }

    public void initKeyboard(CloudHelpEntity data) {
        if (data == null) {
            return;
        }

        LogUtils.i("switch " + data.getInput_method_switch() + " status " + data.getInput_method_status());
        int inputMethodSwitch = data.getInput_method_switch();
        input_method_status = data.getInput_method_status();
        // The local keyboard row shows only when the switch field is exactly 1, and it starts
        // checked only when the status is exactly 1. Any other value hides the row or leaves it
        // unchecked.
        if (inputMethodSwitch == 1) {
            localKeyBoardRl.setVisibility(VISIBLE);
            keyboardSb.setChecked(input_method_status == 1);

        } else {
            localKeyBoardRl.setVisibility(GONE);
        }

        // The change listener is attached 500 ms later, after setChecked has restored the initial
        // state, so on the first call that restore cannot reach switchIME. Only later user toggles
        // switch the remote input method.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        LogUtils.i("onCheckedChanged " + isChecked);
                        ZennoRioHelper.getInstance().switchIME(isChecked);
                    }
                });
            }
        }, 500);
    }

    private void initRegional() {
        // The region row shows only when a regional result exists, its list has more than one
        // entry, and a mapping exists for this game's app_id. A list of one entry hides the row,
        // because there is nothing to switch to.
        RegionalResultEntity currentRegionalResultInfo = RegionalHelper.getInstance().getCurrentRegionalResultInfo();
        if (currentRegionalResultInfo == null) {
            regionalRl.setVisibility(GONE);
            return;
        }
        List<RegionalEntity> list = currentRegionalResultInfo.getList();
        if (list != null && list.size() > 1) {
            RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
            if (mapping == null) {
                regionalRl.setVisibility(GONE);
            } else {
                regionalRl.setVisibility(VISIBLE);
                regionalInfoView.show(cloudEntity);
                regionalInfoTv.setText(mapping.getName());
                // Choosing a region closes the whole panel.
                regionalInfoView.setRegionalListener(new RegionalInfoView.RegionalListener() {
                    @Override
                    public void onSelected() {
                        hide();
                    }
                });
            }
        } else {
            regionalRl.setVisibility(GONE);
        }
    }

    public void smartSelectedQuality() {
        cloudResolutionView.autoChangeQuality(cloudHelpEntity, cloudEntity);
    }

    public void setOrientation(int orientation) {
        this.ori = orientation;
    }

    private void startXAnim(int start, int end, boolean isClose) {
        // The same animator drives both open and close by moving the view's X from start to end.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {
            Context context = getContext();
            if (context instanceof Activity) {
                // Updates stop once the hosting activity is finishing, so setX and onClose are not
                // applied during teardown.
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }

            int animatedValue = (int) animation.getAnimatedValue();
            setX(animatedValue);

            // Only a closing animation reports its end. It reaches onClose and hides the view when
            // the fraction reaches 1, and only if a listener is set.
            if (animation.getAnimatedFraction() == 1 && isClose) {
                if (listener != null) {
                    listener.onClose();
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    public void bindScaleView(ScaleGameView scaleGameView, CloudEntity cloudEntity) {
        // Stores the scale view used by the scale setting and loads the user info for this
        // session.
        this.cloudEntity = cloudEntity;
        this.scaleGameView = scaleGameView;
        initUserInfo(cloudEntity);
    }

    private void initUserInfo(CloudEntity cloudEntity) {
        // The banner URL from the user info is kept in guiVipBannerUrl and passed to the VIP view
        // on success. No failure callback is handled here.
        UserInfoManager.getUserInfo(cloudEntity, new UserInfoManager.UserInfoCallBack() {

            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                cloudUserInfoView.setData(userInfoEntity);
                guiVipBannerUrl = userInfoEntity.getSide_banner();
                cloudUserVipView.loadBanner(guiVipBannerUrl);
            }
        });
    }

    public void updateUserTime(String total_time, VipInfo vip_info) {
        // The same total time is passed to both the user info view and the VIP view; the VIP view
        // also gets the VIP details.
        cloudUserInfoView.updateTime(total_time);
        cloudUserVipView.updateTime(total_time,vip_info);
    }

    public void onLatencyUpdate(String s) {
        // The latency must be an integer string, because Integer.parseInt throws
        // NumberFormatException on anything else. Up to 70 ms is shown in green, up to 120 ms in
        // orange, and above that in red; for example "85" is shown orange as "85ms".
        int ping = Integer.parseInt(s);
        if (ping <= 70) {
            netStatusTv.setTextColor(Color.parseColor("#0aac3a"));
        } else if (ping <= 120) {

            netStatusTv.setTextColor(Color.parseColor("#ffa224"));
        } else {
            netStatusTv.setTextColor(Color.parseColor("#f16456"));
        }
        netStatusTv.setText(s + "ms");
    }

    public void setGameType(CloudEntity cloudEntity, CloudHelpEntity cloudHelpEntity) {
        // Non-PC games hide both the base settings and control mode rows. PC games always show
        // base settings, and show control mode only when a help_url exists, because that pane
        // loads that URL.
        boolean isPcGame = isPcGame(cloudEntity);
        if (!isPcGame) {
            baseSettingRl.setVisibility(GONE);
            controlModeRl.setVisibility(GONE);
        } else {
            baseSettingRl.setVisibility(VISIBLE);
            if (cloudHelpEntity == null || TextUtils.isEmpty(cloudHelpEntity.getHelp_url())) {
                controlModeRl.setVisibility(GONE);
            } else {
                controlModeRl.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only cloud_game_type "2" or "3" counts as a PC game. A null entity or a null type returns
     * false.
     */
    private boolean isPcGame(CloudEntity cloudEntity) {
        if (cloudEntity == null) {
            return false;
        }

        if (cloudEntity.cloud_game_type == null) {
            return false;
        }
        if (cloudEntity.cloud_game_type.equals("2")) {
            return true;
        } else if (cloudEntity.cloud_game_type.equals("3")) {
            return true;
        } else return false;
    }

    public void onPackageLostChange(String s) {
        // The text is cut to its first four characters before display and parsing. For example,
        // "12.345" becomes "12.3" and is shown red, because it is above 5, and "0.8765" becomes
        // "0.87" and is shown green.
        if (s.length() > 4) {
            s = s.substring(0, 4);
        }
        lostPkgTv.setText(s + "%");
        // The label text is set before parsing, so a string that Float.parseFloat rejects is
        // already displayed when the exception is thrown.
        float floatS = Float.parseFloat(s);
        if (floatS <= 1) {
            lostPkgTv.setTextColor(Color.parseColor("#0aac3a"));
        } else if (floatS > 1 && floatS <= 5) {
            lostPkgTv.setTextColor(Color.parseColor("#ee8e1a"));
        } else {
            lostPkgTv.setTextColor(Color.parseColor("#f16456"));
        }
    }

    /**
     * Gives the host direct access to the resolution view, which is also refreshed on each open
     * and by smartSelectedQuality.
     */
    public CloudResolutionView getCloudResolutionView() {
        return cloudResolutionView;
    }

    /**
     * The listener is needed before panel actions are used. Several relayed callbacks call it
     * without a null check, while close only reports onClose and hides the view when it is set.
     */
    public void setStatusChangeListener(StatusChangeListener listener) {
        this.listener = listener;
    }
}
