/*
 * Shows either a promotion banner to non-members or the membership expiry time to members, and
 * routes taps on whichever is visible to the VIP purchase page. Before jumping it checks the
 * overlay permission. Without that permission, a two-button dialog lets the user either open the
 * overlay settings or continue to the purchase page anyway.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvozo.kwgame.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudUserVipView extends BaseCustomViewGroup {
    @BindView(R.id.user_vip_info_rl)
    RelativeLayout vipInfoRl;

    @BindView(R.id.promotion_banner_iv)
    RoundedImageView bannerIv;

    @BindView(R.id.timer_tv)
    TextView timeTv;

    public CloudUserVipView(Context context) {
        super(context);
    }

    public CloudUserVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudUserVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_floating_vip_info;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    /**
     * Makes the view visible on every call; remain_time is not read, and only vipInfo decides
     * which panel shows.
     */
    public void updateTime(String remain_time, VipInfo vipInfo) {
        setVisibility(View.VISIBLE);
        if (!vipInfo.isIs_vip()) {
            bannerIv.setVisibility(View.VISIBLE);
            vipInfoRl.setVisibility(View.GONE);
            // Listeners are replaced on each call, so repeated updates never stack handlers.
            bannerIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBuyCloudVip();
                }
            });
        } else {
            //更新为会员时间
            String expire_time = vipInfo.getExpire_time();
            LogUtils.i("expire_time "+ expire_time);
            // expire_time is in seconds and Date needs milliseconds, so "60" becomes 60000; a
            // non-numeric value throws NumberFormatException.
            long time = Long.parseLong(expire_time) * 1000;
            Date date = new Date(time);
            // Formats to minute precision in the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = sdf.format(date);
            timeTv.setText("至" + format);
            vipInfoRl.setVisibility(View.VISIBLE);
            bannerIv.setVisibility(View.GONE);
            vipInfoRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBuyCloudVip();
                }
            });
        }
    }

    private void openBuyCloudVip() {
        // A false result shows the explanation dialog instead of jumping straight to the purchase
        // page.
        boolean open = PermissionHelper.requestOverlayPermission(mContext);
        if (!open) {
            //提示用户开启悬浮窗权限
            String tips = mContext.getResources().getString(R.string.cloud_jump_tips);
            String tipsDetail = mContext.getResources().getString(R.string.cloud_jump_tips_1);
            // The cast requires mContext to be an AppCompatActivity; any other context throws
            // ClassCastException.
            ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog
                    .newInstance((AppCompatActivity) mContext, "温馨提示", tips, tipsDetail, "暂不设置", "前往设置");
            zennoRioGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
            zennoRioGeneralDialog.show();
            // The left button dismisses the dialog, logs the event and opens the purchase page,
            // even without the permission.
            zennoRioGeneralDialog.getLeftTv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    zennoRioGeneralDialog.dismiss();
                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_buyvip");
                    AppUtils.openBuyCloudVip(mContext);
                }
            });
            // The right button only opens the overlay settings; this path does not open the
            // purchase page.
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


    /**
     * Only delegates to the base class; nothing is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets only the image; visibility and the click handler come from updateTime.
     */
    public void loadBanner(String guiVipBannerUrl) {
        ImageUtils.show(bannerIv, guiVipBannerUrl);
    }
}
