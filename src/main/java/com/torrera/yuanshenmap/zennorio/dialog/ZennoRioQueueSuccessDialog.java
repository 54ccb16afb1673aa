/*
 * Asks the user, once a queue slot is ready, whether to enter the game, with a 60-second countdown
 * shown beside the message. init makes the dialog non-cancelable and wires the right view to
 * EnterGameListener.onEnter and the left view to onGiveUp(false). It also builds a MySecondTimer
 * whose finish dismisses the dialog and reports onGiveUp(true). The static IN_SHOW flag, shared by
 * all instances, is set in init and cleared in dismiss.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.timer.MySecondTimer;
import com.torrera.yuanshenmap.dialog.BaseDialog;

public class ZennoRioQueueSuccessDialog extends BaseDialog {

    /**
     * Set when init runs and cleared on any dismissal, including the timer's. With several
     * instances it reflects whichever one changed it last.
     */
    public static boolean IN_SHOW = false;

    @BindView(R.id.cloud_game_dialog_right_tv)
    TextView mRightTv;
    @BindView(R.id.cloud_game_dialog_one_tv)
    TextView mOneTv;
    @BindView(R.id.cloud_game_dialog_left_ll)
    LinearLayout mLeftTv;
    @BindView(R.id.cloud_game_dialog_title_tv)
    TextView titleTv;
    @BindView(R.id.timer_tv)
    TextView timerTv;
    private MySecondTimer timer;

    private EnterGameListener enterGameListener;

    public ZennoRioQueueSuccessDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        super.init();
        if (mActivity.isFinishing()) {
            return;
        }

        IN_SHOW = true;
        // Back presses and outside taps cannot close the dialog, so the user closes it only
        // through the two buttons or by letting the countdown run out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        titleTv.setText("温馨提示");

        // Each button stops the countdown before dismissing, and the listener is told only after
        // the dialog is gone.
        mRightTv.setOnClickListener(v -> {
            timer.cancel();
            dismiss();
            IN_SHOW = false;
            if (enterGameListener != null) {
                enterGameListener.onEnter();
            }
        });
        mLeftTv.setOnClickListener(v -> {
            timer.cancel();
            dismiss();
            IN_SHOW = false;

            if (enterGameListener != null) {
                enterGameListener.onGiveUp(false);
            }
        });

        // The click handlers read timer only when clicked, so creating it after them works. When
        // time runs out the dialog closes and onGiveUp(true) marks a give-up without user action.
        // If the activity is finishing, neither happens.
        timer = new MySecondTimer(60 /* 秒 */) {
            @Override
            public void onFinish() {
                if (mActivity.isFinishing()) {
                    return;
                }
                dismiss();

                if (enterGameListener != null) {
                    enterGameListener.onGiveUp(true);
                }

            }

            @Override
            public void onTick(int second) {
                if (mActivity == null) {
                    return;
                }

                if (mActivity.isFinishing()) {
                    return;
                }

                // With 42 seconds left the timer line reads "(42s)". The message text is rewritten
                // with the same string on each tick.
                String timeStr = second + "s";
                if (mOneTv != null) {
                    mOneTv.setText("排队成功，是否进入游戏？\n放弃后再次进入需要重新排队哦~");
                }

                if (timerTv != null) {
                    timerTv.setText("(" + timeStr + ")");
                }
            }
        };
    }

    @Override
    public void dismiss() {
        // timer may be null here, because init returns before creating it when the activity is
        // finishing.
        super.dismiss();
        IN_SHOW = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cloud_game_queue_success;
    }

    public void setEnterGameListener(EnterGameListener enterGameListener) {
        this.enterGameListener = enterGameListener;
    }

    public interface EnterGameListener {
        void onEnter();

        void onGiveUp(boolean noActionGiveUp);
    }
}
