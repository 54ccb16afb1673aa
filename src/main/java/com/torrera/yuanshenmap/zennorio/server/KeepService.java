/*
 * Keeps a cloud-game queue running inside a bound Android service. startQueue looks up the app's
 * regional mapping, builds an auto-region entity and an input flag, and hands the entity to the
 * prepare helper, whose callbacks update the position, the flags and an outside listener. Once
 * startFloating turns user notification on, each new position refreshes a foreground notification
 * and a floating window; when the game is prepared the service may vibrate, removes the floating
 * view and opens the guide screen. A connectivity receiver, gated by monitorNet, stops the queue
 * on network loss and restarts it with the stored entity when the network returns. Callers reach
 * the instance through the binder or the static mService field, and clear, clearFloating and
 * clearQueueStatus each reset a different set of the shared flags.
 */
package com.torrera.yuanshenmap.zennorio.server;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.AutoRegionEntity;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.GameStateInfo;
import com.torrera.zennorio.OnGamePrepareListener;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioErrorProtecter;
import com.torrera.yuanshenmap.zennorio.detail.PortraitGameDetailAct;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.floating.Floating;
import com.torrera.yuanshenmap.zennorio.floating.QueueFloatingManger;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.prepare.LastQueueErrorCheck;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.prepare.PrepareHandler;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper;
import com.torrera.yuanshenmap.helper.BroadcastReceiverListener;
import com.torrera.yuanshenmap.helper.BroadcastReceiverManager;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.ixvozo.kwgame.LogUtils;

import java.util.List;

public class KeepService extends Service {
    private static final String TAG = "KeepService";
    /**
     * startForeground, notify in onPreparing and cancel in clearFloating all share this id, so
     * each update replaces the same notification entry.
     */
    private static final int NOTIFY_ID = 1111101;

    /**
     * clearTimer cancels this timer only when it is non-null.
     */
    protected CountDownTimer timer;
    private static final long MINUTE = 177 * 1000;

    private CloudEntity cloudEntity;

    private NotificationManager manager;

    /**
     * mCurrentPosition holds the last position reported by onPreparing. mLastPosition holds the
     * last position shown in the notification; it starts at -1 so a first position of 0 or more is
     * always shown.
     */
    private int mCurrentPosition = 0;
    private int mLastPosition = -1;

    /**
     * Receives the forwarded prepare callbacks. clearListener and clearQueueStatus set it to null,
     * and every forward checks for null first.
     */
    private OnGamePrepareListener onGamePrepareListener;

    //用户开启了排队通知
    private boolean userNotification = false;

    /**
     * Set only when onPreparing runs with no game screen open; onPrepared vibrates only if this is
     * set, so a prepare that arrives without any earlier queue update does not vibrate.
     */
    private boolean isQueue = false;

    /**
     * Records a network loss seen while monitoring, so only the first connected broadcast after
     * that loss restarts the queue.
     */
    private boolean netChange = false;

    private GameStateInfo cloud870UserState = null;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs clear on the main thread whenever it is posted to mHandler.
     */
    private Runnable waitNetRunnable = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    private boolean inGame;
    private BroadcastReceiver broadcastReceiver;

    public void setMonitorNet(boolean monitorNet) {
        this.monitorNet = monitorNet;
    }

    /**
     * Gates the connectivity receiver. onPreparing sets it true; onPrepared, onError (for codes
     * other than 1001 and 1002) and clearQueueStatus set it false; setMonitorNet lets callers set
     * it directly.
     */
    private boolean monitorNet = false;

    private String channelId = "kb_cloud_game";

    public CloudEntity getCloudEntity() {
        return cloudEntity;
    }

    /**
     * True from startFloating until clearFloating runs or the floating manager fails to start.
     */
    private boolean isOpenFloating = false;

    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.onPageStart("KeepService");

        manager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);

        // Publishes this instance for callers that do not bind; onDestroy sets it back to null.
        mService = this;

        // The returned receiver is kept so onDestroy can unregister it.
        broadcastReceiver = BroadcastReceiverManager.getInstance().registerBroadcastReceiver(this, ConnectivityManager.CONNECTIVITY_ACTION, new BroadcastReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Without monitoring, network changes are ignored, so a change outside an active
                // queue has no effect.
                if (!monitorNet) {
                    return;
                }
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭，以及连接上可用的连接都会接到监听
                    Log.i(TAG, "网络发生变化了");
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    //获取当前活跃的网络连接信息
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // On reconnect, the queue restarts only if an entity is stored and a loss was
                    // recorded. startQueue calls clear, which turns userNotification off, so
                    // notification updates stay off until startFloating runs again.
                    if (info != null && info.isConnected()) {
                        if (cloudEntity != null && netChange) {
                            startQueue(cloudEntity);
                            netChange = false;
                        }
                    } else {
                        // monitorNet stays true here, so the later reconnect broadcast is still
                        // handled and can restart the queue.
                        isQueue = false;
                        netChange = true;
                        clearFloating();
                        ToastUtils.show("网络异常，请检查后重新开始云玩");
                    }
                }
            }
        });


    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: " + intent);
        // Each bind returns a new MyBinder, but every one of them returns this same service
        // instance.
        return new MyBinder();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind" + intent);
        return super.onUnbind(intent);
    }


    public class MyBinder extends Binder {
        public KeepService getService() {
            return KeepService.this;
        }
    }

    public void clearListener() {
        onGamePrepareListener = null;
    }

    public void setOnGamePrepareListener(OnGamePrepareListener onGamePrepareListener) {
        this.onGamePrepareListener = onGamePrepareListener;
    }

    public boolean isQueue() {
        return isQueue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the floating window in step with screen rotation; the change is skipped if the
        // manager has not been created yet.
        if (queueFloatingManger != null) {
            queueFloatingManger.setOrientation(newConfig.orientation);
        }
    }

    public void startQueue(CloudEntity entity) {
        // Resets queue state, user notification, the floating view and the timer, so a restart
        // begins clean. The entity is stored before it is checked, so a rejected entity still
        // becomes the one used by the intents and by the network restart.
        clear();
        this.cloudEntity = entity;
        ILOG.i(TAG, "startQueue 即将请求排队");
        // An empty game_id returns silently, and the listener is not told.
        if (TextUtils.isEmpty(entity.game_id)) {
            return;
        }
        // If no mapping exists for app_id, the service shows a toast, reports code 9001 to the
        // listener and stops.
        RegionalEntity currentRegionalInfo = RegionalMappingMgr.get().getMapping(entity.app_id);
        if (currentRegionalInfo == null) {
            ToastUtils.show("进入游戏异常，请重试！");
            if (onGamePrepareListener != null) {
                onGamePrepareListener.onError("9001", "分区缓存数据空");
            }
            return;
        }
        CloudLocalManager.getInstance().setCurrentRegional(currentRegionalInfo);
        // The simple container becomes the region code passed to prepare, while the full container
        // is what gets cached with the line info.
        String regionCode = currentRegionalInfo.getSimpleContainer();
        AutoRegionEntity autoRegionEntity = mergeAutoRegion(currentRegionalInfo);


        //缓存排队线路信息
        ZennoRioErrorProtecter.INSTANCE.cacheLineInfo(entity.app_id, currentRegionalInfo.getContainer(), entity.game_id);

        ZennoRioHelper.getInstance().prepare(entity, true, getInput(), regionCode, autoRegionEntity, new OnGamePrepareListener() {
            @Override
            public void onPreparing(int pos) {

                // The flag and position are written before the game-screen check, so they are
                // saved even when the rest of this callback is skipped.
                PrepareHandler.writeFlag(pos, entity);
                LastQueueErrorCheck.setCurrentPos(pos, entity.app_id);
                // While either game detail screen is in the task list, queue updates are neither
                // shown nor forwarded.
                if (isGameTaskExist()) {
                    ILOG.i(TAG, "排队中...但是游戏界面还存在");
                    return;
                }
                ILOG.i(TAG, "onPreparing:" + pos + " onGamePrepareListener:" + onGamePrepareListener);
                isQueue = true;
                monitorNet = true;
                mCurrentPosition = pos;

                if (onGamePrepareListener != null) {
                    onGamePrepareListener.onPreparing(pos);
                }


                // Notifications appear only after startFloating has turned userNotification on.
                if (userNotification) {
                    int nowPos = getCurrentPosition();
                    // Skips a repeated position. For positions 5, 5, 4 the service notifies for 5,
                    // skips the second 5, then notifies for 4.
                    if (nowPos == mLastPosition) {
                        //防止多次刷新
                        return;
                    }
                    String title = entity.getGame_name() + "正在排队";
                    String msg = "当前排队第" + nowPos + "位";
                    //创建notify通知
                    Notification build = getBuild(title, msg, null);
                    // If the build fails, the floating view and mLastPosition are left as they
                    // are, so the next callback with the same position tries again.
                    if (build == null) {
                        return;
                    }
                    manager.notify(NOTIFY_ID, build);
                    updateFloating(nowPos);
                    mLastPosition = nowPos;
                }
            }

            @Override
            public void onPrepared(String roomId, String ip) {
                // The flag is cleared before the game-screen check, so it is cleared even when the
                // rest of this callback is skipped.
                PrepareHandler.clearFlag();
                if (isGameTaskExist()) {
                    ILOG.i(TAG, "排队结束...但是游戏界面还存在");
                    return;
                }
                // Vibrates only when a queue was actually running before this prepare.
                if (isQueue) {
                    vibrateIfNeed();
                }
                isQueue = false;
                monitorNet = false;
                Log.i(TAG, "onPrepared userNotification: " + userNotification + "onGamePrepareListener :" + onGamePrepareListener);
                if (onGamePrepareListener != null) {
                    onGamePrepareListener.onPrepared(roomId, ip);
                }

                if (userNotification) {
                    // Removes the floating view and notification, then opens the guide screen with
                    // the queue_enter_game action; the intent carries FLAG_ACTIVITY_NEW_TASK,
                    // which a service needs to start an activity.
                    clearFloating();
                    Intent intent = getEnterGameIntent();
                    startActivity(intent);
                    Log.i(TAG, "启动主界面");
                }
            }

            @Override
            public void onError(String code, String errorMessage) {
                ILOG.i(TAG, "排队错误:" + "code" + code + " errorMsg:" + errorMessage);
                // Codes 1001 and 1002 return early: the flag is not cleared, the listener is not
                // told and monitorNet is left unchanged.
                if (code.equals("1001") || code.equals("1002")) {
                    return;
                }
                PrepareHandler.clearFlag();
                if (onGamePrepareListener != null) {
                    onGamePrepareListener.onError(code, errorMessage);
                }

                monitorNet = false;
            }
        });
    }

    /**
     * Copies only the open status and optimal number from the regional entity.
     */
    private AutoRegionEntity mergeAutoRegion(RegionalEntity currentRegionalInfo) {
        int open_status = currentRegionalInfo.getOpen_status();
        int optimal_num = currentRegionalInfo.getOptimal_num();
        AutoRegionEntity autoRegionEntity = new AutoRegionEntity();
        autoRegionEntity.setOpen_status(open_status);
        autoRegionEntity.setOptimal_num(optimal_num);
        return autoRegionEntity;
    }


    /**
     * Returns false when there is no result info or the switch is 0; otherwise it returns whether
     * the status is non-zero. For example, switch 1 with status 0 gives false, and switch 1 with
     * status 2 gives true.
     */
    private boolean getInput() {
        RegionalResultEntity resultInfo = RegionalHelper.getInstance().getCurrentRegionalResultInfo();
        if (resultInfo == null) {
            return false;
        }
        LogUtils.i("input_method_switch " + resultInfo.getInput_method_switch() + " status " + resultInfo.getInput_method_status());
        if (resultInfo.getInput_method_switch() == 0) {
            return false;
        }
        return resultInfo.getInput_method_status() != 0;
    }

    private void vibrateIfNeed() {
        // The setting defaults to true, so the device vibrates for 1000 ms unless the user has
        // turned it off.
        boolean vibrate = SPUtil.getBoolean("setting_vibrate", true);
        if (vibrate) {
            VibratorHelper.vibrator(this, 1000);
        }
    }

    /**
     * 判断是否存在云玩的界面任务，如果存在，则不再通知
     */
    private boolean isGameTaskExist() {
        // Matches exact class names, so a subclass of either detail activity is not counted.
        List<Activity> tasks = IApplication.instance.getTask();
        for (int i = 0; i < tasks.size(); i++) {
            Activity activity = tasks.get(i);
            String activityName = activity.getClass().getName();
            if (activityName.equals(ZennoRioDetailActivity.class.getName())
                    || activityName.equals(PortraitGameDetailAct.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private void updateFloating(int nowPos) {
        if (queueFloatingManger != null) {
            queueFloatingManger.updatePosition(nowPos);
        }

    }

    private Intent getEnterGameIntent() {
        Intent intent = new Intent(KeepService.this, GuideActivity.class);
        // The entity is serialized to JSON under "data", with an action telling the guide screen
        // to enter the game.
        String json = new Gson().toJson(cloudEntity);
        intent.putExtra("data",json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action","queue_enter_game");
        return intent;
    }

    /**
     * Expects a started queue, because cloudEntity's game name is read here.
     */
    public void startFloating() {
        isOpenFloating = true;
        //创建notify通知
        createNotifyChannel();
        String title = cloudEntity.getGame_name() + "正在排队";
        int nowPos = getCurrentPosition();
        String msg = "当前排队第" + nowPos + "位";
        Notification build = getBuild(title, msg, null);
        if (build != null) {
            startForeground(NOTIFY_ID, build);
        }
        // Turning this on lets later onPreparing calls refresh the notification and the floating
        // view.
        userNotification = true;
        startFloatingManger(Floating.QUEUE);
    }

    private QueueFloatingManger queueFloatingManger;

    public void startFloatingManger(Floating floating) {
        // Guards the lazy creation so only one floating manager and click listener exist. QUEUE
        // clicks open the queue screen and any other type goes back to the game. A failed start,
        // such as a null cloudEntity, is logged and clears isOpenFloating; launch exceptions are
        // swallowed.
        synchronized (this) {
            if (queueFloatingManger == null) {
                queueFloatingManger = new QueueFloatingManger(getApplicationContext());
                // The click listener is set once, when the manager is created; it serializes
                // cloudEntity at click time, so clicks always use the latest entity.
                queueFloatingManger.setClickedListener(type -> {
                    Intent intent = getShowQueueIntent();
                    try {
                        if (type == Floating.QUEUE) {
                            startActivity(intent);
                        } else {
                            Intent back = getBackIntent();
                            startActivity(back);
                                }
                    } catch (Exception e) {

                    }
                });
            }
            try {
                Log.i(TAG, "尝试开启悬浮窗");
                queueFloatingManger.startFloating(getCurrentPosition(), cloudEntity.icon, floating);
            } catch (Exception e) {
                Log.i(TAG, "开启悬浮窗失败:" + e.getMessage());
                isOpenFloating = false;
            }
        }
    }

    /**
     * Same as the queue intent except for the back_game action.
     */
    private Intent getBackIntent() {
        Intent intent = new Intent(KeepService.this, GuideActivity.class);
        String json = new Gson().toJson(cloudEntity);
        intent.putExtra("data",json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action","back_game");
        return intent;
    }

    /**
     * Same payload as the back intent, but with the queue_show action.
     */
    private Intent getShowQueueIntent() {
        Intent intent = new Intent(KeepService.this, GuideActivity.class);

        String json = new Gson().toJson(cloudEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data",json);
        intent.putExtra("action","queue_show");
        return intent;
    }

    /**
     * 创建服务常驻提示栏通知
     */
    private Notification getBuild(String title, String msg, PendingIntent pIntent) {
        Notification build = null;
        try {
            Notification.Builder builder = null;
            // From O onward, the builder is bound to channelId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(KeepService.this, channelId);
            } else {
                builder = new Notification.Builder(KeepService.this);
            }
            builder
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setOngoing(true) // 默认为false，这样用户就可以自主清除通知，这里设置为true，通知不能被清除
                    .setVibrate(new long[]{});
            // On M and above, the small icon is set from a decoded bitmap rather than a resource
            // id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setSmallIcon(Icon.createWithBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.notice_icon_bao)));
            } else {
                builder.setSmallIcon(R.mipmap.notice_icon_bao);
            }

            if (pIntent != null) {
                builder.setContentIntent(pIntent);
            }

            build = builder.build();
        } catch (Exception e) {
            Log.i(TAG, "create build fail:" + e.getMessage());
            return null;
        }
        return build;
    }

    /**
     * 创建通知通道
     */
    private void createNotifyChannel() {
        // The outer check is for N, but the inner method acts only on O and above, so on N the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createNotificationChannel(channelId, "快爆云玩", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * 创建通知通道
     *
     * @param channelId   通道渠道
     * @param channelName 通知渠道名字
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel is silent and does not vibrate; the only vibration comes from
            // vibrateIfNeed.
            channel.setSound(null, null);// 收到通道消息时不发声音
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});// 设置震动频率
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);   //NotificationChannel (创建)通知通道
            }
        }
    }

    /**
     * Unlike clearQueueStatus, this keeps monitorNet and the listener, and it also removes the
     * floating view and cancels the timer.
     */
    public void clear() {
        isQueue = false;
        userNotification = false;
        clearFloating();
        clearTimer();
    }

    public void clearFloating() {
        if (queueFloatingManger != null) {
            queueFloatingManger.removeView();
        }
        // stopForeground(true) removes the notification posted by startForeground, and cancel
        // removes the one posted through notify.
        stopForeground(true);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
        isOpenFloating = false;
    }


    public boolean isOpenFloating() {
        return isOpenFloating;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }


    public boolean isInGame() {
        return inGame;
    }

    /**
     * Removes only the view; the notification, the foreground state and isOpenFloating stay as
     * they are.
     */
    public void stopFloating() {
        if (queueFloatingManger != null) {
            queueFloatingManger.removeView();
        }
    }

    /**
     * Resets the queue flags and drops the listener, but leaves the floating view and the
     * notification in place.
     */
    public void clearQueueStatus() {
        isQueue = false;
        monitorNet = false;
        userNotification = false;
        clearListener();
    }

    public GameStateInfo get870UserStatus() {
        return cloud870UserState;
    }

    public void setCloud870UserState(GameStateInfo cloud870UserStatus) {
        this.cloud870UserState = cloud870UserStatus;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }


    /**
     * Volatile so a change made on one thread is seen on the others.
     */
    public static volatile KeepService mService;

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        mService = null;
        super.onDestroy();
        clearTimer();
        if (queueFloatingManger != null) {
            queueFloatingManger.onDestroy();
        }
        MobclickAgent.onPageEnd("KeepService");
        // Unregisters the receiver saved in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
