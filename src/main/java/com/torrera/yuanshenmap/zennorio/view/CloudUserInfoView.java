/*
 * Shows the signed-in user's avatar, nickname and remaining cloud time, and turns a tap on the
 * buy-time label into a purchase jump. setData and updateTime are separate entry points, and each
 * writes only its own views.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.PermissionUtils;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class CloudUserInfoView extends BaseCustomViewGroup {
    @BindView(R.id.user_avatar_iv)
    RoundedImageView avatarIv;

    @BindView(R.id.user_nick_tv)
    TextView userNickTv;

    @BindView(R.id.user_end_time_tv)
    TextView userEndTimeTv;

    @BindView(R.id.buy_time_tv)
    TextView buyTimeTv;

    /**
     * Shared by all instances and empty until assigned elsewhere; it is read only on the fallback
     * shop path.
     */
    public static String shopUrl = "";

    public CloudUserInfoView(Context context) {
        super(context);
    }

    public CloudUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_user_info;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

        // The purchase opens only through the permission dialog's callback. That callback logs the
        // event, then picks the fast-pay screen when isSupport1564 reports support, and otherwise
        // opens the shop at shopUrl.
        buyTimeTv.setOnClickListener(v -> {
            PermissionUtils.INSTANCE.requestOverlayPermissionDialog(mContext, () -> {
                boolean support1564 = KBVerSupportHelper.isSupport1564(mContext);
                MobclickAgentHelper.onMobEvent("cloudfloatingwindow_exchangetime");
                if (support1564) {
                    AppUtils.openBuyCloudFastPayTime(mContext);
                } else {
                    AppUtils.openKBShop(shopUrl);
                }
                return null;
            });

        });
    }


    public void setData(UserInfoEntity userInfoEntity) {
        // getUserInfo() is dereferenced without a null check, so callers must pass an entity that
        // carries user info.
        ImageUtils.show(avatarIv, userInfoEntity.getUserInfo().getAvatar());
        //设置用户昵称
        userNickTv.setText(userInfoEntity.getUserInfo().getNickname());
    }

    /**
     * 更新剩余时间
     */
    public void updateTime(String remain_time) {

        // Long.parseLong throws NumberFormatException for null or non-numeric text, and nothing
        // here catches it.
        long[] longs = TimeUtil.formatHourAndMinute(Long.parseLong(remain_time));
        //格式更改：hh小时mm分钟
        long hour = longs[0];
        long minute = longs[1];
        // The parts are printed without padding, so {2, 5} shows as 2小时5分钟.
        userEndTimeTv.setText(hour + "小时" + minute + "分钟");
    }

}
