/*
 * A prompt dialog with a title, up to two message lines, left and right buttons, and optional
 * link, check and countdown rows. The static factories build it and store its texts through
 * setData. Those texts reach the views only inside show(). showMoreLink, showMoreCheck and
 * showNextTimeLl write to the bound views directly. isShow follows show, dismiss and onDismiss.
 * When the activity lifecycle is observed, onDestroy dismisses the dialog, unbinds the views and
 * cancels the countdown.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;

import com.torrera.lib.entity.kwgame.Pop59Entity;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseDialog;
import com.torrera.yuanshenmap.utils.TimeUtil;

/**
 * 用于普通提示的dialog
 */
public class ZennoRioGeneralDialog extends BaseDialog implements LifecycleObserver {
    /********************************************
     * 静态初始化
     ********************************************/
    public static ZennoRioGeneralDialog newInstance(AppCompatActivity activity, String title, String one, String two
            , String left, String right) {
        // Defaults to not cancelable, so neither the back key nor a tap outside closes the dialog.
        return newInstance(activity, false, title, one, two, left, right);
    }

    public static ZennoRioGeneralDialog newInstance(AppCompatActivity activity, Boolean cancleable, String title, String one, String two
            , String left, String right) {
        // A null cancleable throws NullPointerException when the constructor unboxes it for the
        // dialog setters.
        ZennoRioGeneralDialog zennoRioGeneralDialog = new ZennoRioGeneralDialog(activity, cancleable);
        zennoRioGeneralDialog.setData(title, one, two, left, right);
        return zennoRioGeneralDialog;
    }

    public static ZennoRioGeneralDialog newInstanceFullScreen(Activity activity, String title, String one, String two
            , String left, String right) {
        // Uses the full-screen constructor, which is never cancelable and registers no lifecycle
        // observer, so onDestroy is not tied to the activity here.
        ZennoRioGeneralDialog zennoRioGeneralDialog = new ZennoRioGeneralDialog(activity, true);
        zennoRioGeneralDialog.setData(title, one, two, left, right);
        return zennoRioGeneralDialog;
    }

    /********************************************
     * public方法
     ********************************************/
    public TextView getTwoTv() {
        return mTwoTv;
    }

    public TextView getOneTv() {
        return mOneTv;
    }

    public TextView getLeftTv() {
        return mLeftTv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    /********************************************
     * 私有方法
     ********************************************/
    /***
     * 创建dialog并监听activity的生命周期
     *
     * @param activity
     * @param cancleable 能否返回退出
     */
    private ZennoRioGeneralDialog(AppCompatActivity activity, Boolean cancleable) {
        super(activity);
        getDialog().setCanceledOnTouchOutside(cancleable);
        getDialog().setCancelable(cancleable);
        // Registering the observer makes onDestroy run on the activity's ON_DESTROY event, closing
        // the dialog and stopping its timer together with the activity.
        activity.getLifecycle().addObserver(this);
    }

    /***
     * 全屏 FullScreen
     *
     * @param activity
     * @param isFullScreen
     */
    private ZennoRioGeneralDialog(Activity activity, boolean isFullScreen) {
        super(activity, isFullScreen);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    /***
     * 通用的设置数据api
     *
     * @param title
     * @param one
     * @param two
     * @param left
     * @param right
     */
    private void setData(String title, String one, String two
            , String left, String right) {
        mTitle = title;
        mOneLineTxt = one;
        mTwoLineTxt = two;
        mLeftTxt = left;
        mRightTxt = right;
    }

    /**
     * These texts are held until show(). A null text hides the matching view, except the right
     * text, where null keeps the layout's own text.
     */
    private String mTitle;
    private String mOneLineTxt;
    private String mTwoLineTxt;
    private String mLeftTxt;
    private String mRightTxt;
    @BindView(R.id.cloud_game_dialog_title_tv)
    TextView mTitleTv;
    @BindView(R.id.cloud_game_dialog_one_tv)
    TextView mOneTv;
    @BindView(R.id.cloud_game_dialog_two_tv)
    TextView mTwoTv;
    @BindView(R.id.cloud_game_dialog_left_tv)
    TextView mLeftTv;
    @BindView(R.id.ll_more_container)
    LinearLayout llMoreContainer;
    @BindView(R.id.ll_more_link)
    LinearLayout llMoreLink;
    @BindView(R.id.tv_more_link)
    TextView tvMoreLink;
    @BindView(R.id.iv_more_check)
    ImageView ivMoreCheck;
    @BindView(R.id.tv_more_notice)
    TextView tvMoreNotice;
    @BindView(R.id.cloud_game_dialog_right_tv)
    TextView mRightTv;
    //中间的线
    @BindView(R.id.center_line)
    View mCenterLine;

    @BindView(R.id.cloud_game_dialog_next_time_ll)
    LinearLayout nextTimeLl;
    @BindView(R.id.cloud_game_dialog_next_time_left_tv)
    TextView nextTimeLeftTv;
    @BindView(R.id.cloud_game_dialog_next_time_right_tv)
    TextView nextTimeRightTv;

    //是否在show的过程中
    public boolean isShow = false;


    /***
     * 显示link 并且设置回调
     *
     * @param linkStr
     * @param onLinkClickListener
     */
    public void showMoreLink(String linkStr, final OnLinkClickListener onLinkClickListener) {
        // Empty or null text returns early, leaving the link row hidden and no listener attached.
        if (TextUtils.isEmpty(linkStr)) {
            return;
        }
        llMoreLink.setVisibility(View.VISIBLE);
        tvMoreLink.setText(linkStr);
        llMoreLink.setOnClickListener(v -> {
            if (onLinkClickListener != null) {
                onLinkClickListener.onLinckClicked();
            }
        });
    }

    public interface OnLinkClickListener {
        void onLinckClicked();
    }

    public interface OnMoreCheckListener {
        void onCheckChange(boolean isCheck);
    }

    /***
     * 显示check 并且设置回调
     *
     * @param noticeContent
     * @param onMoreCheckListener
     */
    public void showMoreCheck(String noticeContent, final OnMoreCheckListener onMoreCheckListener) {

        // Unlike the link row, the check row is always shown, and empty text falls back to the
        // default notice.
        if (TextUtils.isEmpty(noticeContent)) {
            noticeContent = "不再提示";
        }

        llMoreContainer.setVisibility(View.VISIBLE);
        tvMoreNotice.setText(noticeContent);

        ivMoreCheck.setOnClickListener(v -> {
            // The image's selected state is the checkbox state. Each tap flips it and passes the
            // new value, so if the view starts unselected the first tap reports true.
            ivMoreCheck.setSelected(!ivMoreCheck.isSelected());
            if (onMoreCheckListener != null) {
                onMoreCheckListener.onCheckChange(ivMoreCheck.isSelected());
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cloud_game_genera;
    }

    @Override
    public void show() {
        // Texts are applied after super.show(). If the activity is finishing, the method returns
        // early, leaving the texts unapplied and isShow false.
        super.show();
        if (mActivity.isFinishing()) {
            return;
        }
        if (mTitle != null) {
            mTitleTv.setText(mTitle);
        } else {
            mTitleTv.setVisibility(View.GONE);
        }

        if (mOneLineTxt != null) {
            mOneTv.setText(mOneLineTxt);
            mOneTv.setVisibility(View.VISIBLE);
        } else {
            mOneTv.setVisibility(View.GONE);
        }

        if (mTwoLineTxt != null) {
            mTwoTv.setText(mTwoLineTxt);
            mTwoTv.setVisibility(View.VISIBLE);
        } else {
            mTwoTv.setVisibility(View.GONE);
        }
        if (mLeftTxt != null) {
            mLeftTv.setText(mLeftTxt);
        } else {
            // Without left text the dialog becomes single-button, hiding both the left view and
            // the divider line.
            mLeftTv.setVisibility(View.GONE);
            mCenterLine.setVisibility(View.GONE);
        }
        if (mRightTxt != null) {
            mRightTv.setText(mRightTxt);
        }

        isShow = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // isShow is cleared here and again in onDismiss, so either closing path leaves it false.
        isShow = false;
    }

    public boolean isShow(){

        return isShow;
    }

    private CountDownTimer timer;
    public void showNextTimeLl(Pop59Entity pop59Entity){
        nextTimeLl.setVisibility(View.VISIBLE);

        String tip2 = pop59Entity.getTip2();
        //拆分出来
        try {
            // tip2 is split on the full-width colon, so "A：B" puts "A：" on the left and "B" on the
            // right. With no colon, split[1] throws; a null tip2 throws on split. Both cases are
            // caught, and the whole tip2 goes to the left view while the right view stays as it
            // was.
            String[] split = tip2.split("：");
            nextTimeLeftTv.setText(split[0] + "：");
            nextTimeRightTv.setText(split[1]);
        }catch (Exception e){
            nextTimeLeftTv.setText(tip2);
        }

        //创建倒计时
        long ts_gap = pop59Entity.getTs_gap();
        // ts_gap is in seconds and is multiplied into milliseconds, so 90 gives a 90000 ms
        // countdown. A zero or negative value starts no timer, and the split text stays in place.
        // Each tick overwrites the right view with the time left.
        if (ts_gap > 0) {
            timer = new CountDownTimer(ts_gap * 1000, 998) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // times is read as hours, minutes and seconds of the whole seconds remaining.
                    // Zero parts are dropped, so [0, 1, 30] shows "1分钟30秒", [1, 0, 0] shows "1小时",
                    // and all zeros leaves empty text.
                    long[] times = TimeUtil.formatHourAndMinute(millisUntilFinished / 1000);

                    long hour = times[0];
                    long minutes = times[1];
                    long seconds = times[2];

                    StringBuilder stringBuilder = new StringBuilder();
                    if (hour > 0) {
                        stringBuilder.append(hour + "小时");
                    }
                    if (minutes > 0) {
                        stringBuilder.append(minutes + "分钟");
                    }
                    if (seconds > 0) {
                        stringBuilder.append(seconds + "秒");
                    }

                    nextTimeRightTv.setText(stringBuilder.toString());
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the dialog closes itself through dismiss.
                    dismiss();
                }
            };
            timer.start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        // Dismisses only while showing, then releases the bindings, then cancels the timer.
        // unbinder and timer are each checked for null because either may never have been set.
        if (isShow) {
            dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
