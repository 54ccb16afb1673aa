/*
 * Runs a timed download test before cloud play. It downloads a test file while a handler ticks six
 * one-second steps on a progress bar, and tip images bob up and down. After the sixth tick,
 * pending downloads are cancelled. The test passes only if the download finished and the device is
 * connected; then listener.onSpeedPass runs and a loading view replaces the test panel. On failure
 * a retry/cancel dialog appears, and the download URL may switch between two hosts. show also
 * fetches helper data that sets ZennoRioQueueDialog.WAITING_TIME.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.anim.EvaluateAnim;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudData;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.FileDownLoadCallBack;
import com.torrera.yuanshenmap.retrofit.FileDownloadManager;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.NetWorkUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.io.File;

import okhttp3.Request;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class NetCheckDialog extends BaseBottomDialog {
    /**
     * Number of one-second ticks before the test is judged, so the whole test takes about six
     * seconds.
     */
    private static final int MAX_SEC = 6;
    private CloudEntity cloudEntity;
    @BindView(R.id.net_check_rl)
    RelativeLayout netCheckRl;
    private ZennoRioGeneralDialog generalDialog;
    @BindView(R.id.dialog_close_iv)
    ImageView closeIv;
    @BindView(R.id.tips_iv1)
    ImageView tipsIv1;
    @BindView(R.id.tip_iv2)
    ImageView tipsIv2;
    @BindView(R.id.tip_iv3)
    ImageView tipsIv3;


    public void setSpeedListener(SpeedListener listener) {
        this.listener = listener;
    }

    /**
     * Notified on a passed test and when the user leaves through a close or cancel button; may be
     * null.
     */
    private SpeedListener listener;
    /**
     * Preference keys: the URL currently used for testing, and the count of failures since the
     * last URL switch.
     */
    private static final String URL_CACHE = "url_cache";
    private static final String URL_RETRY = "url_retry";


    @BindView(R.id.dialog_speed_seek_bar)
    SeekBar seekBar;
    @BindView(R.id.loading_rl)
    RelativeLayout loadingRl;
    @BindView(R.id.dialog_speed_tv)
    TextView mSpeedTv;
    @BindView(R.id.loading_iv)
    ImageView loadingIv;
    private AnimationDrawable animationDrawable;
    private ValueAnimator mValueAnimator;

    public NetCheckDialog(AppCompatActivity activity) {
        // Back press and outside touches do not close the dialog; leaving goes through the close
        // icon's confirmation.
        super(activity);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    private String URL = "https://speed1.example/speed.dat";
    private String URL2 = "https://speed2.example/speed.dat";
    /**
     * Set only by the download callback on success and reset by startPing; read at the final tick.
     */
    private boolean downSuccess = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private CompositeSubscription compositeSubscription = new CompositeSubscription();


    @Override
    protected void init() {
        super.init();

        // Start positions of the tip images in dp; startAnim reads these as the base of its
        // motion.
        tipsIv1.setX(UiUtil.dp2Px(mActivity,69));
        tipsIv1.setY(UiUtil.dp2Px(mActivity,100));
        tipsIv2.setY(UiUtil.dp2Px(mActivity,43));
        tipsIv3.setY(UiUtil.dp2Px(mActivity,78));
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mActivity, "温馨提示", "要退出当前测速吗？", null,
                        "退出", "继续测速");
                generalDialog.show();
                generalDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming exit cancels the test download and the pending tick before
                        // dismissing, so no failure dialog appears afterwards.
                        FileDownloadManager.getInstance().cancelAll();
                        mHandler.removeCallbacks(progress);
                        dismiss();
                        if(listener!=null){
                            listener.onDialogClose();
                        }
                    }
                });
                generalDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        generalDialog.dismiss();

                    }
                });
            }
        });
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleans up everything still running when the dialog goes away: the tip animation,
                // the confirmation dialog, the loading animation and the next progress tick.
                if(mValueAnimator != null){
                    mValueAnimator.cancel();
                    mValueAnimator = null;
                }
                if (generalDialog != null) {
                    generalDialog.dismiss();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                mHandler.removeCallbacks(progress);

            }
        });
    }

    /**
     * Moves all three tip images from their current Y to 6 dp lower over 3 s and back, forever.
     * The image offsets are read once here, so each moves within its own 6 dp band.
     */
    private void startAnim() {
        int offset = UiUtil.dp2Px(mActivity,6);
        mValueAnimator = ValueAnimator.ofFloat(tipsIv1.getY(), tipsIv1.getY()+offset);
        float startY2 = tipsIv2.getY();
        float startY3 = tipsIv3.getY();
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(3000);
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画执行的百分比
                float currentProgress = animation.getAnimatedFraction();
                tipsIv1.setY((Float) animation.getAnimatedValue());
                // The second and third images get the same fraction and offset as the first, so
                // all three move together.
                Integer iv2y = EvaluateAnim.evaluate(currentProgress,(int)startY2,(int)startY2+offset);
                tipsIv2.setY(iv2y.intValue());
                Integer iv3y = EvaluateAnim.evaluate(currentProgress,(int)startY3,(int)startY3+offset);
                tipsIv3.setY(iv3y.intValue());
            }
        });
        mValueAnimator.start();
    }

    public void show(CloudEntity entity) {
        // Stored before the finishing check; the onSuccess callback of getHelperData reads it.
        cloudEntity = entity;
        if(mActivity.isFinishing()){
            return;
        }
        // A null seekBar means the views are not bound, so the dialog closes instead of testing.
        if(seekBar==null){
            dismiss();
            return;
        }

        startPing();

        hideAndStopLoading();
        // Consumes every touch so the user cannot drag the progress bar.
        seekBar.setOnTouchListener((v, event) -> true);
        startAnim();
        // Runs in parallel with the speed test and does not affect whether it passes.
        getHelperData(entity.app_id, entity.level);
    }

    private int tryNum = 0;
    private int MaxTry = 1;

    private void hideAndStopLoading() {
        if(mActivity.isFinishing()){
            return;
        }
        // Views may not be bound yet, in which case nothing is changed.
        if(loadingRl == null || netCheckRl == null){
            return;
        }
        loadingRl.setVisibility(View.GONE);
        netCheckRl.setVisibility(View.VISIBLE);
        if(animationDrawable !=null) {
            animationDrawable.stop();
        }

    }

    private void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            // Nulled after unsubscribing; a CompositeSubscription that has been unsubscribed also
            // unsubscribes anything added later.
            compositeSubscription = null;
        }
    }

    private void getHelperData(String app_id, String app_level) {
        String st = "";
        Observable<BaseCloudResponse<BaseCloudData<CloudHelpEntity>>> observable = ServiceFactory.getZennoRioService().getHelper(app_id, app_level, st);
        compositeSubscription.add(observable
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpCloudResultSubscriber<BaseCloudData<CloudHelpEntity>>() {
                    @Override
                    public void onSuccess(BaseCloudData<CloudHelpEntity> baseCloudData, BaseCloudResponse<BaseCloudData<CloudHelpEntity>> response) {
                        // A non-zero cloud_waiting_time_auto on the entity overrides the server's
                        // waiting time; zero means the server value is used.
                        if(cloudEntity.cloud_waiting_time_auto == 0) {
                            ZennoRioQueueDialog.WAITING_TIME = baseCloudData.getData().getWaiting_time();
                        } else {
                            ZennoRioQueueDialog.WAITING_TIME = cloudEntity.cloud_waiting_time_auto;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ILOG.i(TAG, "获取帮助数据出错:" + e.getMessage());
                        // Retries once: tryNum is still 0 during the first retry and becomes 1
                        // afterwards. It is never reset, so later failures are only logged.
                        if (tryNum == 0) {
                            getHelperData(app_id, app_level);
                            tryNum++;
                        }
                    }
                })
        );
    }


    @Override
    public void dismiss() {
        // Drops the helper request before the base dismiss, so its callbacks cannot run after the
        // dialog closes.
        unSubscribe();
        super.dismiss();
    }

    /**
     * Count of ticks in the current test. It is static, so it is shared by all instances, and
     * startPing resets it.
     */
    private static int currentPosition = 0;
    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            if(mActivity.isFinishing()){
                return;
            }
            currentPosition++;
            // Tick n shows n/6: tick 1 gives 16 %, tick 3 gives 50 %, and tick 6 gives 100 % and
            // ends the test.
            float v = currentPosition * 1.0f / MAX_SEC;
            setProgress(v);
            if (currentPosition != MAX_SEC) {
                startHandler();
            } else {
                // Any download still running at six seconds is cancelled, so a slow download
                // counts as a failure.
                FileDownloadManager.getInstance().cancelAll();
                boolean isConnected = NetWorkUtils.isConnected(mActivity);
                if (!downSuccess||isConnected==false) {

                    if (generalDialog != null) {
                        generalDialog.dismiss();
                    }

                    MobclickAgentHelper.onMobEvent("cloudplay_speedtestfailed");
                    // Counts this failure and may switch the test URL before the user chooses to
                    // retry.
                    changUrl();
                    ZennoRioGeneralDialog zennoRioDefaultDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mActivity, "测速未通过", "云玩对网速要求较高（需大于300KB/s)",
                            "是否重新进行测速", "取消", "确定");
                    zennoRioDefaultDialog.setCanOutTouch(false);
                    zennoRioDefaultDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zennoRioDefaultDialog.dismiss();
                            // Retry restarts the whole test with whichever URL changUrl left in
                            // the cache.
                            startPing();
                        }
                    });
                    zennoRioDefaultDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zennoRioDefaultDialog.dismiss();
                            dismiss();
                            if(listener!=null){
                                listener.onDialogClose();
                            }
                        }
                    });
                    zennoRioDefaultDialog.show();
                } else {
                    if (listener != null) {
                        listener.onSpeedPass();
                        // The loading view is shown only when a listener exists.
                        showLoading();
                    }
                }
            }
        }
    };
    private static final int MIN_SPEED = 100;

    private void startPing() {
        currentPosition = 0;
        downSuccess = false;
        // Starts the bar at 1 % (0.01 * 100) instead of empty.
        setProgress(0.01f);
        String file = mActivity.getCacheDir().getAbsolutePath() + "/net_check";
        File f = new File(file);
        // Removes any file from an earlier test so the download starts over at the same path.
        if (f.exists()) {
            f.delete();
        }
        // Uses the cached test URL, defaulting to the first host when nothing is stored.
        String url = SPUtil.getString(URL_CACHE, URL);
        Log.i(TAG, "测速Url:" + url);
        FileDownloadManager.getInstance().downloadFile(url, file, new FileDownLoadCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                // Errors are only logged; downSuccess stays false, so the test fails at the sixth
                // tick.
                Log.i(TAG, "下载失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String path) {
                downSuccess = true;
                Log.i(TAG, "下载成功");
            }

            @Override
            public void onProgress(double progressValue, double length) {

            }
        });
        // The first tick runs one second after the download starts.
        startHandler();
    }

    private void changUrl() {
        // Switches the test URL after every second failure. Example: on the first failure the
        // counter goes to 1 and nothing changes; on the second it reaches 2, resets to 0, and the
        // cached URL flips to the other host. The count and URL are stored through SPUtil.
        int retryNum = SPUtil.getInt(URL_RETRY, 0);
        retryNum++;
        SPUtil.setInt(URL_RETRY, retryNum);
        if (retryNum == 2) {
            SPUtil.setInt(URL_RETRY, 0);
            String url = SPUtil.getString(URL_CACHE, URL);
            if (url.equals(URL)) {
                SPUtil.setString(URL_CACHE, URL2);
            } else {
                SPUtil.setString(URL_CACHE, URL);
            }
        }
    }

    private void startHandler() {
        // Each tick is posted on the main looper one second after the last, so progress runs on
        // the UI thread.
        mHandler.postDelayed(progress, 1000);
    }

    private void setProgress(float v) {
        Log.i(TAG, "v:" + v);
        // Skips updates when the activity is finishing or the views are not bound.
        if(mActivity.isFinishing()){
            return;
        }
        if(seekBar==null){
            return;
        }
        // Converts the 0–1 fraction to a whole percent, truncating: 1/6 becomes 16.
        int vv = (int) (v * 100);
        seekBar.setProgress(vv);
        String s = "测速中，请稍后..." + vv + "%";
        mSpeedTv.setText(s);
    }

    private void showLoading() {
        // Replaces the test panel with the looping loading animation; the drawable is read once
        // from the image background.
        loadingRl.setVisibility(View.VISIBLE);
        netCheckRl.setVisibility(View.GONE);
        if(animationDrawable == null) {
            animationDrawable = (AnimationDrawable) loadingIv.getBackground();
        }
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_net_check;
    }

    /**
     * Callbacks from the speed test: onSpeedPass after a passing test, and onDialogClose when the
     * user exits from the close confirmation or cancels after a failure.
     */
    public interface SpeedListener {
        void onSpeedPass();

        void onDialogClose();
    }
}
