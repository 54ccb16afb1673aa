/*
 * Builds a panel that shows the cloud user's info, VIP state, standby timeouts, resolution, ping
 * and keyboard switches, and an entry for restarting the game. initAfter wires up the parts that
 * need only local state: the saved ping preference, the standby click, the hang-up reset and the
 * waiting-time help. Callers then push server data through initKeyboard, initUserInfo,
 * updateUserTime, autoChangeQuality and initCloudResolutionData, which mostly forward it to child
 * views. The ping switch's state is stored in SPUtil under PING_SWITCH, so any other code reading
 * that key sees the user's latest choice.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserVipView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.DoubleClickUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.torrera.yuanshenmap.view.SwitchButton;
import com.ixvozo.kwgame.LogUtils;

/**
 * 全局view
 * 1.用户信息
 * 2.重启游戏
 */
public class UserInfoView extends BaseCustomViewGroup {
    /**
     * Hidden when the help data's allow_reboot is 0; otherwise clicking it opens a restart
     * confirmation.
     */
    @BindView(R.id.reboot_game_rl)
    RelativeLayout reBootRl;
    @BindView(R.id.cloud_user_info)
    CloudUserInfoView cloudUserInfoView;
    @BindView(R.id.cloud_user_vip_view)
    CloudUserVipView cloudUserVipView;
    @BindView(R.id.cloud_resolution_view)
    CloudResolutionView cloudResolutionView;
    @BindView(R.id.ping_sb)
    SwitchButton pingSb;
    @BindView(R.id.local_keyboard_rl)
    RelativeLayout localKeyBoardRl;
    @BindView(R.id.keyboard_sb)
    SwitchButton keyboardSb;
    @BindView(R.id.cloud_hangup_detail_view)
    CloudHangUpDetailView cloudHangupDetailView;
    @BindView(R.id.vip_standby_tv)
    TextView vipStandbyTv;
    @BindView(R.id.normal_tv)
    MediumBoldTextView normalTv;
    @BindView(R.id.iv_waittime_qs)
    ImageView ivWaittimeQs;
    /**
     * Holds the side banner URL from the latest successful user-info callback and is handed to the
     * VIP view.
     */
    private String guiVipBannerUrl;
    /**
     * SPUtil key for the ping display switch; when nothing is stored it reads as true, so ping
     * display starts on.
     */
    public static final String PING_SWITCH = "ping_switch";


    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {

    }


    @Override
    protected void initAfter() {
        super.initAfter();
        initPingSwitch();
        initStandByEvent();
        initHangupInfo();
        initWaitTime();
    }

    /**
     * Tapping the question icon shows a one-button dialog explaining that the game exits
     * automatically after the standby time with no input. Rapid repeat taps are dropped by
     * DoubleClickUtils, and nothing is shown unless the context is an AppCompatActivity.
     */
    private void initWaitTime() {
        ivWaittimeQs.setOnClickListener(v -> {
            if (DoubleClickUtils.isFastClick()) {
                return;
            }
            if (getContext() instanceof AppCompatActivity) {
                ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) getContext(), null, "为避免无操作导致云玩时长的消耗，若在游戏中无操作的时间超过待机时间，云玩将自动为爆友退出游戏。", null, null, "我知道了");
                // The dialog has only the right button, and it just closes the dialog.
                dialog.getRightTv().setOnClickListener(v1 -> dialog.dismiss());
                dialog.show();

            }
        });
    }

    private void initHangupInfo() {
        cloudHangupDetailView.reset();
    }

    /**
     * A tap on the VIP standby label does nothing for users whose cached VIP info says they are
     * VIP. For anyone else the outcome depends on requestOverlayPermission: if it returns false, a
     * two-button dialog appears whose left button still goes to the VIP purchase page and whose
     * right button opens the overlay settings; if it returns true, the purchase page opens at
     * once.
     */
    private void initStandByEvent() {
        vipStandbyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VipInfo vipInfo = UserInfoManager.getCacheVip();
                if (vipInfo.isIs_vip()) {
                    return;
                }
                if (!PermissionHelper.requestOverlayPermission(mContext)) {
                    String left = mContext.getResources().getString(R.string.cloud_jump_tips);
                    String detace = mContext.getResources().getString(R.string.cloud_jump_tips_1);
                    ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mContext, "温馨提示", left, detace, "暂不设置", "前往设置");
                    // Left-aligns the dialog's first text block, which holds the longer
                    // cloud_jump_tips message.
                    zennoRioGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
                    zennoRioGeneralDialog.show();
                    zennoRioGeneralDialog.getLeftTv().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zennoRioGeneralDialog.dismiss();
                            // Both routes to the purchase page log the same analytics event, so
                            // the event counts purchase-page openings whatever the permission
                            // state was.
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

                } else {
                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_buyvip");
                    AppUtils.openBuyCloudVip(mContext);
                }
            }
        });
    }

    /**
     * Last input-method status received by initKeyboard; 1 means the local keyboard is on.
     */
    private int input_method_status;

    /**
     * A null help entity leaves the keyboard row untouched. When input_method_switch is 1 the row
     * is shown and the switch is checked only if the status is also 1; any other switch value
     * hides the row.
     */
    public void initKeyboard(CloudHelpEntity data) {
        if (data == null) {
            return;
        }
        LogUtils.i("switch " + data.getInput_method_switch() + " status " + data.getInput_method_status());
        int input_method_switch = data.getInput_method_switch();
        input_method_status = data.getInput_method_status();
        if (input_method_switch == 1) {
            localKeyBoardRl.setVisibility(VISIBLE);
            keyboardSb.setChecked(input_method_status == 1);
        } else {
            localKeyBoardRl.setVisibility(GONE);
        }

        // The change listener is attached 500 ms later, after setChecked has run, so the starting
        // state set above is not passed through this listener; later toggles call switchIME. Each
        // call posts a new runnable that replaces the listener, and the listener is attached even
        // when the row is hidden.
        postDelayed(new Runnable() {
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

    /**
     * Restores the saved ping preference, then writes every later toggle back under the same key;
     * the initial setChecked happens before the listener exists, so restoring does not write.
     */
    private void initPingSwitch() {
        boolean open = SPUtil.getBoolean(PING_SWITCH, true);//默认开启ping值显示
        pingSb.setChecked(open);
        pingSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtil.setBoolean(PING_SWITCH, isChecked);
            }
        });
    }

    /**
     * User info is fetched asynchronously; only on success are the user view and the VIP banner
     * filled. The restart entry is configured straight away from data, before that callback
     * arrives, and data must be non-null because it is dereferenced without a check. An
     * allow_reboot value of 0 hides the entry; any other value shows it with a confirmation
     * dialog.
     */
    public void initUserInfo(CloudEntity cloudEntity, CloudHelpEntity data) {
        //用户信息 用户类型 到数据
        UserInfoManager.getUserInfo(cloudEntity, new UserInfoManager.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                cloudUserInfoView.setData(userInfoEntity);
                guiVipBannerUrl = userInfoEntity.getSide_banner();
                cloudUserVipView.loadBanner(guiVipBannerUrl);
            }
        });

        //1.1重启游戏
        //(0不支持 1支持)
        if (data.getAllow_reboot() == 0) {
            reBootRl.setVisibility(GONE);
        } else {
            reBootRl.setVisibility(VISIBLE);
            reBootRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) getContext(), "温馨提示", "本次重启无需重新排队，若重启后遇到黑屏请稍作等待。", null, "取消", "重启游戏");
                    zennoRioGeneralDialog.show();
                    zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button restarts the game through ZennoRioHelper before
                            // closing the dialog; the cancel button only closes it.
                            ZennoRioHelper.getInstance().restartGame();
                            zennoRioGeneralDialog.dismiss();
                        }
                    });
                    zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zennoRioGeneralDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_global_user_info;
    }

    private static long lastClickTime = 0;

    private static synchronized boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
            return false;
        }

        long elapsedTime = Math.abs(currentTime - lastClickTime);

        if (elapsedTime <= 5 * 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Sends total_time to the user-info and VIP views and the full status to the hang-up view,
     * then restyles the standby labels by VIP state. VIP users get the normal-timeout label hidden
     * and the highlighted standby style; everyone else sees the normal label and the plain white
     * style. userStatusEntity and its vip_info must not be null.
     */
    public void updateUserTime(String total_time, ZennoRioUserStatusEntity userStatusEntity) {
        VipInfo vipInfo = userStatusEntity.getVip_info();
        cloudUserInfoView.updateTime(total_time);
        cloudHangupDetailView.updateUserInfo(userStatusEntity);
        LogUtils.i("updateUserInfo");
        cloudUserVipView.updateTime(total_time, vipInfo);
        if (vipInfo.isIs_vip()) {
            normalTv.setVisibility(GONE);
            vipStandbyTv.setBackground(getResources().getDrawable(R.drawable.bg_d7fee0_fff));
            vipStandbyTv.setTextColor(Color.parseColor("#23c268"));
        } else {
            normalTv.setVisibility(VISIBLE);
            vipStandbyTv.setBackground(getResources().getDrawable(R.drawable.bg_white_3dp_05_cfd1d0));
            vipStandbyTv.setTextColor(Color.parseColor("#3e403f"));
        }


    }

    /**
     * Lets the resolution view apply the help data first, then writes both standby timeouts as
     * whole minutes. For example, if TimeUtil.formatMinute returns 10 for the VIP timeout, the VIP
     * label reads "10分钟".
     */
    public void autoChangeQuality(CloudHelpEntity cloudHelpEntity, CloudEntity cloudEntity) {
        cloudResolutionView.autoChangeQuality(cloudHelpEntity, cloudEntity);
        int timeout_vip = TimeUtil.formatMinute(cloudHelpEntity.getTimeout_vip());
        vipStandbyTv.setText(timeout_vip + "分钟");

        int timeout_normal = TimeUtil.formatMinute(cloudHelpEntity.getTimeout());
        normalTv.setText(timeout_normal + "分钟");
    }

    /**
     * Exposes the resolution child view so callers can work with it directly.
     */
    public CloudResolutionView getCloudResolutionView() {
        return cloudResolutionView;
    }

    public void initCloudResolutionData(CloudHelpEntity cloudHelpEntity) {
        cloudResolutionView.initData(cloudHelpEntity);
    }

    /**
     * Forwards the end of the panel's opening animation to the hang-up detail view.
     */
    public void openAnimationEnd() {
        cloudHangupDetailView.openAnimationEnd();
    }
}
