/*
 * Runs a foreground service that keeps one overlay window on screen. The window holds either a
 * small draggable floating view or a larger map view, and swaps between them. onStartCommand reads
 * the mode string and the screen size, posts the foreground notification and calls initWindow
 * once. Touches on the floating view either drag it, snap it to the nearest screen edge when
 * released, or, on a tap, call onClicked to put the map in its place. Closing the map, a
 * "service_event" pause broadcast or a rotation puts the floating view back at
 * whenCloseX/whenCloseY. Every swap edits the single shared layoutParams, so initWindow must have
 * succeeded before any of these paths run.
 */
package com.torrera.yuanshenmap;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.Common;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.torrera.yuanshenmap.view.FloatingView;
import com.torrera.yuanshenmap.view.MapView;
import com.umeng.analytics.MobclickAgent;
import com.ixvozo.kwgame.LogUtils;

/**
 * Bound clients get a MsgBind, through which they call this service's methods directly.
 */
public class WindowServer extends Service {

    /**
     * Screen size taken from the start intent, with UiUtil values as fallback. Sizing code mostly
     * uses min/max of the pair, so it does not matter which extra holds the long side.
     */
    private int deviceHeight;
    private int deviceWidth;
    private String TAG = "WindowServer";
    private WindowManager windowManager;
    private AbsoluteLayout customLayout;
    private WindowManager.LayoutParams layoutParams;
    private float upX;
    private float downX;
    /**
     * Floating-view position to return to when the map is removed. Set on every ACTION_DOWN, in
     * initWindow for strategy mode, and in createMapView when the map has a cached size.
     */
    private int whenCloseX, whenCloseY;

    private float upY;
    private float downY;
    private int SEC = 10;
    private Handler handler;
    private static final int FLOATING_CLOSE = 2000;
    private FloatingView floatingView;
    private boolean isClose = false;
    /**
     * Set true when a snap animation starts and false on its final frame.
     */
    private boolean inAnim = false;
    private MapView mapView;
    /**
     * Mode string from the start intent. "strategy_tools" selects strategy mode, and an empty
     * value means no overlay is created.
     */
    private String scookie;

    private ServerReceiver serverReceiver;
    private static final String LAST_ORI = "last_ori";
    /**
     * Orientation from the last configuration change, starting as portrait. The drag offsets in
     * setTouchEvent and the status-bar correction in checkMove depend on it.
     */
    private int ori = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onCreate() {
        super.onCreate();
        ILOG.i(TAG, "onCreate");
        handler = new Handler(getMainLooper());
        MobclickAgent.onPageStart("server");
        // The receiver must exist before any start command, so that a pause broadcast can close
        // the map.
        initReceiver();

    }

    private void initReceiver() {
        serverReceiver = new ServerReceiver();
        // On pause the map is swapped back for the floating view. The loop stops after the first
        // MapView, because removeMapView has already taken it out of the layout.
        serverReceiver.LifeListener(new ServerReceiver.LifeListener() {
            @Override
            public void onPause() {
                ILOG.i(TAG, "onPause:");
                // A broadcast can arrive before initWindow has built the layout.
                if (customLayout == null) {
                    return;
                }
                for (int i = 0; i < customLayout.getChildCount(); i++) {
                    if (customLayout.getChildAt(i) instanceof MapView) {
                        removeMapView();
                        break;
                    }
                }

            }
        });
        // From Android 13 a runtime receiver can take an export flag, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(serverReceiver, new IntentFilter("service_event"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(serverReceiver, new IntentFilter("service_event"));
        }
    }


    /**
     * Reverses onClicked. It needs windowManager, layoutParams and customLayout from initWindow.
     * The floating view must have no parent when it is added, or addView throws, which is why
     * fixWidthOrHeight clears the layout before calling here. The window shrinks back to wrap
     * content.
     */
    private void removeMapView() {
        LogUtils.i(TAG, "removeMapView:" + mapView + " x:" + whenCloseX);
        customLayout.removeView(mapView);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = whenCloseX;
        layoutParams.y = whenCloseY;
        customLayout.addView(floatingView);
        //设置可交互
        layoutParams.flags = getFloatingFlag();
        windowManager.updateViewLayout(customLayout, layoutParams);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ILOG.i(TAG, "onStartCommand");
        if (intent == null) {
                return super.onStartCommand(intent, flags, startId);
        }
        scookie = intent.getStringExtra("scookie");

        // The channel has to exist before startForeground posts notification 1 on it, on Android 8
        // and later.
        createNotifyChannel();
        startForeground(1, getBuild());
        handler = new Handler(Looper.getMainLooper());
        // The width and height extras are optional; without them the current display size is used.
        deviceHeight = intent.getIntExtra("height", UiUtil.getDeviceHeight(this));
        deviceWidth = intent.getIntExtra("width", UiUtil.getDeviceWidth(this));
        // Without a mode string the service stays in the foreground but shows no overlay.
        if (TextUtils.isEmpty(scookie)) {
                return super.onStartCommand(intent, flags, startId);
        }
        // initWindow returns early after the first success, so later start commands only pass the
        // new mode string to the existing map view.
        initWindow();
        if (mapView != null) {
            mapView.setScookie(scookie);
        }
        String currentUrl =getCurrentUrl();
        LogUtils.i(TAG, "currentUrl " + currentUrl);
          {
              // A static flag on MapView asks for the map to open straight away. onClicked still
              // applies its own orientation check.
              if (MapView.isOpenMap) {
                  onClicked();

              }
          }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps Common.ENV to a MapView URL: 1 gives DEBUG_URL, 0 gives PRO_URL and 2 gives OT_URL. Any
     * other value gives an empty string. The result here is only logged.
     */
    private String getCurrentUrl() {
        if (Common.ENV == 1) {
            return MapView.DEBUG_URL;
        } else if (Common.ENV == 0) {
            return MapView.PRO_URL;
        } else if (Common.ENV == 2) {
            return MapView.OT_URL;

        }
        return "";
    }

    /**
     * Builds the notification passed to startForeground. The "hykb_tool" channel id must match the
     * one created in createNotifyChannel.
     */
    private Notification getBuild() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "hykb_tool");
        } else {
            builder = new Notification.Builder(this);
        }
        String title = "攻略站";
        // In strategy mode the title can be overridden by the "gj_title" parameter, when one is
        // present and not empty. Otherwise a fixed tool title is used.
        if (isStrategyToolsFloating()) {
            if (WebActionHelper.strategyParams != null) {
                String temp = WebActionHelper.strategyParams.params.get("gj_title");
                if (!TextUtils.isEmpty(temp)) {
                    title = temp;
                }
            }
        } else {
            title = "快爆地图资源查询工具";
        }
        builder.setContentTitle(title)
                .setContentText("为保障悬浮球可正常显示，请勿关闭此通知栏")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setVibrate(new long[0])
                .build();
        Notification notification = builder.build();
        return notification;
    }


    /**
     * Channels exist only on Android 8 and later, so on older versions this does nothing.
     * Vibration is disabled on the channel to match the empty vibrate pattern on the notification.
     */
    private void createNotificationChannel(String channelId,
                                           String channelName,
                                           int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Strategy mode is on only when the mode string exactly equals "strategy_tools".
     */
    private boolean isStrategyToolsFloating() {
        return !TextUtils.isEmpty(scookie) && (scookie.equals("strategy_tools"));
    }

    /**
     * The outer check is for Android 7, but createNotificationChannel checks for Android 8 itself,
     * so a channel is created only on Android 8 and later.
     */
    private void createNotifyChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createNotificationChannel("hykb_tool", "工具服务", NotificationManager.IMPORTANCE_HIGH);
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        ILOG.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        MobclickAgent.onPageEnd("server");
        ILOG.i(TAG, "onDestroy");
        try {
            // The receiver was registered in onCreate, so it is unregistered before any window
            // state is touched.
            unregisterReceiver(serverReceiver);
            // Window cleanup runs only when initWindow has created the window. Everything sits in one
            // try, so the first exception skips the remaining steps.
            if (windowManager != null) {
                windowManager.removeView(customLayout);
                // Id 1 is the id that onStartCommand passed to startForeground.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //关闭id为1的前台服务通知
                notificationManager.cancel(1);
                stopForeground(true);
                stopServer();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Stops this service by its own class. The close callback on the floating view uses this too.
     */
    private void stopServer() {
        stopService(new Intent(getApplicationContext(), WindowServer.class));
    }

    @Override
    public void onRebind(Intent intent) {
        ILOG.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    /**
     * Largest width the map may be resized to: 92.5% of one screen side. For a 1080x2340 screen,
     * strategy mode in portrait gives (int)(1080*0.925)=999 and in landscape gives
     * (int)(2340*0.925)=2164. Other modes always use the long side, giving 2164.
     */
    private int getMaxMapWidth() {
        int maxWidth = 0;
        if (isStrategyToolsFloating()) {
            int orientation = getOrientation();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                maxWidth = (int) (Math.min(deviceWidth, deviceHeight) * 0.925f);
            } else {
                maxWidth = (int) (Math.max(deviceWidth, deviceHeight) * 0.925f);
            }
        } else {
            maxWidth = (int) (Math.max(deviceWidth, deviceHeight) * 0.925f);
        }
        return maxWidth;
    }

    /**
     * True only when the mode string is "new_strategytool".
     */
    private boolean isCloudAction() {
        return !TextUtils.isEmpty(scookie) && (scookie.equals("new_strategytool"));
    }

    /**
     * Mirrors getMaxMapWidth for height. On 1080x2340, strategy portrait gives 2164, and strategy
     * landscape or any other mode gives 999.
     */
    private int getMaxMapHeight() {
        int maxHeight = 0;
        if (isStrategyToolsFloating()) {
            int orientation = getOrientation();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                maxHeight = (int) (Math.max(deviceWidth, deviceHeight) * 0.925f);
            } else {
                maxHeight = (int) (Math.min(deviceWidth, deviceHeight) * 0.925f);
            }
        } else {
            maxHeight = (int) (Math.min(deviceWidth, deviceHeight) * 0.925f);
        }
        return maxHeight;
    }

    /**
     * Strategy mode follows the current display width as UiUtil reports it. Other modes always
     * take the long side, as if the screen were landscape.
     */
    private int getWidth() {
        int width = 0;
        if (isStrategyToolsFloating()) {
            width = UiUtil.getDeviceWidth(this);
        } else {
            width = Math.max(deviceWidth, deviceHeight);
        }
        return width;
    }

    /**
     * Strategy mode returns the current display height. Other modes return the short side.
     */
    private int getHeight() {
        int height = 0;
        if (isStrategyToolsFloating()) {
            return UiUtil.getDeviceHeight(this);
        } else {
            height = Math.min(deviceWidth, deviceHeight);
        }
        return height;
    }

    /**
     * Builds the overlay once. windowManager doubles as the "already built" marker and is cleared
     * again if adding the window fails, so the next start command tries again.
     */
    private void initWindow() {
        if (windowManager != null) {
            return;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android 8 replaced system-alert windows with TYPE_APPLICATION_OVERLAY for app overlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        layoutParams.flags = getFloatingFlag();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.windowAnimations = R.style.default_style;
        // With top-start gravity, x and y are offsets from the top-left corner of the screen,
        // which all the drag and snap maths relies on.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        customLayout = new AbsoluteLayout(getApplicationContext());
        ILOG.i(TAG, " initWindow getWidth:" + getWidth() + " height:" + getHeight());
        customLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        floatingView = new FloatingView(getApplicationContext());

        floatingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        floatingView.setTouchListener(new FloatingView.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                setTouchEvent(event);
            }

            @Override
            public void onClose() {
                stopServer();
            }
        });

        // Measuring with 0 specs (UNSPECIFIED) gives the view's natural size before it is
        // attached. That size is used to place it flush with the right edge: on a 1080-wide screen
        // with a 150 px view, x is 930.
        floatingView.measure(0, 0);
        int measuredWidth = floatingView.getMeasuredWidth();
        int measuredHeight = floatingView.getMeasuredHeight();
        int x = UiUtil.getDeviceWidth(getApplicationContext()) - measuredWidth;

        ILOG.i(TAG, "floatingView: width" + measuredWidth + "  height:" + measuredHeight + "   layoutParams.x:" + x);
        layoutParams.x = x;
        // Starts one third of the way down. For a 2340 px tall display, y is 780.
        int y = UiUtil.getDeviceHeight(getApplicationContext()) / 3;
        layoutParams.y = y;
        if (isStrategyToolsFloating()) {
            whenCloseX = x;
            whenCloseY = y;
        }
        // A single MapView is created here and reused on every later opening.
        if (mapView == null) {
            mapView = createMapView();
        }
        customLayout.addView(floatingView);
        try {
            // Adding an overlay can throw, for example when the overlay permission has not been
            // granted.
            windowManager.addView(customLayout, layoutParams);
        } catch (Exception e) {
            windowManager = null;
        }

    }

    /**
     * Handles raw touch events forwarded from the floating view. DOWN records the finger position
     * and the window position, MOVE drags the window, and UP either counts as a tap or snaps the
     * window to an edge.
     */
    private void setTouchEvent(MotionEvent event) {
        ILOG.i(TAG, "event:" + event.getAction() + "x:" + event.getRawX() + " Y:" + event.getRawY() + " ori:" + ori);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Saves where the view was before the gesture, so that onClicked and removeMapView
                // can put it back there.
                whenCloseX = layoutParams.x;
                whenCloseY = layoutParams.y;

                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();

                // Movements of under 10 px on both axes count as jitter and leave the window where
                // it is.
                if ((Math.abs(downX - x) < 10) && (Math.abs(downY - y) < 10)) {
                    break;
                }
                // The finger is kept at an offset inside the view. In portrait it sits at the
                // horizontal centre and the bottom edge; in landscape, at the right edge and the
                // vertical centre. For example, in portrait with a 150x150 view and the finger at
                // (500,800), the window goes to (425,650).
                int width = floatingView.getMeasuredWidth() / 2;
                int height = floatingView.getMeasuredHeight() / 2;
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    width = floatingView.getMeasuredWidth();
                    // Clamped at 0 so the view cannot leave past the left or top edge. The right
                    // and bottom edges are not clamped here.
                    layoutParams.x = (int) event.getRawX() - width < 0 ? 0 : (int) event.getRawX() - width;
                } else {
                    layoutParams.x = (int) event.getRawX() - width < 0 ? 0 : (int) event.getRawX() - width;

                }
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    height = floatingView.getMeasuredHeight() / 2;
                    layoutParams.y = (int) event.getRawY() - height < 0 ? 0 : (int) event.getRawY() - height;
                } else {
                    height = floatingView.getMeasuredHeight();
                    layoutParams.y = (int) event.getRawY() - height < 0 ? 0 : (int) event.getRawY() - height;
                }
                windowManager.updateViewLayout(customLayout, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // isClose is false unless set elsewhere, in which case a release does nothing.
                if (isClose) {
                    return;
                }
                upX = event.getRawX();
                upY = event.getRawY();
                // The same 10 px limit as in MOVE separates a tap from a drag.
                if ((Math.abs(downX - upX) < 10)
                        && (Math.abs(downY - upY) < 10)) {
                    onClicked();
                } else {
                    checkMove(upX, upY);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Snaps the view to whichever screen edge is nearest the release point. First the quadrant is
     * found, then the distance to its vertical edge is compared with the distance to its
     * horizontal edge. In portrait, Y is made relative to the area below the status bar. Right and
     * bottom targets sit 45 dp in from the edge.
     */
    private void checkMove(float upX, float upY) {

        int deviceHalfWidth = UiUtil.getDeviceWidth(getApplicationContext()) / 2;
        int deviceHalfHeight = UiUtil.getDeviceHeight(getApplicationContext()) / 2;
        int actuaUpY = (int) upY;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            actuaUpY = (int) (upY - UiUtil.getStatusBarHeight(getApplicationContext()));
        }
        ILOG.i(TAG, "up x:" + upX + " up y" + actuaUpY + " getDeviceWidth" + deviceHalfWidth + " deviceHeight:" + deviceHalfHeight);
        //左边
        if (upX < deviceHalfWidth) {
            //在屏幕的上边
            if (actuaUpY <= deviceHalfHeight) {
                if (upX < actuaUpY) {
                    startXAnim(layoutParams.x, 0);
                } else {
                    startYAnim(layoutParams.y, 0);
                }
            } else {//在屏幕的下边
                // Distance from the release point to the bottom edge, measured from the
                // half-height line. On a 2340 px screen (half 1170), release at (300,1800) gives
                // 1170-630=540. Since 300 is less than 540, the view snaps to the left edge.
                float toHeight = deviceHalfHeight - (actuaUpY - deviceHalfHeight);
                //判断是左边还是下面的边，越近的那个边上浮动
                if (upX < toHeight) {
                    startXAnim(layoutParams.x, 0);
                } else {
                    startYAnim(layoutParams.y, UiUtil.getDeviceHeight(getApplicationContext()) - UiUtil.dp2Px(getApplicationContext(), 45));
                }
            }
        } else {         //右边
            int toX = UiUtil.getDeviceWidth(getApplicationContext()) - UiUtil.dp2Px(getApplicationContext(), 45);
            //在屏幕的上边
            if (actuaUpY <= deviceHalfHeight) {
                //判断是右边还是上面的边，越近的那个边上浮动
                float toWidth = deviceHalfWidth - (upX - deviceHalfWidth);
                ILOG.i(TAG, "toRightX:" + toWidth);
                if (toWidth < actuaUpY) {
                    startXAnim(layoutParams.x, toX);
                } else {
                    startYAnim(layoutParams.y, 0);
                }

            } else {//在屏幕的下边
                float heightToScreenBottom = deviceHalfHeight - (actuaUpY - deviceHalfHeight);
                float widthToScreenBottom = deviceHalfWidth - (upX - deviceHalfWidth);
                //判断是右边还是下面的边，越近的那个边上浮动
                if (widthToScreenBottom < heightToScreenBottom) {
                    startXAnim(layoutParams.x, toX);
                } else {
                    startYAnim(layoutParams.y, UiUtil.getDeviceHeight(getApplicationContext()) - UiUtil.dp2Px(getApplicationContext(), 45));
                }
            }
        }
    }


    /**
     * Animates only the window's y over the ValueAnimator default duration, writing each frame
     * into layoutParams. If an update throws, for example because the window is gone, the
     * animation is cancelled.
     */
    private void startYAnim(int startY, int endY) {
        inAnim = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, endY);
        valueAnimator.addUpdateListener(animation -> {
            try {
                layoutParams.y = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(customLayout, layoutParams);
                if (animation.getAnimatedFraction() == 1) { //1表示动画完成
                    inAnim = false;
                }
            } catch (Exception sE) {
                valueAnimator.cancel();
            }
        });
        valueAnimator.start();
    }

    /**
     * 开始x轴的动画
     */
    private void startXAnim(int startX, int endX) {
        inAnim = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startX, endX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    if (windowManager == null)
                        return;
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(customLayout, layoutParams);
                    if (animation.getAnimatedFraction() == 1) { //1表示动画完成
                        inAnim = false;
                    }
                } catch (Exception sE) {
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the display rotation and stores it under "last_ori".
        ori = getOrientation();
        SPUtil.setInt(LAST_ORI,ori);
        if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // Strategy mode keeps working in both orientations and only refits the map.
            if (isStrategyToolsFloating()) {
                fixWidthOrHeight();
                return;
            }
            if (customLayout == null) {
                return;
            }
            // Other modes only work in landscape. In portrait the map is closed and the floating
            // view shows its close control.
            for (int i = 0; i < customLayout.getChildCount(); i++) {
                if (customLayout.getChildAt(i) instanceof MapView) {
                    removeMapView();
                }
            }
            if (floatingView != null) {
                floatingView.showClose(true);
            }
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {

            if (!isStrategyToolsFloating()) {
                if (floatingView != null) {
                    floatingView.showClose(false);
                }
            } else {
                fixWidthOrHeight();
            }
        }
    }

    /**
     * Needs mapView, so it assumes initWindow has run. If the map is not currently shown, the
     * layout is cleared first, so that re-adding the floating view does not throw. removeMapView
     * then refreshes the window at the saved position.
     */
    private void fixWidthOrHeight() {
        mapView.syncWidthAndHeight();
        boolean mapHide = isMapHide();
        LogUtils.i("mapHide:" + mapHide);
        if (mapHide) {
            customLayout.removeAllViews();
            removeMapView();
        }
    }

    /**
     * Works from the display rotation, not from the Configuration: 0 and 180 count as portrait,
     * and 90, 270 or any other value count as landscape.
     */
    public int getOrientation() {
        int ori;
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                ori = Configuration.ORIENTATION_PORTRAIT;//竖屏
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                ori = Configuration.ORIENTATION_LANDSCAPE;// 横屏
                break;
            default:
                ori = Configuration.ORIENTATION_LANDSCAPE;//横屏
                break;
        }
        return ori;
    }


    /**
     * Opens the map in place of the floating view. Outside strategy mode, unless the display is in
     * landscape, the map is refused with a toast. The view then returns to its position from
     * ACTION_DOWN, undoing the drag.
     */
    private void onClicked() {
        ILOG.i(TAG, "onClicked");
        if (getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            if (!isStrategyToolsFloating()) {
                ToastUtils.show("请在游戏中使用该工具");
                layoutParams.x = whenCloseX;
                layoutParams.y = whenCloseY;
                windowManager.updateViewLayout(customLayout, layoutParams);
                return;
            }
        }

        try {
            customLayout.removeView(floatingView);
        } catch (Exception e) {
        }

        ILOG.i(TAG, "onClicked width" + getMapWidth() + " height:" + getMapHeight() + "whenCloseX:" + whenCloseX + " Y" + whenCloseY + " cacheWidth:" + mapView.getCacheWidth() + " cacheHeight:" + mapView.getCacheHeight());

        // A cached size of 0 means none was stored, so 92.5% of getWidth/getHeight is used
        // instead. For a 1080x2340 screen outside strategy mode, that gives 2164x999.
        int cacheWidth = mapView.getCacheWidth();
        if (cacheWidth == 0) {
            layoutParams.width = getMapWidth();
        } else {
            layoutParams.width = cacheWidth;
        }
        int cacheHeight = mapView.getCacheHeight();
        if (cacheHeight == 0) {
            layoutParams.height = getMapHeight();
        } else {
            layoutParams.height = cacheHeight;
        }

        try {
            // The map view may still be attached from an earlier opening, and a view can have only
            // one parent.
            ViewGroup p = (ViewGroup) mapView.getParent();
            if (p != null) {
                p.removeView(mapView);
            }
        } catch (Exception e) {

        }
        customLayout.addView(mapView);
        // Dropping FLAG_NOT_FOCUSABLE lets the map window take key and text input.
        // FLAG_NOT_TOUCH_MODAL still passes touches outside it to the windows behind.
        layoutParams.flags = getEditParamsFlag();
        layoutParams.x = mapView.getCacheX();
        layoutParams.y = mapView.getCacheY();
        windowManager.updateViewLayout(customLayout, layoutParams);
        mapView.load();
    }

    /**
     * True when the layout has no MapView child, including when it is empty.
     */
    public boolean isMapHide() {
        int childCount = customLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = customLayout.getChildAt(i);
            if (view instanceof MapView) {
                return false;
            }
        }
        return true;
    }

    /**
     * 92.5% of getWidth, truncated. For example, 2340 gives 2164.
     */
    public int getMapWidth() {
        int width = getWidth();
        return (int) (width * 0.925f);
    }

    public int getMapHeight() {
        int height = getHeight();
        return (int) (height * 0.925f);
    }

    /**
     * Builds the reusable map view and wires its callbacks to the shared window parameters. It
     * runs inside initWindow after layoutParams x/y are set, which is why those values can be
     * copied as the return position.
     */
    private MapView createMapView() {
        MapView show = new MapView(getApplicationContext());
        int mapWidth = getMapWidth();
        int mapHeight = getMapHeight();
        int cacheHeight = show.getCacheHeight();
        int cacheWidth = show.getCacheWidth();
        LogUtils.i(TAG, "cacheW:" + cacheWidth + "  cacheH:" + cacheHeight);
        ViewGroup.LayoutParams params;
        // A cached size is kept but clamped to the default map size. For example, a cache of
        // 2500x900 against 2164x999 becomes 2164x900.
        if (cacheHeight != 0) {
            if (cacheWidth > mapWidth) {
                cacheWidth = mapWidth;
            }
            if (cacheHeight > mapHeight) {
                cacheHeight = mapHeight;
            }
            show.fixWidthAndHeight(cacheWidth, cacheHeight);
            whenCloseX = this.layoutParams.x;
            whenCloseY = this.layoutParams.y;
            params = new ViewGroup.LayoutParams(cacheWidth, cacheHeight);
        } else {
            params = new ViewGroup.LayoutParams(mapWidth, mapHeight);
        }
        show.isStrategyToolsFloating(isStrategyToolsFloating());
        show.setLayoutParams(params);

        int maxMapHeight = getMaxMapHeight();
        int maxWidth = getMaxMapWidth();
        int orientation = getOrientation();
        LogUtils.i("maxMapHeight " + maxMapHeight + " width :" + maxWidth + "  scookie :" + scookie + "ori " + orientation + " device width " + UiUtil.getDeviceWidth(getApplicationContext()) + "  height " + UiUtil.getDeviceHeight(getApplicationContext()));

        // The maximum bounds limit how far the user can resize the map.
        show.init(show.getContext(), getMaxMapWidth(), getMaxMapHeight()
        );
        show.setOnCloseListener(() -> {
            removeMapView();
        });

        // Resizing the map resizes the whole overlay window to match.
        show.setScaleListener((width, height) -> {
            layoutParams.width = width;
            layoutParams.height = height;
            windowManager.updateViewLayout(customLayout, layoutParams);
        });
        show.setMoveListener(new MapView.MoveListener() {
            @Override
            public void onMove(int x, int y) {
                ILOG.i(TAG, " closeX:" + whenCloseX + " closeY:" + whenCloseY);
                layoutParams.x = x;
                layoutParams.y = y;
                windowManager.updateViewLayout(customLayout, layoutParams);
            }

            @Override
            public void onUp() {
                // When a drag ends, the final window position is handed back to the map view.
                mapView.setMoveXY(layoutParams.x, layoutParams.y);
            }
        });
        return show;
    }


    @Override
    public IBinder onBind(Intent intent) {
        String string = intent.toString();
        ILOG.i(TAG, "intent:" + string);
        return new MsgBind();
    }


    public class MsgBind extends Binder {
        public WindowServer getService() {
            return WindowServer.this;
        }
    }

    /**
     * Flags used while the map is shown: touchable and focusable, with outside touches passed on.
     */
    private int getEditParamsFlag() {
        return WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|//窗口外的触摸事件交给后面的窗口
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                ;
        //                参数解析：
//                FLAG_NOT_FOCUSABLE : 不能获得按键输入焦点
//                FLAG_NOT_TOUCHABLE : 不接受任何触摸事件，将事件传递给下面的视图
//                FLAG_NOT_TOUCH_MODAL:主窗口去获取事件，不用向子窗口分发事件
//                FLAG_WATCH_OUTSIDE_TOUCH : 接收发生在window之外的事件
//                FLAG_SOFT_INPUT_IS_FORWARD_NAVIGATION : 使键盘在遮挡正常界面的情况下能够进行前后的导航
//                FLAG_WATCH_OUTSIDE_TOUCH : 可以监控到窗口之外的事件
//                FLAG_KEEP_SCREEN_ON : 屏幕常亮
//                FLAG_BLUR_BEHIND : 允许窗体后方区域被模糊化
    }

    /**
     * Flags used while the floating view is shown: touches are still received, but key focus stays
     * with the app underneath.
     */
    private int getFloatingFlag() {

        return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;/** 不获取按键输入焦点 */
    }

    /**
     * This combination passes every touch through, takes no focus, keeps the screen on and lets
     * the window extend past the screen edges.
     */
    private int getMouseParamsFlag() {
        return WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |/** 允许窗口扩展到屏幕之外 */
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    /**
     * Like getMouseParamsFlag, but without FLAG_NOT_TOUCHABLE, so the window does receive touches.
     */
    private int getSettingParamsFlag() {
        return WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

}
