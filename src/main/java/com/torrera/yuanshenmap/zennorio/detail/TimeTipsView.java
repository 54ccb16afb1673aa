/*
 * A tip bar for remaining cloud play time. The first showTime call shows hours and minutes, then
 * hides the bar 5 seconds later through a main-looper Handler. Each later call shows a persistent
 * tip only when the remaining seconds are exactly 600, 300 or 60. When
 * KBVerSupportHelper.isSupportVip returns true, setTip appends an in-text link whose tap runs
 * buyVip; buyVip either opens the membership purchase directly or first offers overlay permission
 * settings in a dialog. tryShowTips separately shows server-supplied messages, and onDestroy
 * cancels the pending hide.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.lib.KBVerSupportHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.ixvozo.kwgame.LogUtils;

public class TimeTipsView extends BaseCustomViewGroup {

    /**
     * Delay in milliseconds before the first-call tip hides itself.
     */
    private static final int HIDE_TIME = 5000;
    private static final int TIPS_SHOW_1_MINUTE = 60;
    private static final int TIPS_SHOW_5_MINUTE = 60 * 5;
    /**
     * Thresholds in seconds: 60, 300 and 600; TIPS_SHOW_MINUTE is the 10-minute mark.
     */
    private static final int TIPS_SHOW_MINUTE = 60 * 10;
    private static final int FLAG_LESS_TIME = 1;
    /**
     * Values of tipsFlag, chosen by checkLessTargetTime.
     */
    private static final int FLAG_UN_KNOW = -1;
    @BindView(R.id.close_rl)
    RelativeLayout closeRl;
    @BindView(R.id.tips_time_tv)
    TextView tipsTimeTv;
    /**
     * True only until the first showTime call, which takes the auto-hide path.
     */
    private boolean isFirst = true;

    /**
     * Bound to the main looper so the hide runnable touches the view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String shopUrl;
    private boolean isNeedShow = false;
    private int tipsFlag =FLAG_UN_KNOW;
    /**
     * Kept as one instance so onDestroy can cancel exactly this pending callback.
     */
    private Runnable hide = ()->{
        setVisibility(GONE);
    };

    public TimeTipsView(Context context) {
        super(context);
    }

    public TimeTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {
        // Closing only hides the bar; a hide already posted still runs later.
        closeRl.setOnClickListener(view -> setVisibility(GONE));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_time_tips;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(hide);
    }

    public void setData(CloudHelpEntity entity) {
        shopUrl = entity.getShop_url();
    }

    /**
     * 提示剩余时间 需要用showTime单独处理
     * total_time是用剩余时长，单位秒
     * is_vip是是否云玩会员
     */
    public void showTime(String total_time, boolean is_vip) {
        LogUtils.i("2222:"+is_vip);
        // Decides whether setTip appends the membership link.
        boolean supportVip = KBVerSupportHelper.isSupportVip(mContext);

        if (isFirst) {
            /*第一次进入展示5秒后自动消失 ***************/
            showTimeByHideDelay(total_time, supportVip,is_vip);
            isFirst = false;
            return;
        }
        /** 后续三个节点会一直显示 **************/

        String tips = "";
        // Only exactly 600, 300 or 60 seconds produce a tip, so a value that skips past them
        // shows nothing. A non-numeric string throws NumberFormatException.
        long seconds = Long.parseLong(total_time);
        if (seconds == TIPS_SHOW_MINUTE) {
            tips = "云玩游戏时长剩余<font color='#23c268'>10分钟</font>，到时将会自动退出";
        } else if (seconds == TIPS_SHOW_5_MINUTE) {
            tips = "云玩游戏时长剩余<font color='#23c268'>5分钟</font>，到时将会自动退出";
        } else if (seconds == TIPS_SHOW_1_MINUTE) {

            tips = "云玩游戏时长剩余<font color='#23c268'>1分钟</font>，到时将会自动退出";
        }

        // An empty tips string means no milestone, and the bar keeps whatever visibility it
        // already had.
        if (!TextUtils.isEmpty(tips)) {
            setTip(tips, supportVip,is_vip);
            setVisibility(VISIBLE);
        }

    }


    private void setTip(String tips, boolean supportVip,boolean is_vip) {
        // The href is only a marker, and the four non-breaking spaces separate the link from the
        // message. is_vip picks which of the two link labels is shown.
        if (supportVip) {
            tips = tips + (is_vip ? "&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"buy_vip\">续时</a>" : "&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"buy_vip\">开通会员</a>");

            Spanned spanned = Html.fromHtml(tips);
            // Without LinkMovementMethod, the ClickableSpans added below would not receive taps.
            tipsTimeTv.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
            // Drops the URLSpans parsed from the HTML, so the href is never opened as a URL. The
            // link ranges are then covered again with ClickableSpans.
            for (URLSpan old : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class)) {
                spannableStringBuilder.removeSpan(old);
            }
            // Link ranges are read from the original spanned, whose URLSpans are still present;
            // the builder holds the same text, so the offsets carry over.
            for (URLSpan u : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        buyVip();
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Same green as the font tags in the tip text, with no underline.
                        ds.setColor(Color.parseColor("#23c268"));
                        ds.setUnderlineText(false);
                    }
                }, spanned.getSpanStart(u), spanned.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsTimeTv.setText(spannableStringBuilder);
        } else {
            // Without membership support, the HTML is rendered as-is with no link appended.
            Spanned spanned = Html.fromHtml(tips);
            tipsTimeTv.setText(spanned);
        }
    }

    private void buyVip() {
        // When PermissionHelper.requestOverlayPermission returns false, a dialog is shown instead
        // of opening the purchase page at once.
        if (!PermissionHelper.requestOverlayPermission(mContext)) {
            String tips = mContext.getResources().getString(R.string.cloud_jump_tips);
            String link = mContext.getResources().getString(R.string.cloud_jump_tips_1);
            // mContext is cast to AppCompatActivity, so this view must be hosted in one.
            ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mContext, "温馨提示", tips, link, "暂不设置", "前往设置");
            zennoRioGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
            zennoRioGeneralDialog.show();
            // Left button: dismiss, log the same event as the direct path below, then open the
            // purchase page.
            zennoRioGeneralDialog.getLeftTv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    zennoRioGeneralDialog.dismiss();
                    MobclickAgentHelper.onMobEvent("cloudfloatingtoast_buyvip");
                    AppUtils.openBuyCloudVip(mContext);
                }
            });
            // Right button: open overlay permission settings, then dismiss.
            zennoRioGeneralDialog.getRightTv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.jumpToOverlay(mContext);
                    zennoRioGeneralDialog.dismiss();
                }
            });

        } else {
            MobclickAgentHelper.onMobEvent("cloudfloatingtoast_buyvip");
            AppUtils.openBuyCloudVip(mContext);
        }
    }


    /**
     * 第一次进入展示提示，5秒后自动消失
     */
    private void showTimeByHideDelay(String total_time, boolean supportVip,boolean is_vip) {
        long seconds = Long.parseLong(total_time);
        long[] times = TimeUtil.formatHourAndMinute(seconds);
        // Uses times[0] as hours and times[1] as minutes. This text has no font tag, so only an
        // appended link is green.
        String tips = times[0] + "小时" + times[1] + "分钟";
        tips = "云玩游戏时长剩余" + tips;
        setTip(tips, supportVip,is_vip);
        // Hides after HIDE_TIME unless onDestroy removes the callback first.
        mHandler.postDelayed(hide, HIDE_TIME);
        checkLessTargetTime(total_time);
        setVisibility(VISIBLE);

    }

    /**
     * 判断剩余时长是否小于等于10分钟，并记录标记
     */
    private void checkLessTargetTime(String total_time) {

        // Example: 600 sets FLAG_LESS_TIME and 601 sets FLAG_UN_KNOW; non-numeric text throws
        // NumberFormatException.
        if (Long.parseLong(total_time) <= TIPS_SHOW_MINUTE) {
            tipsFlag = FLAG_LESS_TIME;
        } else {
            tipsFlag = FLAG_UN_KNOW;
        }
    }


    /**
     * 优先显示预付提示，否则显示付费时长提示
     */
    public void tryShowTips(String msg_prepay, String msg_use_paytime) {

        // Messages are set as plain text, not parsed as HTML; if both are empty, nothing changes.
        // This path does not post the hide callback.
        if (!TextUtils.isEmpty(msg_prepay)) {
            tipsTimeTv.setText(msg_prepay);
            setVisibility(VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(msg_use_paytime)) {
            tipsTimeTv.setText(msg_use_paytime);
            setVisibility(VISIBLE);
        }

    }



}
