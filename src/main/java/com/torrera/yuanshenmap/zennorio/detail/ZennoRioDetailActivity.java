/*
 * Runs one streamed cloud-game session screen: beforeCreate reads the session entity from the
 * launch intent, initView wires the game, keyboard, floating menu and info views and fetches
 * per-game help data, and the superclass then drives the engine callbacks handled here
 * (connection, bitrate, latency, FPS, errors, input focus, pay requests). When onGameLogoShow
 * fires, the periodic billing loop starts; chargingRunnable posts itself again on mChargeHandler
 * after each passing status reply, retries on errors through a counter and a backup URL, and
 * passes each reply to CloudAuthManger to decide between continuing, warning or exiting.
 * requestEndAPI ends the session on the server once per activity, guarded by isReleased, and is
 * reached from closeGame, onDestroy and the idle timeout. An idle timer is re-armed by user
 * touches at most every 10 seconds and posts timeoutRunnable after the server-provided timeout.
 * Many steps read cloudHelpEntity, which stays null until the help request returns.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.ZennoRioErrorCode;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.VideoQualityInfo;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueSuccessDialog;
import com.torrera.yuanshenmap.zennorio.dialog.GuideBannerDialog;
import com.torrera.yuanshenmap.zennorio.dialog.S3InputDialog;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.DispatchPayEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.event.CustomKeyEditEvent;
import com.torrera.yuanshenmap.zennorio.event.HangUpDoneEvent;
import com.torrera.yuanshenmap.zennorio.event.HangUpGuideEvent;
import com.torrera.yuanshenmap.zennorio.helper.ZennoRioHeartBeatHelper;
import com.torrera.yuanshenmap.zennorio.helper.ZennoRioScreenShotHelper;
import com.torrera.yuanshenmap.zennorio.helper.ConnectHelper;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.pay.PayWebActivity;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.prepare.regional.VipForce;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudData;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.zennorio.timer.MySecondTimer;
import com.torrera.yuanshenmap.zennorio.view.InputTextView;
import com.torrera.yuanshenmap.zennorio.view.PingView;
import com.torrera.yuanshenmap.zennorio.view.ScaleGameView;
import com.torrera.yuanshenmap.zennorio.view.detail.CloudInfoDetailView;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.NumSymbolBoard;
import com.torrera.yuanshenmap.databinding.ToastProgressViewBinding;
import com.torrera.yuanshenmap.dialog.CustomKeyGuideView;
import com.torrera.yuanshenmap.dialog.HangupGuideView;
import com.torrera.yuanshenmap.fastgame.view.KWGameToastView;
import com.torrera.yuanshenmap.helper.BackUpUrlHelper;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.RequestBodyHelper;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.LinkUtil;
import com.torrera.yuanshenmap.utils.OKHttpUtils;
import com.torrera.yuanshenmap.utils.PermissionUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.SpUtilsConstants;
import com.torrera.yuanshenmap.utils.StringUtils;
import com.torrera.yuanshenmap.utils.ThreadManager;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.ixvozo.kwgame.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Also acts as the loading view's listener; the loading view is given this activity in initView
 * and the listener is released through loadingView.onDestroy in onDestroy.
 */
public class ZennoRioDetailActivity extends ZennoRioPipActivity implements GameLoadingView.LoadingViewListener {
    public static final String LAUNCH_START = "launch_start";
    public static final String SCREEN_DEFAULT = "-1";//默认方向
    /**
     * Static and mutable, so it holds the screen mode of the most recent session for any code
     * reading it; beforeCreate overwrites it with the entity's cloud_screen value, and it stays at
     * "-1" until then.
     */
    public static String SCREEN_MODE = SCREEN_DEFAULT;
    public static final String EXIT = "exit";
    private static final String EXIT_TIME = "cloud_exit_time";//退出游戏时缓存时间
    /**
     * Billing period in seconds; used both as the 60 000 ms delay between billing requests and,
     * multiplied by retry, as the seconds value sent to the status endpoint.
     */
    private static final int CHARGING_TIME = 1 * 60;//计费间隔 单位秒
    public static final String ACTION = "action";
    private TextView fpsTv;
    private TextView bitTv;
    private TextView sessionTv;
    FrameLayout gameContent;
    private long mBackPressTime = 0L;
    private FrameLayout mouseContent;
    private FrameLayout keyFrame;
    private FrameLayout parentFl;
    private TimeTipsView tipsView;

    private static final String TAG = "ZennoRioDetail";
    private CloudEntity cloudEntity;
    private ScaleGameView scaleGameView;
    private GameLoadingView loadingView;
    private PingView pingView;
    private CloudKeyBoard cloudKeyBoard;
    private KWGameToastView kwGameToastView;
    private InputTextView inputTextView;
    private GameErrorHandler errorHandler;
    private GameDetailFloatingView floatingView;
    private CloudInfoDetailView cloudInfoDetailView;
    /**
     * Captured in initGameLeftFloatingView from the orientation at start; the floating button is
     * shown only while the current orientation equals this value.
     */
    private int originOrientation = Configuration.ORIENTATION_LANDSCAPE;
    /**
     * Set only after an external pay app was started successfully; onResume consumes it once and
     * schedules a delayed re-login.
     */
    private boolean isGoingToPay = false;

    public CloudEntity getCloudEntity() {
        return cloudEntity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // isInPictureInPictureMode exists only from API 24, so older devices always go through the
        // orientation-based toggle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                floatingView.setVisibility(View.GONE);
            } else {
                toggleFloatOnConfigurationChange(newConfig);
            }
        } else {
            toggleFloatOnConfigurationChange(newConfig);
        }
        // The super call comes after the floating view is toggled; the game frame is then reset to
        // fill its parent.
        super.onConfigurationChanged(newConfig);
        //游戏画面布局恢复为铺满
        if (gameContent != null) {
            // Replaces any explicit width or height set on the game frame with MATCH_PARENT so the
            // frame fills the new orientation instead of keeping the size computed for the old
            // one.
            ViewGroup.LayoutParams layoutParams = gameContent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            gameContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * 切换横竖屏时，控制浮窗显示隐藏
     */
    private void toggleFloatOnConfigurationChange(Configuration newConfig) {
        // Example: a session started in landscape hides the floating button when rotated to
        // portrait and shows it again when rotated back; the loading and info views get every new
        // orientation either way.
        if (newConfig.orientation == originOrientation) {
            if (floatingView != null)
                floatingView.setVisibility(View.VISIBLE);
        } else {
            if (floatingView != null)
                floatingView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setOrientation(newConfig.orientation);
        }
        if (cloudInfoDetailView != null) {
            cloudInfoDetailView.setOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void onConnected() {
        Log.i(TAG, "onConnected");
        // Tells ConnectHelper the link is back so its reconnect flow stops, then removes the retry
        // prompt if one was opened by a timeout.
        ConnectHelper.get().onConnected();
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
    }

    @Override
    protected void onPackageLostChanged(String content) {
        // pingView is assigned in initView, so this callback relies on initView having run.
        pingView.onPackageLostChange(content);
    }

    @Override
    protected void onNetworkSpeedChange(long network) {
        pingView.onNetworkSpeedChange(network);
    }

    /**
     * Also receives the permission results forwarded at the end of this class, which it needs to
     * finish saving a screenshot.
     */
    private ZennoRioScreenShotHelper screenShotHelper = new ZennoRioScreenShotHelper();

    @Override
    protected void onReceiveImage(File file) {
        screenShotHelper.onReceiveImage(file, this);
    }

    /**
     * 云游戏维护消息
     */
    @Override
    protected void onMaintenanceMessage(int code, String message) {
        // A null result means the code maps to no maintenance action and nothing is shown.
        MaintenanceHelper.MaintenanceType result = MaintenanceHelper.getMaintenanceResult(code);
        if (result == null)
            return;
        if (result.getType() == MaintenanceHelper.MaintenanceType_Toast) {
            kwGameToastView.show(result.getMsg());
            kwGameToastView.delayHide();
            //每分钟刷新一次
            if (result.getMinute_type() == MaintenanceHelper.TYPE_1) {
                // Minute-type toasts re-enter this method every 60 s with code 0, so whatever
                // getMaintenanceResult returns for 0 decides whether the toast keeps refreshing or
                // the loop ends.
                kwGameToastView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the repeating refresh once the activity is finishing, so no toast
                        // is shown after exit.
                        if (isFinishing())
                            return;
                        onMaintenanceMessage(0, "");
                    }
                }, 60 * 1000);
            }
        } else if (result.getType() == MaintenanceHelper.MaintenanceType_EXIT) {
            // The stream is closed right away, but the activity itself finishes only when the user
            // taps the dialog button.
            closeNotFinish();
            ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", "云玩服务端目前处于维护中，即将退出游戏。", null, null, "我知道了");
            dialog.show();
            dialog.getOneTv().setGravity(Gravity.LEFT);
            dialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * 调起三方支付
     *
     * @param message 地址
     */
    @Override
    protected void onDispatchPay(String message) {
        // Wallet-app schemes are opened directly with ACTION_VIEW; every other message is treated
        // as a JSON pay payload and shown in PayWebActivity.
        if (isPaySchema(message)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(message));
                startActivity(intent);
                // Set only after startActivity returns, so a failed launch does not trigger the
                // delayed re-login in onResume; the catch path logs in again at once and shows a
                // toast instead.
                isGoingToPay = true;
            } catch (Exception e) {
                ZennoRioHelper.getInstance().login(new HashMap<>());
                ToastUtils.show("跳转支付失败，请确认已安装相关App");
            }
        } else {
            //解析支付地址Url 拼接参数后跳转到自定义PayWebActivity
            DispatchPayEntity dispatchPayEntity = new Gson().fromJson(message, DispatchPayEntity.class);
            if (dispatchPayEntity != null) {
                // Builds the pay page URL: fixed base, fixed p_fromid, every query parameter of
                // the payload URL copied in order, then its host and path. Example: a payload URL
                // with a=1&b=2 yields
                // ...?p_fromid=8003&a=1&b=2&cg_pay_host=<host>&cg_pay_path=<path>.
                Uri dataBean = Uri.parse(dispatchPayEntity.getData().getUrl());
                Set<String> parameterNames = dataBean.getQueryParameterNames();
                StringBuilder url = new StringBuilder();
                url.append("https://pay.example/game2cloud/wap2cloud.html");
                url.append("?p_fromid=8003");//p_fromid 固定为8003
                for (String key : parameterNames) {
                    String value = dataBean.getQueryParameter(key);
                    LogUtils.i(TAG, "name:" + key + " value:" + value);
                    url.append("&").append(key).append("=").append(value);
                }
                url.append("&cg_pay_host=").append(dataBean.getHost());
                url.append("&cg_pay_path=").append(dataBean.getPath());
                String urlString = url.toString();
                LogUtils.i(TAG, "支付拦截Url:" + urlString);
                PayWebActivity.start(this, urlString);
            }
        }
    }

    /**
     * 判断是否是调用支付宝 微信支付的schema
     */
    private boolean isPaySchema(String url) {
        // Pure prefix check against four fixed scheme prefixes; a URL that merely contains one of
        // them later in the string does not match.
        return url.startsWith("weixin://wap/pay?") ||
                url.startsWith("alipays://platformapi") || url.startsWith("mqqwallet://open_pay") ||
                url.startsWith("weixin://dl/business");
    }

    /**
     * 网络断开 启动断线重连
     */
    @Override
    protected void onDisconnect() {
        Log.i(TAG, "onDisconnect");
        // Each disconnect starts ConnectHelper with a fresh listener that maps its three outcomes
        // to the retry, forced-exit and connect-failure dialogs.
        ConnectHelper.get().start(new ConnectHelper.ConnectListener() {
            @Override
            public void onTimeOut() {
                showRetryConnectDialog();
            }

            @Override
            public void onNeedExit() {
                showNetErrorExitDialog();
            }

            //重连失败
            @Override
            public void onConnectFail() {
                showConnectFailDialog();
            }
        });
    }

    @Override
    protected void showBuyGameDialog() {
        // Left button ends the session through closeGame; right button dismisses and asks the
        // helper to restart the game in place.
        ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", "请确认是否已经在游戏盒内购买了游戏？", null, "退出游戏", "我已购买");
        dialog.show();
        dialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeGame();
            }
        });
        dialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ZennoRioHelper.getInstance().restartGame();
            }
        });
    }

    private ZennoRioGeneralDialog connectFailDialog;

    //重试失败
    private void showConnectFailDialog() {
        // Dismissing the previous instance keeps at most one connect-failure dialog on screen,
        // since the field always points to the newest one.
        if (connectFailDialog != null) {
            connectFailDialog.dismiss();
        }
        connectFailDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示",
                "检测到你目前的网络出现异常，请检查你的网络连接，并尝试手动重连。若仍无法继续游戏，你可以尝试切换网络。",
                null, "退出云玩", "手动重连");
        connectFailDialog.show();
        connectFailDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectFailDialog.dismiss();
                closeGame();
            }
        });
        connectFailDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectFailDialog.dismiss();
            }
        });
    }

    private ZennoRioGeneralDialog netErrorExitDialog;

    //网络断开后 提示已退出云玩 点击后退出游戏
    private void showNetErrorExitDialog() {
        // The forced-exit dialog closes both other network dialogs first so it is the only one
        // left; its button calls closeGame before dismissing itself.
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
        if (connectFailDialog != null) {
            connectFailDialog.dismiss();
        }
        netErrorExitDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", "系统检测到你已断开网络，已自动退出游戏。", null, null, "我知道了");
        netErrorExitDialog.show();
        netErrorExitDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGame();
                netErrorExitDialog.dismiss();
            }
        });
    }

    private ZennoRioGeneralDialog retryDialog;

    //断网超时 提示重新连接
    private void showRetryConnectDialog() {
        // ConnectHelper may time out after the user has already left, so no dialog is built on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        if (connectFailDialog != null) {
            connectFailDialog.dismiss();
        }
        // The field is also read by onConnected and showNetErrorExitDialog, which dismiss this
        // prompt when the link returns or the session is ended.
        retryDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示",
                "系统检测到你已断网，将于60S内退出云玩游戏，你可以在恢复网络后，点击重新连接进入云玩。", null, "退出", "重新连接");
        retryDialog.show();
        retryDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                closeGame();
            }
        });
        retryDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                // Reconnecting is left to ConnectHelper, which reports the result through the
                // listener registered in onDisconnect.
                ConnectHelper.get().reconnect();
            }
        });
    }

    @Override
    protected void onResolutionChanged(int id) {
        LogUtils.i(" onResolutionChanged " + id);
        // The id argument is only logged; the decision uses the quality the info view is waiting
        // to hear about, and -1 means no change is pending, so nothing happens.
        if (null == cloudInfoDetailView) {
            return;
        }
        // An empty description skips any feedback; automatic changes only clear their flag, while
        // manual ones show the progress toast followed by the success toast.
        int quality = cloudInfoDetailView.getCloudResolutionView().getCurrentNotifyQuality();
        if (quality == -1) {
            return;
        }
        String tagert = cloudInfoDetailView.getCloudResolutionView().getQualityDes(quality);
        Log.i("ZennoRioDetail", "返回的画质结果:" + id);
        if (!tagert.equals("")) {
            if (cloudInfoDetailView.getCloudResolutionView().isAutoChangeQuality()) {
                cloudInfoDetailView.getCloudResolutionView().setIsAutoChangeQuality(false);
            } else {
                showDelayToast();
            }
        }
    }

    /**
     * Shared progress toast, reused on every manual quality change and cancelled by
     * changeQualitySuccessRunnable before the success toast appears.
     */
    Toast toast = new Toast(IApplication.context);

    //画质切换成功提示
    private Runnable changeQualitySuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                Toast successToast = new Toast(IApplication.context);
                ToastProgressViewBinding binding = ToastProgressViewBinding.inflate(getLayoutInflater());
                binding.message.setText("画质切换成功");
                successToast.setView(binding.getRoot());
                successToast.setDuration(Toast.LENGTH_SHORT);
                successToast.setGravity(Gravity.CENTER, 0, 0);
                successToast.show();
                getHandler().removeCallbacksAndMessages(this);
            }
        }
    };

    //先显示切换中提示，1.2S后显示切换成功
    private void showDelayToast() {
        // Removing the pending success runnable restarts the 1.2 s wait; example: changes 0.5 s
        // apart show a single success toast 1.2 s after the second one.
        getHandler().removeCallbacks(changeQualitySuccessRunnable);
        toast.setDuration(Toast.LENGTH_LONG);
        ToastProgressViewBinding binding = ToastProgressViewBinding.inflate(getLayoutInflater());
        binding.message.setText("正在切换画质，请稍后");
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.roate);
        loadAnimation.setDuration(400);
        binding.ivLoading.setVisibility(View.VISIBLE);
        binding.ivLoading.setAnimation(loadAnimation);
        toast.setView(binding.getRoot());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LogUtils.i("sdk 切换画质");
        // Posted on mHandler, the same handler used for the loading and idle timeouts.
        getHandler().postDelayed(changeQualitySuccessRunnable, 1200);
    }

    /**
     * 获取当前云游戏的设置屏幕方向
     *
     * @return true 竖屏 false 横屏
     */
    @Override
    protected boolean isPortrait() {
        // A null entity counts as landscape; otherwise only cloud_screen "1" is landscape, so
        // "-1", "2" or any other value returns true.
        if (cloudEntity == null)
            return false;
        return !cloudEntity.getCloud_screen().equals("1");
    }

    @Override
    protected void beforeCreate() {
        // Registered before the entity check; onDestroy unregisters it, which also covers the
        // early finish path below.
        EventBus.getDefault().register(this);
        // Resets a static flag that outlives this activity so a queue-success dialog from an
        // earlier session is not treated as still showing.
        ZennoRioQueueSuccessDialog.IN_SHOW = false;
        cloudEntity = IntentHelper.getDataFromIntent(getIntent());
        if (cloudEntity == null) {
            ToastUtils.show("数据异常,请重启尝试");
            finish();
            return;
        }
        // Published for other components and cleared again by CloudLocalManager.reset in
        // onDestroy.
        CloudLocalManager.getInstance().setCurrentCloudEntity(cloudEntity);
        SCREEN_MODE = cloudEntity.getCloud_screen();
        cloudEntity.getCloud_screen();
        Log.i(TAG, "初始化beforeCreate");
        // Reached only with a non-null entity; when the intent has no entity the activity finishes
        // without calling the superclass setup.
        super.beforeCreate();
    }

    /**
     * fra_content
     * parent_fl
     * custom_key_content
     */
    @Override
    protected FrameLayout getFrameContent() {
        // These three accessors return views found in initView, so they return null if called
        // before it or if initView returned early.
        return parentFl;
    }

    @Override
    protected FrameLayout getMouseContent() {
        return mouseContent;
    }

    @Override
    protected FrameLayout getMainFrameContent() {
        return keyFrame;
    }

    @Override
    protected void initView() {
        // Created before the entity check so onError always has a handler, even when the view
        // setup below is skipped.
        errorHandler = new GameErrorHandler();
        if (cloudEntity == null || cloudEntity.app_id == null) {
            ToastUtils.show("数据异常~请稍后重试");
            return;
        }
        Log.i(TAG, "初始化initView");
        pingView = findViewById(R.id.ping_view);
        cloudKeyBoard = findViewById(R.id.cloud_keyboard);
        scaleGameView = findViewById(R.id.scale_game_view);
        mouseContent = findViewById(R.id.mouse_content);
        parentFl = findViewById(R.id.parent_fl);
        keyFrame = findViewById(R.id.custom_key_content);
        gameContent = findViewById(R.id.fra_content);
        loadingView = findViewById(R.id.loading_view);
        kwGameToastView = findViewById(R.id.kwgame_toast_view);
        kwGameToastView.setType(KWGameToastView.Type.Cloud);
        sessionTv = findViewById(R.id.game_session);
        bitTv = findViewById(R.id.bit_tv);
        tipsView = findViewById(R.id.time_tips_view);
        inputTextView = findViewById(R.id.input_text_view);
        hangupGuideView = findViewById(R.id.hangup_guide_view);
        customKeyGuideView = findViewById(R.id.custom_key_guide_view);
        findViewById(R.id.debug_ll).setVisibility(View.GONE);
        scaleGameView.bindMainGameView(gameContent);
        fpsTv = findViewById(R.id.fps_tv);
        //设置游戏数据并开始加载
        if (loadingView != null && cloudEntity != null) {
            loadingView.setData(cloudEntity);
            loadingView.setLoadingViewListener(this);
            loadingView.setOrientation(getResources().getConfiguration().orientation);
            loadingView.start();
        }
        // If the game does not show its first frame within two minutes, the loading view is forced
        // to finish; onGameLogoShow and onDestroy remove this callback.
        mHandler.postDelayed(progressTimeOut, progressTimeOutTime);

        floatingView = findViewById(R.id.floating_view);
        cloudInfoDetailView = findViewById(R.id.cloud_info_view);
        // Must run after the views above are found, because it binds scaleGameView and the info
        // view and reads the current orientation.
        initGameLeftFloatingView();
        // Asynchronous; cloudHelpEntity stays null until it succeeds, so later handlers either
        // check for null or assume the data has arrived.
        getHelperData(cloudEntity.app_id, cloudEntity.level, cloudEntity.game_id);
        ILOG.i(TAG, "等待SDK传输界面");

        //通知后台服务 正在云游戏中
        if (KeepService.mService != null) {
            // The background service is told a game is running; onDestroy sets it back to false.
            KeepService.mService.setInGame(true);
            KeepService.mService.setCloud870UserState(null);
        }

        initCloudKeyboard();
        initInputText();
        if (cloudEntity == null) {
            return;
        }
        // Prepares the heartbeat with this session's identity and the shared subscription
        // container; onGameLogoShow starts it and onDestroy tears it down.
        ZennoRioHeartBeatHelper.getInstance().onInitView(compositeSubscription, cloudEntity.user_id, cloudEntity.device, cloudEntity.type, cloudEntity.user_token);
        //添加ping检测
        pingCheckMgr = new PingCheckMgr();
        // onLatencyUpdate feeds the checker only while fewer than one notice has been counted, so
        // the hint can appear at most once per session.
        pingCheckMgr.setPingCallBack(new PingCheckMgr.PingCallBack() {
            @Override
            public void netNotGood() {
                if (cloudHelpEntity == null) return;
                // The counter is raised before the quality test, so a notice suppressed because
                // quality is already at the target id still stops further checks; with no help
                // data nothing is counted.
                netNotGoodNoticeTime++;
                int gameType = cloudHelpEntity.getContainer();
                VideoQualityInfo data = ZennoRioHelper.getInstance().getCurrentVideoQualityInfo();
                // Container 1 skips the hint when the current quality id is 0, any other container
                // when it is 1.
                if (gameType == 1) {
                    if (data.id == 0) return;
                } else {
                    if (data.id == 1) return;
                }
                kwGameToastView.setVisibility(View.VISIBLE);
                kwGameToastView.show("检测到你网络延迟较高，建议切换画质");
                kwGameToastView.delayHide();
            }
        });
    }

    /**
     * 输入框
     */
    private void initInputText() {
        inputTextView.setInputListener(new InputTextView.InputListener() {
            @Override
            public void onInputText(String content) {
                //键盘弹窗消失
                inputTextView.hideClear();
                // Typed text goes to the game as a text event rather than as individual key
                // presses.
                ZennoRioHelper.getInstance().sendText(content);
            }
        });
    }

    /**
     * 悬浮窗相关逻辑
     */
    private void initGameLeftFloatingView() {
        // Stored so later orientation changes can be compared with the one the session started in.
        originOrientation = getResources().getConfiguration().orientation;
        floatingView.setOrientation(getResources().getConfiguration().orientation);
        scaleGameView.setCloudEntity(cloudEntity);
        cloudInfoDetailView.bindScaleView(scaleGameView, cloudEntity);
        // The floating button and the info panel both open the keyboard through
        // toggleBothKeyboardShow, so either one can close what the other opened.
        floatingView.setFloatingListener(new GameDetailFloatingView.FloatingListener() {
            @Override
            public void onClicked(int buttonStatus) {
                cloudInfoDetailView.open();
            }

            @Override
            public void onOpenBoard() {
                cloudKeyBoard.toggleBothKeyboardShow();
            }
        });
        cloudInfoDetailView.setStatusChangeListener(new CloudInfoDetailView.StatusChangeListener() {
            @Override
            public void onClose() {
                //收回悬浮窗
                floatingView.packUpFloating();
            }

            @Override
            public void onExitGame() {
                showExitGameDialog();
            }

            @Override
            public void onKeyAlphaChange(float alpha) {
                notifyKeyAlpha(alpha);
            }

            @Override
            public void onHideKeyClicked(boolean isHide) {
                notifyHideKey(isHide);
            }

            @Override
            public void onShowBoard() {
                cloudKeyBoard.toggleBothKeyboardShow();
            }

            //切换方向
            @Override
            public void onControlModeChange(Integer screenSwitch) {
                changeControlMode(screenSwitch);
            }

            @Override
            public void onEditKey() {
                //收起键盘
                cloudKeyBoard.hide();
                goToEditMode();
                if (mEditBtnView != null) {
                    mEditBtnView.setData(cloudHelpEntity);
                }
            }

            @Override
            public void onQualityClicked(int quality) {

            }

            //操作引导
            @Override
            public void onControlGuide() {
                // Dereferences cloudHelpEntity directly, so this option needs the help request to
                // have succeeded first.
                List<String> help_pics = cloudHelpEntity.getHelp_pics();
                if (help_pics == null || help_pics.size() == 0) return;
                GuideBannerDialog guideBannerDialog = new GuideBannerDialog(ZennoRioDetailActivity.this,
                        cloudEntity.app_id, cloudEntity.game_name);
                guideBannerDialog.show(cloudHelpEntity);
            }

            @Override
            public void onRatioChange(Integer kratio) {
                //比例缩放高度变化 进行平移
                scaleGameView.onRatioChange(kratio);
                // Clears any pan offset on the game frame after the ratio changes so the rescaled
                // picture starts from its origin.
                getGameFrameLayout().setTranslationX(0);
                getGameFrameLayout().setTranslationY(0);
            }

            @Override
            public void openTiny() {
                // Only cloud_vip "1" enters picture-in-picture; everyone else gets the
                // overlay-permission dialog, whose action opens the VIP purchase page and returns
                // null to satisfy the callback type.
                if (cloudEntity.cloud_vip != null && cloudEntity.cloud_vip.equals("1")) {
                    enterPip();
                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_pip", "0");
                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_pip_0");
                } else {
                    PermissionUtils.INSTANCE.requestOverlayPermissionDialog(ZennoRioDetailActivity.this, () -> {
                        AppUtils.openBuyCloudVip(ZennoRioDetailActivity.this);
                        MobclickAgentHelper.onMobEvent("cloudfloatingwindow_pip", "1");
                        return null;
                    });
                }
            }
        });
    }

    /**
     * 退出弹窗，根据状态显示
     */
    private void showExitGameDialog() {
        // The hang-up state comes from CloudLocalManager, so the choice reflects the current
        // moment, not the state at launch.
        if (CloudLocalManager.getInstance().isHangUping()) {
            showHangUpExitDialog();
        } else {
            showNormalExitDialog();
        }
    }

    /**
     * 挂机状态下退出提示
     */
    private void showHangUpExitDialog() {
        ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(
                this,
                null,
                "当前正在挂机，退出云玩游戏后将自动结束挂机。试试后台挂机吧~",
                null, "取消", "退出游戏");

        dialog.getLeftTv().setOnClickListener(view -> dialog.dismiss());
        dialog.getRightTv().setOnClickListener(view -> {
            // Each confirmed exit in these dialogs saves the game id with the current time before
            // closing the session.
            VipForce.saveExitMode(cloudEntity.game_id, System.currentTimeMillis());
            dialog.dismiss();
            MobclickAgentHelper.onMobEvent("cloudplay_onhook_end_cloudplay");
            closeGame();
        });

        // Third choice keeps the session alive: the task moves to the background and billing keeps
        // running.
        dialog.showMoreLink("切换为后台挂机", () -> {
            dialog.dismiss();
            MobclickAgentHelper.onMobEvent("cloudplay_onhook_offline");
            moveTaskToBack(true);
        });
        dialog.show();
    }

    /**
     * 2种类型退出提示
     * 1. 非vip用户或者vip到期3天外，普通提示退出
     * 2. vip到期3天内，显示会员剩余时间并提示续费
     */
    private void showNormalExitDialog() {
        // vip_expire_time holds seconds and is converted to milliseconds; a parse failure leaves
        // 0, which makes left_time negative and leads to the renewal dialog.
        if (cloudEntity.cloud_vip != null && cloudEntity.cloud_vip.equals("1")) {
            long expire_time = 0;
            try {
                expire_time = Long.parseLong(cloudEntity.vip_expire_time) * 1000L;
            } catch (Exception e) {
            }
            long left_time = expire_time - System.currentTimeMillis();
            // Threshold is 3 days = 259 200 000 ms. Example: expiry 2 days away gives 172 800 000
            // ms, so the renewal dialog opens; 5 days away shows the plain exit dialog.
            if (left_time > 3 * 24 * 60 * 60 * 1000L) {
                normalExitDialog(this);
            } else {
                CharSequence exitGameTitle = TimeUtil.getVipExitGameTitle(this, expire_time);
                ZennoRioGeneralDialog exitGameDialog = ZennoRioGeneralDialog.newInstance(this, true, "温馨提示", "要退出当前游戏吗？", null, "退出游戏", "立即续费");
                exitGameDialog.show();
                exitGameDialog.getOneTv().setText(exitGameTitle);
                exitGameDialog.getLeftTv().setOnClickListener(view -> {
                    VipForce.saveExitMode(cloudEntity.game_id, System.currentTimeMillis());
                    exitGameDialog.dismiss();
                    closeGame();
                });
                exitGameDialog.getRightTv().setOnClickListener(view -> {
                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_buyvip");
                    AppUtils.openBuyCloudVip(this);
                    exitGameDialog.dismiss();
                });

                // Keeps the remaining-time title current while this dialog stays open.
                vipLeftTimeCountDown(exitGameDialog);
            }
        } else {
            normalExitDialog(this);
        }
    }

    private void vipLeftTimeCountDown(ZennoRioGeneralDialog exitGameDialog) {
        // Ticks once per second on the main thread; the subscription ends itself from onNext once
        // the activity is finishing, the dialog is gone, the expiry cannot be parsed or rendering
        // fails.
        Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        try {
                            // Checked first so no view is touched on a finishing activity.
                            if (isFinishing()) {
                                unsubscribe();
                                return;
                            }
                            //没有展示
                            if (exitGameDialog == null || !exitGameDialog.isShow()) {
                                unsubscribe();
                                return;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "退出游戏弹窗，会员倒计时显示报错");
                            unsubscribe();
                            return;
                        }
                        // Re-read on every tick because the billing reply can update
                        // vip_expire_time while the dialog is open.
                        long expireTime = 0;
                        try {
                            expireTime = Long.parseLong(cloudEntity.vip_expire_time) * 1000L;
                        } catch (Exception e) {

                        }
                        // Zero means a missing or unparsable expiry; with no end point there is
                        // nothing to count down.
                        if (expireTime == 0) {
                            unsubscribe();
                            return;
                        }
                        try {
                            CharSequence exitGameTitle = TimeUtil.getVipExitGameTitle(ZennoRioDetailActivity.this, expireTime);
                            if (exitGameDialog.getOneTv() != null) {
                                exitGameDialog.getOneTv().setText(exitGameTitle);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "退出游戏弹窗，会员倒计时显示报错");
                            unsubscribe();
                        }
                    }
                });
    }

    private void normalExitDialog(ZennoRioDetailActivity activity) {
        // The plain exit dialog; only the right button ends the session, the left one just closes
        // the prompt.
        ZennoRioGeneralDialog exitGameDialog = ZennoRioGeneralDialog.newInstance(activity, true, "温馨提示", "要退出当前游戏吗？", null, "取消", "退出游戏");
        exitGameDialog.show();
        exitGameDialog.getRightTv().setOnClickListener(view -> {
            VipForce.saveExitMode(cloudEntity.game_id, System.currentTimeMillis());
            exitGameDialog.dismiss();
            closeGame();
        });
        exitGameDialog.getLeftTv().setOnClickListener(view -> exitGameDialog.dismiss());
    }

    @Override
    protected void handlerKeyBack() {
        // The superclass handling runs first, then the exit prompt, which chooses between the
        // hang-up and normal variants.
        super.handlerKeyBack();
        showExitGameDialog();
    }

    /**
     * 初始化云游戏键盘
     */
    private void initCloudKeyboard() {
        NumSymbolBoard numSymbolBoard = findViewById(R.id.num_symbol_board);
        cloudKeyBoard.bindNumSymbolBoard(numSymbolBoard);
        // Disables auto-hide, so the keyboard stays open after each key until it is toggled or
        // hidden.
        cloudKeyBoard.setAutoHide(false);
        cloudKeyBoard.setOnItemClicked(keyBoardItem -> {
            int keyCode = keyBoardItem.getKeyCode();
            Log.i(TAG, "string:" + keyBoardItem.getKeyString() + " KeyCode:" + keyBoardItem.getKeyCode());
            //呼起输入框
            if (keyCode == 10001) {
                // Opens the text input box and returns before the upper-mode prefix, so no key 59
                // event is sent for this key.
                inputTextView.show();
                return;
            }
            // In upper mode, key 59 is sent with action 0 before the key. The matching action 1 is
            // sent after the key or text on every path below.
            boolean upper = false;
            // Upper mode is read once per press; every branch below ends by sending the matching
            // action 1 event, so presses and releases stay paired.
            if (cloudKeyBoard.isUpper()) {
                upper = true;
                ZennoRioHelper.getInstance().sendKeyboardEvent(59, 0);
            }
            // Three fixed key cases are sent as literal text instead of key events, each closing
            // the upper-mode press before returning.
            if (keyCode == 77) {
                ZennoRioHelper.getInstance().sendText("@");
                if (upper) ZennoRioHelper.getInstance().sendKeyboardEvent(59, 1);
                return;
            }
            if (keyBoardItem.isShift() && keyCode == 159) {
                ZennoRioHelper.getInstance().sendText("<");
                if (upper) ZennoRioHelper.getInstance().sendKeyboardEvent(59, 1);
                return;
            }
            if (keyBoardItem.isShift() && keyCode == 20001) {
                ZennoRioHelper.getInstance().sendText("\"");
                if (upper) ZennoRioHelper.getInstance().sendKeyboardEvent(59, 1);
                return;
            }
            LogUtils.i("is Shift:" + keyBoardItem.isShift());
            // Shift items send their label as text; other keys send a press (0) then a release (1)
            // of the same code. Example with upper on: 59/0, code/0, code/1, 59/1.
            if (keyBoardItem.isShift()) {
                String keyString = keyBoardItem.getKeyString();
                ZennoRioHelper.getInstance().sendText(keyString);
            } else {
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode, 0);
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode, 1);
            }
            if (upper) {
                ZennoRioHelper.getInstance().sendKeyboardEvent(59, 1);
            }
        });
    }


    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        // mZennoRioBackFloating is told about stop, resume and destroy in this order of the
        // lifecycle.
        mZennoRioBackFloating.onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        try {
            Log.i(TAG, "onResume");
            mZennoRioBackFloating.onResume(this);
            // Orientation may have changed while the screen was away, so floating button
            // visibility is recomputed on every resume.
            toggleFloatOnConfigurationChange(getResources().getConfiguration());
            super.onResume();
            if (isGoingToPay) {
                //支付返回后 延迟重新登录
                getWindow().getDecorView().postDelayed(() -> {
                    // Re-login runs 2 s after returning from an external pay app; the flag is
                    // cleared at once so later resumes do not repeat it.
                    ZennoRioHelper.getInstance().login(new HashMap<>());
                }, 2000);
                isGoingToPay = false;
            }
        } catch (Exception e) {
        }
    }

    private void getSession() {
        String session = ZennoRioHelper.getInstance().getGameSession();
        // Refreshed on every FPS update, so the session label follows whatever session the helper
        // currently reports.
        sessionTv.setText("Session:" + session);
    }

    private CloudHelpEntity cloudHelpEntity;

    private void getHelperData(String app_id, String level, String game_id) {
        // Added through addSubscript, so the request is tied to the activity's subscriptions.
        addSubscript(ServiceFactory.getZennoRioService().getHelper(app_id, level, game_id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpCloudResultSubscriber<BaseCloudData<CloudHelpEntity>>() {
                    @Override
                    public void onSuccess(BaseCloudData<CloudHelpEntity> cloudHelpEntityBaseCloudData, BaseCloudResponse<BaseCloudData<CloudHelpEntity>> response) {
                        // The reply fans out: protection time and special exit codes go to global
                        // helpers, the views get the data, the loading view shows the age notice,
                        // and the idle timeout is chosen.
                        cloudHelpEntity = cloudHelpEntityBaseCloudData.getData();
                        ZennoRioErrorProtecter.INSTANCE.updateMiniSuccessGameTime(cloudHelpEntity.getProtect_min_seconds());
                        ZennoRioErrorCode.updateSpecialResp(cloudHelpEntity.getCloudExitGameCodes());
                        cloudInfoDetailView.setHelpData(cloudHelpEntity, cloudEntity);
                        Log.i(TAG, "initDetailView end");
                        floatingView.setData(cloudHelpEntity);
                        tipsView.setData(cloudHelpEntity);
                        //显示防沉迷
                        showFitAge(cloudHelpEntity);
                        try {
                            // Timeout is in seconds, taken from the VIP or normal field; any
                            // exception sets 0, which turns the idle check off both in
                            // onGameLogoShow and in checkUserHasTimeOut.
                            if (cloudEntity.cloud_vip != null && cloudEntity.cloud_vip.equals("1")) {
                                timeout = cloudHelpEntityBaseCloudData.getData().getTimeout_vip();
                            } else {
                                timeout = cloudHelpEntityBaseCloudData.getData().getTimeout();
                            }
                        } catch (Exception e) {
                            //超时时间
                            timeout = 0;
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        ILOG.i(TAG, "获取帮助数据出错:" + e.getMessage());
                        ToastUtils.show("获取基础数据失败,请检查网络 错误信息: " + e.getMessage());
                        if (isFinishing()) {
                            return;
                        }
                        // Without help data the session cannot run, so the game closes one second
                        // after the error toast unless the activity is already finishing.
                        kwGameToastView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeGame();
                            }
                        }, 1000);
                    }
                }));
    }

    @Override
    public boolean isPcGame() {
        // False until the help data arrives; only game_type 2 counts as a PC game.
        return cloudHelpEntity != null && cloudHelpEntity.getGame_type() == 2;
    }

    /**
     * 防沉迷提示显示
     */
    private void showFitAge(CloudHelpEntity helpEntity) {
        loadingView.showFitAge(helpEntity);
    }


    @Override
    protected void onError(String code, String msg) {
        ILOG.e(TAG, "引擎出错: code " + code + " msg:" + msg);
        //弹窗时 不处理服务错误
        if ((netErrorExitDialog != null && netErrorExitDialog.isShow()) ||
                inNoTime) {
            return;
        }
        // Reached only when no forced-exit dialog is showing and the out-of-time state was not
        // entered; the handler may close or prompt using this activity and entity.
        errorHandler.handlerError(code, msg, this, cloudEntity);
    }

    private S3InputDialog inputDialog;

    @Override
    protected void onInputFocus(String text) {
        if (isFinishing())
            return;
        if (cloudEntity == null) return;
        // Cloud game types "3" and "2" use the on-screen cloud keyboard; other types open the text
        // dialog only for containers 3 and 5 and ignore focus for every other container.
        if (cloudEntity.cloud_game_type.equals("3")) {
            cloudKeyBoard.show();
            return;
        }
        if (cloudEntity.cloud_game_type.equals("2")) {
            cloudKeyBoard.show();
            return;
        }
        if (cloudHelpEntity == null) return;
        // The dialog is created on first use and reused afterwards, each time filled with the text
        // the game reported.
        if (cloudHelpEntity.getContainer() == 3 || cloudHelpEntity.getContainer() == 5) {
            if (inputDialog == null)
                inputDialog = new S3InputDialog(this);
            inputDialog.show(text);
        }
    }

    @Override
    protected void onReconnected() {
        ILOG.i(TAG, " onReconnected:");
        ToastUtils.show("连接成功");
        // Reports success to ConnectHelper the same way onConnected does, ending its reconnect
        // flow.
        ConnectHelper.get().onConnected();
    }

    @Override
    protected void onReconnecting() {
        ILOG.i(TAG, " onReconnecting:");
        ToastUtils.show("正在断线重连中...");
    }

    @Override
    protected void onBitrateUpdate(String number) {
        loadingView.onBitrateUpdate(number);
        bitTv.setText(number);
    }

    private PingCheckMgr pingCheckMgr;
    private int netNotGoodNoticeTime = 0;//网络不好提示 次数 每次进入游戏只提示1次
    private final int MAX_NET_NOT_GOOD_NOTICE_TIME = 1;

    @Override
    protected void onLatencyUpdate(String latency) {
        // Once the single allowed notice has been counted, latency values only update the ping and
        // floating views.
        if (netNotGoodNoticeTime < MAX_NET_NOT_GOOD_NOTICE_TIME) {
            pingCheckMgr.check(latency);
        }
        pingView.onLatencyUpdate(latency);
        floatingView.onLatencyUpdate(latency);
    }

    @Override
    protected void onFpsUpdate(String number) {
        fpsTv.setText("FPS:" + number);
        loadingView.onFpsUpdate(number);
        // getSession runs on each FPS update, so the session label refreshes at the FPS report
        // rate.
        getSession();
    }

    @Override
    protected void onGameLoading(int percent, int max) {
        ILOG.i(TAG, " step:" + percent + " total:" + max);
        loadingView.onGameLoading(percent, max);
    }

    @Override
    protected FrameLayout getGameFrameLayout() {
        return gameContent;
    }

    @Override
    protected void handlerGameEvent(String event) {
        TextView logTv = findViewById(R.id.log_tv);
        // Each event replaces the previous text; the view shows only the latest one.
        logTv.setText(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ILOG.i(TAG, " onNewIntent");
        String action = intent.getStringExtra(ACTION);
        // Only an intent carrying the "exit" action shows the prompt; any other new intent is
        // ignored here.
        if (action != null && action.equals(EXIT)) {
            showChangeGameDialog();
        }
    }

    //已有游戏运行时 提示是否关闭
    private void showChangeGameDialog() {
        // Confirming closes the running session; cancelling keeps it.
        ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstanceFullScreen(this, "温馨提示", "当前已有游戏运行，是否关闭该游戏。", null, "取消", "确定");
        dialog.setFullScreen();
        dialog.show();
        dialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeGame();
            }
        });
    }

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Two presses within 2000 ms end the session; example: presses at 0 and 1500 ms close, at
        // 0 and 2500 ms the second only restarts the window. The superclass is never called, so
        // back never finishes the activity by itself.
        if (time - mBackPressTime < 2000) {//双击
            closeGame();
        } else {
            mBackPressTime = time;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before ending the session; requestEndAPI does nothing if closeGame or the idle
        // timeout already ran it.
        inNoTime = false;
        requestEndAPI();
        ZennoRioQueueSuccessDialog.IN_SHOW = false;
        //通知服务 退出游戏
        if (KeepService.mService != null) {
            KeepService.mService.setInGame(false);
        }
        if (loadingView != null) {
            loadingView.onDestroy();
        }
        if (null != kwGameToastView) {
            kwGameToastView.onClear(this);
        }
        // All pending work on both handlers is removed so no timeout, billing request or loading
        // timeout fires after destroy.
        mHandler.removeCallbacks(timeoutRunnable);
        stopCharging();
        mHandler.removeCallbacks(progressTimeOut);
        mZennoRioBackFloating.onDestroy(this);
        // Clears the shared entity and hang-up state set in beforeCreate, so the next session
        // starts fresh.
        CloudLocalManager.getInstance().reset();
        ZennoRioHeartBeatHelper.getInstance().onDestroy();
        Log.i(TAG, "onDestroy----------------->>>--------->");
        if (pingCheckMgr != null) pingCheckMgr.clear();
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public Handler getHandler() {
        return mHandler;
    }


    /**
     * mHandler carries the loading timeout, the idle timeout and the quality toasts; billing uses
     * its own handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept separate so stopCharging can remove billing callbacks without touching the other
     * timers.
     */
    private Handler mChargeHandler = new Handler(Looper.getMainLooper());
    private ZennoRioBackFloating mZennoRioBackFloating = new ZennoRioBackFloating();

    /**
     * Starts at 1 and returns to 1 on every successful reply; errors on the backup URL raise it,
     * and it also multiplies the reported seconds.
     */
    private int retry = 1;//收费接口 出错重试次数
    private static final int MAX_RETRY = 5;
    private int timeout = 0;//单位秒
    /**
     * Two minutes in milliseconds (120 000) before the loading view is forced to finish.
     */
    private int progressTimeOutTime = 2 * 60 * 1000;

    //加载超时 强制结束加载界面
    private Runnable progressTimeOut = new Runnable() {
        @Override
        public void run() {
            // Posted from initView and removed once the first game frame appears, so it runs only
            // when loading stalls.
            loadingView.forceFinish();
        }
    };

    /**
     * One billing step: reports usage, stores the entry type, and leaves the next step to the
     * reply handlers.
     */
    private Runnable chargingRunnable = new Runnable() {
        @Override
        public void run() {
            //获取当前状态、扣费新接口 | 播放提示等等
            ZennoRioErrorProtecter.CacheLineInfo cacheLineInfo = ZennoRioErrorProtecter.INSTANCE.getCacheLineInfo();
            String app_id = cloudEntity.app_id;
            String enter_type = cloudEntity.enter_type;
            //记录上次进入类型
            SpUtilsConstants.INSTANCE.setLastTimeEnterType(app_id, enter_type);
            // The duration parameter is CHARGING_TIME * retry; example: retry 1 sends "60", after
            // two failed attempts retry is 3 and "180" is sent.
            Observable userStatus = ServiceFactory.getZennoRioService()
                    .getUserStatus(cloudEntity.user_id,
                            cloudEntity.user_token,
                            CHARGING_TIME * retry + "",
                            app_id,
                            cloudEntity.level,
                            cloudEntity.type,
                            cloudEntity.device,
                            enter_type,
                            cloudEntity.kb_sd_permission,
                            cacheLineInfo.getLine()
                    );
            addSubscript(userStatus.compose(TransformUtils.defaultSchedulers())//线程切换处理
                    .subscribe(new HttpCloudResultSubscriber<ZennoRioUserStatusEntity>() {
                        @Override
                        public void onSuccess(ZennoRioUserStatusEntity zennoRioUserStatusEntity, BaseCloudResponse<ZennoRioUserStatusEntity> response) {
                            //扣费成功
                            ILOG.i("ZennoRioDetailActivity", "开始扣费:");
                            // Reset before the isFinishing check, so the next error starts
                            // counting from 1 again.
                            retry = 1;
                            if (isFinishing())
                                return;
                            if (!TextUtils.isEmpty(zennoRioUserStatusEntity.getMsg_valid_time_left())) {
                                kwGameToastView.show(zennoRioUserStatusEntity.getMsg_valid_time_left());
                                kwGameToastView.delayHide();
                            }
                            if (cloudEntity != null) {
                                // VIP expiry and status are refreshed from each reply; the exit
                                // dialogs read these fields.
                                cloudEntity.vip_expire_time = zennoRioUserStatusEntity.getVip_info().getExpire_time();
                                cloudEntity.cloud_vip = zennoRioUserStatusEntity.getVip_info().getCloudVip();
                            }
                            // The next billing step is not posted here; the auth callbacks decide
                            // through onPass, onMore18 or tryAgain.
                            showAuthDialog(zennoRioUserStatusEntity);
                        }

                        @Override
                        public void onError(ApiException e) {
                            //已在使用备用地址
                            if (BackUpUrlHelper.isIsInBackUp()) {
                                if (isFinishing())
                                    return;
                                // Reached only on the backup URL; the first error on the primary
                                // URL switches to the backup and retries after 60 s without
                                // raising the counter.
                                int errorCode = e.getCode();
                                Log.i(TAG, "扣费接口错误:" + errorCode);
                                //如果返回码是 5003: 出现弹窗 点击后 直接finish
                                if (errorCode == 5003) {
                                    // Code 5003 stops the stream at once and finishes the activity
                                    // only when the dialog button is tapped.
                                    ZennoRioGeneralDialog tryAgainDialog = ZennoRioGeneralDialog.newInstance(ZennoRioDetailActivity.this, "温馨提示", e.getMessage(), null, null, "确定");
                                    tryAgainDialog.show();
                                    closeNotFinish();
                                    tryAgainDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                } else {
                                    // Five consecutive errors on the backup URL end the session:
                                    // retry goes 2, 3, 4, 5 and reaches 6 on the fifth, which
                                    // exceeds MAX_RETRY.
                                    retry++;
                                    ILOG.i(TAG, "请求错误 开始重试 当前第:" + retry + "次");
                                    if (retry > MAX_RETRY) {
                                        if (ILOG.OPEN) {
                                            ToastUtils.show("扣除云玩时长异常，已退出游戏");
                                        }
                                        closeGame();
                                        return;
                                    }
                                    startCharging(false);
                                }
                            } else {
                                // The first failure on the primary URL moves to the backup URL and
                                // schedules the next attempt 60 s later.
                                BackUpUrlHelper.switchBackUpUrl();
                                startCharging(false);
                            }
                        }
                    }));
        }
    };

    /**
     * Exposes the same runnable instance so callers can post or remove it on their own handler.
     */
    public Runnable getChargingRunnable() {
        return chargingRunnable;
    }

    /**
     * 点击退出游戏 结束请求扣费接口
     */
    public void requestEndAPI() {
        // Without an entity or user id there is no session to end, and isReleased stays false.
        if (cloudEntity == null || cloudEntity.user_id == null) {
            return;
        }
        // isReleased makes the end request go out at most once per activity, however many exit
        // paths call this.
        if (isReleased) return;
        isReleased = true;
        // The protector's release flag is sent so the server knows whether release protection
        // applies.
        boolean release_protect = ZennoRioErrorProtecter.INSTANCE.getRelease_protect();
        Observable dataObservable = ServiceFactory.getZennoRioService()
                .requestEnd(
                        cloudEntity.user_id,
                        cloudEntity.user_token,
                        cloudEntity.level,
                        cloudEntity.type,
                        release_protect
                );
        // The reply is only logged; the local CompositeSubscription keeps the request independent
        // of the activity's own subscriptions.
        CompositeSubscription repeatSubscription = new CompositeSubscription();
        repeatSubscription.add(dataObservable.compose(TransformUtils.defaultSchedulers())//线程切换处理
                .subscribe(new HttpCloudResultSubscriber<ZennoRioUserStatusEntity>() {
                    @Override
                    public void onSuccess(ZennoRioUserStatusEntity zennoRioUserStatusEntity, BaseCloudResponse<ZennoRioUserStatusEntity> response) {
                        //扣费停止成功
                        ILOG.i("ZennoRioDetailActivity", "请求结束扣费:");
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                }));
    }

    //底层sdk 接收到界面信号
    @Override
    public void onGameLogoShow() {
        //通知心跳开始
        ZennoRioHeartBeatHelper.getInstance().onGameLogoShow();
        // A VIP entity and a region mapping of type "1" each show the same toast, so both can
        // appear.
        if (!TextUtils.isEmpty(cloudEntity.cloud_vip) && cloudEntity.cloud_vip.equals("1")) {
            ToastUtils.show("云玩会员通道加速排队成功~");
        }
        RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
        if (mapping != null && mapping.getType().equals("1")) {
            ToastUtils.show("云玩会员通道加速排队成功~");
        }
        // Uses cloudHelpEntity, which is still null if the help request has not returned yet.
        cloudInfoDetailView.initKeyboard(cloudHelpEntity);
        cloudInfoDetailView.smartSelectedQuality();
        cloudInfoDetailView.initRatio();
        //记录计费开始时间 | 打开计费
        startCharging(true);
        //去除计时超时消息
        mHandler.removeCallbacks(progressTimeOut);
        // Types "2" and "3" load the global config; every type other than "1" initialises scaling;
        // a null type skips both.
        String zennoRioType = cloudEntity.getCloud_game_type();
        //类型2、3 加载全局配置
        if ((zennoRioType != null && zennoRioType.equals("2")) ||
                (zennoRioType != null && zennoRioType.equals("3"))) {
            loadGlobalConfig(cloudHelpEntity, cloudEntity.getApp_id(), cloudEntity.getGame_name(), cloudEntity.getCloud_game_type());
        }
        //指定游戏内刷新分辨率布局
        if (zennoRioType != null && !zennoRioType.equals("1"))
            scaleGameView.initScale();

        //处理超时时间
        if (timeout != 0) {
            // Starts the idle timer at the help-provided timeout; example: timeout 300 posts
            // timeoutRunnable 300 000 ms after the first frame.
            mHandler.removeCallbacks(timeoutRunnable);
            mHandler.postDelayed(timeoutRunnable, timeout * 1000);
        }
        //大数据处理
        postBigData();
        //一机一次
        boolean isClosed = SPUtil.getBoolean(GuideBannerDialog.getGuideTipSP(cloudEntity.app_id), false);
        // The guide shows once per app id; the flag read here comes from GuideBannerDialog's
        // per-app key.
        Log.i(TAG, "是否关闭展示引导弹窗:" + isClosed + cloudHelpEntity);
        if (isClosed)
            return;
        if (cloudHelpEntity == null) {
            return;
        }
        // Nothing is shown when the help data has no pictures.
        List<String> help_pics = cloudHelpEntity.getHelp_pics();
        if (help_pics == null || help_pics.size() == 0) return;
        GuideBannerDialog guideBannerDialog = new GuideBannerDialog(this, cloudEntity.app_id, cloudEntity.game_name);
        guideBannerDialog.show(cloudHelpEntity);
    }

    /**
     * Runs on a ThreadManager worker because the post below is synchronous.
     */
    private void postBigData() {
        ThreadManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Empty or missing data means nothing to send.
                if (cloudEntity.getBig_data() == null || cloudEntity.getBig_data().equals(""))
                    return;
                LogUtils.i("big data post" + cloudEntity.getBig_data());
                // The payload is Base64-encoded, then URL-encoded as UTF-8 into a single "data="
                // form value; IO errors are dropped.
                String params = StringUtils.getBase64(cloudEntity.getBig_data());
                try {
                    OKHttpUtils.syncPost("https://logs.example/event/media-YOUR_MEDIA_ID",
                            RequestBodyHelper.getJSONParams(
                                    "data=" + URLEncoder.encode(params, "utf-8")
                            ));
                } catch (IOException e) {
                }
            }
        });
    }

    private void startCharging(boolean start) {
        // Removing first keeps at most one billing step pending, whichever path calls this.
        stopCharging();
        // true marks the start time and runs a step at once; false waits one CHARGING_TIME period
        // (60 000 ms) before the next step.
        if (start) {
            ZennoRioErrorProtecter.INSTANCE.markStarTime();
            mChargeHandler.post(chargingRunnable);
        } else {
            mChargeHandler.postDelayed(chargingRunnable, CHARGING_TIME * 1000);
        } //不做判等 直接后延
    }

    /**
     * Public so other code can pause billing; removes only billing callbacks from mChargeHandler.
     */
    public void stopCharging() {
        if (mChargeHandler != null && chargingRunnable != null) {
            mChargeHandler.removeCallbacks(chargingRunnable);
        }
    }

    //------------扣费接口判断--------------------
    private String shop_url;
    /**
     * Guards the onMore18 toast so it appears once per session even though every billing reply can
     * trigger the callback.
     */
    private boolean isShowToast = false;
    /**
     * Set after the out-of-time dialog; onError ignores engine errors while it is true, and
     * onDestroy clears it.
     */
    private boolean inNoTime = false;

    private String getResString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 显示权限弹窗
     */
    private void showAuthDialog(ZennoRioUserStatusEntity userInfo) {
        // CloudAuthManger reads the reply and calls back one of these methods; only onPass,
        // onMore18 and tryAgain schedule more billing.
        CloudAuthManger.showAuth(this, cloudEntity, userInfo, compositeSubscription, new CloudAuthInterface() {
            @Override
            public void showNoTime() {
                showNoTimeDialog();
                inNoTime = true;
            }

            @Override
            public void closeNotFinish() {
                ZennoRioDetailActivity.this.closeNotFinish();
            }

            @Override
            public void finish() {
                closeGame();
            }

            @Override
            public void tryAgain() {
                startCharging(true);
            }

            @Override
            public void onPass(ZennoRioUserStatusEntity zennoRioUserStatusEntity) {
                // An empty total time means no time update and no next billing step, so the
                // billing loop stops until something calls startCharging again.
                String time = zennoRioUserStatusEntity.getTime().getTotal_time();
                if (!time.equals("")) {
                    tipsView.showTime(time, zennoRioUserStatusEntity.getVip_info().isIs_vip());
                    cloudInfoDetailView.updateUserTime(time, zennoRioUserStatusEntity);
                    // Waits a full period before the next report, since this reply already covered
                    // the current one.
                    startCharging(false);
                }
                tipsView.tryShowTips(zennoRioUserStatusEntity.getMsg_prepay(), zennoRioUserStatusEntity.getMsg_use_paytime());
            }

            @Override
            public void onMore18(ZennoRioUserStatusEntity zennoRioUserStatusEntity) {
                // Same as onPass, plus a one-time toast with the reply's pop-up message.
                if (!isShowToast) {
                    kwGameToastView.setVisibility(View.VISIBLE);
                    kwGameToastView.show(zennoRioUserStatusEntity.getMsg_pop());
                    kwGameToastView.delayHide();
                    isShowToast = true;
                }
                String time = zennoRioUserStatusEntity.getTime().getTotal_time();
                if (!time.equals("")) {
                    tipsView.showTime(time, zennoRioUserStatusEntity.getVip_info().isIs_vip());
                    cloudInfoDetailView.updateUserTime(time, zennoRioUserStatusEntity);
                    startCharging(false);
                }
                tipsView.tryShowTips(zennoRioUserStatusEntity.getMsg_prepay(), zennoRioUserStatusEntity.getMsg_use_paytime());
            }
        });
    }

    /**
     * 显示无时长弹窗
     */
    private void showNoTimeDialog() {
        // Both buttons end with finishAndKill; the right one first opens the purchase path, chosen
        // by the support check.
        String contents = getResString(R.string.cloud_game_no_time_tips);
        ZennoRioGeneralDialog noTimeDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", getResString(R.string.cloud_game_no_time), contents, "退出", "去续时");
        noTimeDialog.show();
        noTimeDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndKill();
            }
        });
        noTimeDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Supported clients open the fast pay-time page; others open the shop URL held in
                // shop_url.
                if (KBVerSupportHelper.isSupport1564(ZennoRioDetailActivity.this))
                    AppUtils.openBuyCloudFastPayTime(ZennoRioDetailActivity.this);
                else
                    AppUtils.openKBShop(shop_url);
                finishAndKill();
            }
        });
    }

    @Override
    public void closeNotFinish() {
        super.closeNotFinish();
    }

    /**
     * Ends the session on the server first, then lets the superclass close the game and exit.
     */
    public void closeGame() {
        requestEndAPI();
        closeGame(true);
    }

    @Override
    protected void closeGame(boolean exitApp) {
        super.closeGame(exitApp);
    }

    /**
     * Set by requestEndAPI on its first real request; never reset in this class.
     */
    boolean isReleased = false;

    private void finishAndKill() {
        AppUtils.finishAndKill(this);
    }

    /**
     * 计时 判断用户操作是否发生超时 退出系统
     */
    private long timeFlag = 0;
    /**
     * Warns after idle time, ends the session when the 60-second countdown finishes, and does
     * nothing while hang-up mode is on.
     */
    private Runnable timeoutRunnable = () -> {
        //挂机过程中 不处理空闲计时
        if (CloudLocalManager.getInstance().isHangUping()) return;
        //提示即将退出 可选择继续游戏
        ZennoRioGeneralDialog timerDialog = ZennoRioGeneralDialog.newInstance(ZennoRioDetailActivity.this, "温馨提示", "系统检测到长时间未操作游戏，为节省云玩游戏时长，即将于60s后退出云玩。", null, null, "继续游戏");
        timerDialog.show();
        MySecondTimer mySecondTimer = new MySecondTimer(60) {
            // Order on finish: replace the warning, end billing on the server, close the stream,
            // stop local billing; the activity finishes only after the final button is tapped.
            @Override
            public void onFinish() {
                timerDialog.dismiss();
                ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(ZennoRioDetailActivity.this, "温馨提示", "系统检测到长时间未操作游戏，为节省游戏时长，已自动退出云玩。", null, null, "我知道了");
                zennoRioGeneralDialog.show();
                //关闭扣费 | 退出游戏
                requestEndAPI();
                // The stream closes here while the activity stays open to show the final dialog.
                closeNotFinish();
                stopCharging();
                zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zennoRioGeneralDialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onTick(int second) {
                if (isFinishing())
                    return;
                if (timerDialog == null)
                    return;
                if (timerDialog.getOneTv() == null)
                    return;
                try {
                    LogUtils.i("second  " + second);
                    // Highlights the remaining seconds, e.g. "42s", in the rebuilt message.
                    Link link = LinkUtil.getDefaultLink(second + "s", "#0aac3c");
                    String contents = "系统检测到长时间未操作游戏，为节省云玩游戏时长，即将于 " + second + "s 后退出云玩。";
                    CharSequence charSequence = LinkBuilder.from(ZennoRioDetailActivity.this, contents)
                            .addLink(link)
                            .build();
                    timerDialog.getOneTv().setText(charSequence);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        };
        // Continuing cancels the countdown; the idle timer is re-armed by the touch itself through
        // dispatchTouchEvent.
        timerDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySecondTimer.cancel();
                timerDialog.dismiss();
            }
        });
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onUserInteraction() {
        // Both this and dispatchTouchEvent call the same throttled check, so duplicate calls
        // within 10 s cost nothing extra.
        super.onUserInteraction();
        checkUserHasTimeOut(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before dispatch, so every touch counts as activity even if a child view consumes
        // it.
        checkUserHasTimeOut(false);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * timeFlag records the last time the idle timer was re-armed; a timeout of 0 disables both
     * modes.
     */
    private void checkUserHasTimeOut(boolean refresh) {
        long currentTimeMillis = System.currentTimeMillis();
        int delay_time = timeout * 1000;
        // Refresh mode fires the warning at once when the idle time already exceeds the timeout;
        // example: timeout 300 and last touch 400 s ago shows the warning now.
        if (refresh) {
            //刷新时长 检测是否超时
            if (timeout != 0 && currentTimeMillis - timeFlag > delay_time) {
                //更新时距离上个操作时 需要 remove runnable 重新计时
                mHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable.run();
            }
            return;
        }
        // Re-arms at most every 10 s; example with timeout 300: a touch at 0 s posts for 300 s,
        // touches at 4 s and 9 s are ignored, a touch at 12 s reposts for 312 s.
        if (currentTimeMillis - timeFlag > 10 * 1000 && timeout != 0) {
            //更新时距离上个操作时 需要 remove runnable 重新计时
            mHandler.removeCallbacks(timeoutRunnable);
            mHandler.postDelayed(timeoutRunnable, delay_time);
            timeFlag = currentTimeMillis;
        }
    }

    private HangupGuideView hangupGuideView;
    private CustomKeyGuideView customKeyGuideView;

    @Subscribe
    public void onEvent(HangUpGuideEvent event) {
    }

    @Subscribe
    public void onEvent(HangUpDoneEvent event) {
        // When hang-up ends, refresh mode checks whether the idle time passed during hang-up
        // already exceeds the limit.
        checkUserHasTimeOut(true);
    }

    @Subscribe
    public void onEvent(CustomKeyEditEvent event) {
        // The flag defaults to true and is cleared before the guide is shown, so the guide appears
        // once per install.
        boolean IS_FIRST_TIME_CUSTOM_EDIT_KEY = SPUtil.getBoolean("first_time_custom_edit_key", true);
        if (IS_FIRST_TIME_CUSTOM_EDIT_KEY) {
            //首次进入 引导流程
            SPUtil.setBoolean("first_time_custom_edit_key", false);
            customKeyGuideView.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Screenshot saving can wait on a permission request, so the result goes to the helper
        // after the superclass handles it.
        screenShotHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
