/*
 * Runs a cloud game session inside an activity. onCreate inflates the subclass layout, inserts a
 * ZennoRioFrameLayout at index 0 of the subclass's game frame, and starts the game through
 * ZennoRioManager.INSTANCE with a listener that passes most SDK callbacks to subclass hooks.
 * Login, pay and permission requests from the SDK go to KbLoginProcesser, AppUtils and the Android
 * runtime permission flow instead. Mouse coordinates reported by the SDK are cached in lastMouseX
 * and lastMouseY, so back-button presses from a mouse can be resent as mouse events. For engine
 * type 1, once loading completes, the view tree is searched so the SDK video view takes focus and
 * its hidden text input is patched.
 */
package com.torrera.zennorio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zennorio.paas.ZennoRioManager;
import com.zennorio.paas.listener.OnCGGamingListener;
import com.zennorio.paas.widgets.ZennoRioFrameLayout;
import com.privilin.hmcp.utils.HmcpInputConnection;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import com.privilin.hmcp.widgets.HmcpVideoViewImpl;
import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Hosts the cloud game view and forwards SDK callbacks to abstract hooks. It also passes
 * lifecycle, key, touch and generic motion events to ZennoRioManager.INSTANCE.
 */
public abstract class ZennoRioActivity extends AppCompatActivity {
    private static final String TAG = "ZennoRioActivity";

    /**
     * Marks permission requests raised by the listener's onRequestPermission, so
     * onRequestPermissionsResult can tell them apart and send any other request code to super.
     */
    private static final int PERMISSIONS_REQUEST_FROM_CLOUD_CODE = 1949;
    /**
     * Both start at 0 until the SDK reports a mouse event through onMouseDeviceEvent; onKeyDown
     * and onKeyUp send these coordinates with mouse back-button events.
     */
    protected int lastMouseX = 0, lastMouseY = 0;

    /**
     * Used once in onCreate, after beforeCreate and super.onCreate; this layout is in place before
     * initView runs.
     */
    protected abstract @LayoutRes
    int getLayoutId();

    protected abstract void initView();

    /**
     * The game view is added to this container at child index 0, below its other children;
     * returning null makes onCreate show a toast and skip starting the game.
     */
    @Nullable
    protected abstract FrameLayout getGameFrameLayout();

    /**
     * Passed to startGame as its orientation flag.
     */
    protected abstract boolean isPortrait();

    /**
     * Decides for each event whether onTouchEvent forwards it to the manager; onTouchEvent reports
     * the event as consumed either way.
     */
    protected abstract boolean isSDKHandlerTouch(MotionEvent e);

    /**
     * Receives SDK loading progress; for engine type 1 with ratio equal to total, the focus walk
     * in checkView has already run.
     */
    protected abstract void onGameLoading(int ratio, int total);

    protected void onNetworkSpeedChange(long speed) {

    }

    /**
     * Receives the SDK's file after the listener has logged its absolute path; the default does
     * nothing.
     */
    protected void onReceiveImage(File file) {

    }

    protected abstract void onFpsUpdate(String fps);

    protected abstract void onBitrateUpdate(String bitrate);

    protected abstract void onLatencyUpdate(String latency);

    protected abstract void onPackageLostChanged(String packageLost);

    protected abstract void onResolutionChanged(int resolutionLevel);

    protected abstract void onMaintenanceMessage(int minute, String msg);

    protected abstract void onReconnecting();

    protected abstract void onReconnected();

    protected abstract void onDisconnect();

    /**
     * Runs after KbLoginProcesser.getInstance().onConnected() in the listener.
     */
    protected abstract void onConnected();

    protected abstract void onError(String errCode, String msg);

    protected abstract void onInputFocus(String msg);

    /**
     * Called after the listener logs the new status.
     */
    protected abstract void onMouseLockStatusChanged(boolean status);

    /**
     * Receives the SDK pay string after it has been logged; unlike onMobilePay, nothing else is
     * done with it here.
     */
    protected abstract void onDispatchPay(String result);


    /**
     * beforeCreate runs before super.onCreate. hideSystemNav and initView run after
     * setContentView, so the layout and the decor view already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        hideSystemNav();
        initView();

        FrameLayout frameLayout = getGameFrameLayout();
        // A null frame shows a long toast and returns before startGame and afterCreate; the
        // lifecycle overrides below still call the manager.
        if (frameLayout == null) {
            Toast.makeText(this, "启动异常，请重新启动。再次启动无需排队", Toast.LENGTH_LONG).show();
            return;
        }
        Log.i(TAG, "onCreate");

        ZennoRioFrameLayout layout = new ZennoRioFrameLayout(this);
        // The frame is focusable only for engine type 4. Because getEngineType maps a missing
        // engine type to 0, the frame stays unfocusable if the manager has not reported one yet.
        layout.setFocusable(ZennoRioActivity.this.getEngineType() == 4);
        layout.setFocusableInTouchMode(ZennoRioActivity.this.getEngineType() == 4);
        // MATCH_PARENT in both directions makes the game view fill the container, and index 0
        // keeps it underneath views declared in the layout.
        frameLayout.addView(layout, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This listener is the only path from the SDK to the activity. onReceiveMessage,
        // onFaceRecognition, onQQIntentForward, onDownloadLimitSpeedChange and
        // onRequestLiveLinkLogin are left empty.
        ZennoRioManager.INSTANCE.startGame(this, layout, isPortrait(), new OnCGGamingListener() {
            @Override
            public void onNetworkSpeedChanged(long speed) {
                ZennoRioActivity.this.onNetworkSpeedChange(speed);
            }

            @Override
            public void onReceiveImage(File file) {
                Log.d(TAG, "onReceiveImage() called with: file = [" + file.getAbsolutePath() + "]");
                ZennoRioActivity.this.onReceiveImage(file);
            }

            @Override
            public void onReceiveMessage(String msgInfo) {
            }

            @Override
            public void onGameLoading(int ratio, int total) {
                // The view walk runs only when loading has finished (ratio equals total, e.g. 100
                // of 100) and the engine type is 1. It runs on every callback that meets this
                // condition, always before the subclass hook.
                if (ratio == total && ZennoRioActivity.this.getEngineType() == 1) {
                    checkView(layout);
                }
                ZennoRioActivity.this.onGameLoading(ratio, total);
            }

            @Override
            public void onFpsUpdate(String fps) {
                ZennoRioActivity.this.onFpsUpdate(fps);
            }

            @Override
            public void onLatencyUpdate(String latency) {
                ZennoRioActivity.this.onLatencyUpdate(latency);
            }

            @Override
            public void onPackageLostChanged(String packageLost) {
                ZennoRioActivity.this.onPackageLostChanged(packageLost);
            }

            @Override
            public void onResolutionChanged(int resolutionLevel) {
                ZennoRioActivity.this.onResolutionChanged(resolutionLevel);
            }

            @Override
            public void onBitrateUpdate(String bitrate) {
                ZennoRioActivity.this.onBitrateUpdate(bitrate);
            }

            @Override
            public void onMaintenanceMessage(int minute, String msg) {
                ZennoRioActivity.this.onMaintenanceMessage(minute, msg);
            }

            @Override
            public void onReconnecting() {
                ZennoRioActivity.this.onReconnecting();
            }

            @Override
            public void onReconnected() {
                ZennoRioActivity.this.onReconnected();
            }

            @Override
            public void onDisconnect() {
                ZennoRioActivity.this.onDisconnect();
            }

            @Override
            public void onConnected() {
                // KbLoginProcesser is told first, then the subclass hook runs.
                KbLoginProcesser.getInstance().onConnected();
                ZennoRioActivity.this.onConnected();
            }

            @Override
            public void onError(String errCode, String msg) {
                ZennoRioActivity.this.onError(errCode, msg);
            }

            @Override
            public void onInputFocus(String msg) {
                Log.i(TAG, "onInputFocus");
                ZennoRioActivity.this.onInputFocus(msg);
            }

            @Override
            public void onMouseLockStatusChanged(boolean status) {
                Log.i(TAG, "onMouseLockStatusChanged " + status);
                ZennoRioActivity.this.onMouseLockStatusChanged(status);
            }

            // Login requests go to KbLoginProcesser with the activity and the SDK's map; no
            // subclass hook is called.
            @Override
            public void onDispatchLogin(HashMap<String, String> loginInfo) {
                //拉起Kb的登录
                KbLoginProcesser.getInstance().startKbLogin(ZennoRioActivity.this, loginInfo);
            }

            @Override
            public void onDispatchPay(String payinfo) {
                Log.i(TAG, "onDispatchPay: " + payinfo);
                ZennoRioActivity.this.onDispatchPay(payinfo);
            }

            @Override
            public void onFaceRecognition(String game_uid) {
            }

            @Override
            public void onMobilePay(HashMap<String, String> kbPayInfo) {
                //拉起Kb的充值
                showBuyGameDialog();
                // After the showBuyGameDialog hook, the packagename_paysdk entry of the pay map
                // selects the detail page that AppUtils opens.
                AppUtils.openKBGameDetailByPkg(ZennoRioActivity.this,kbPayInfo.get("packagename_paysdk"));
                // Integer.valueOf(1).equals(...) compares without unboxing, so a null engine type
                // skips cancelLogin instead of throwing.
                if (Integer.valueOf(1).equals(ZennoRioManager.INSTANCE.getEngineType())) {
                    ZennoRioManager.INSTANCE.cancelLogin();
                }
            }

            @Override
            public void onRequestPermission(@NonNull String permission) {
                // On the runtime path the answer returns through onRequestPermissionsResult tagged
                // with PERMISSIONS_REQUEST_FROM_CLOUD_CODE; both branches end in
                // handlePermissionResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 动态申请权限
                    ActivityCompat.requestPermissions(ZennoRioActivity.this, new String[]{permission},PERMISSIONS_REQUEST_FROM_CLOUD_CODE);
                } else {
                    // 版本低于6.0，默认有权限
                    handlePermissionResult(permission, true);
                }
            }

            @Override
            public void onQQIntentForward(Intent intent) {
            }

            @Override
            public void onDownloadLimitSpeedChange(long s) {
            }

            @Override
            public void onRequestLiveLinkLogin(int type) {
            }

            @Override
            public void onScreenOrientationChanged(int screenOrientation) {
                // The SDK's int goes straight to setRequestedOrientation, so it is read as an
                // ActivityInfo screen orientation value.
                ZennoRioActivity.this.setRequestedOrientation(screenOrientation);
            }

            @Override
            public void onMouseDeviceEvent(@NonNull MotionEvent event, int mouseX, int mouseY) {
                // Only the coordinates are kept; the event itself is not forwarded anywhere.
                ZennoRioActivity.this.lastMouseX = mouseX;
                ZennoRioActivity.this.lastMouseY = mouseY;
            }
        });
        // Reached only when the game was started, because the null-frame branch returns earlier.
        afterCreate();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Null or mismatched arrays drop the result, so ZennoRioManager receives no
        // onPermissionResult for that request.
        if(permissions==null||grantResults==null||permissions.length!=grantResults.length){
            return;
        }

        // Each permission and result pair is reported separately. For example, two permissions
        // with results GRANTED and DENIED produce one true report and one false report.
        if (requestCode == PERMISSIONS_REQUEST_FROM_CLOUD_CODE) {
            for (int requirePermission = 0; requirePermission < permissions.length; requirePermission++) {
                boolean isGranted = grantResults[requirePermission] == PackageManager.PERMISSION_GRANTED;
                handlePermissionResult(permissions[requirePermission], isGranted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shared end point of the runtime path and the pre-6.0 path, so the manager gets one
     * onPermissionResult call for each permission passed in.
     */
    private void handlePermissionResult(@NonNull String permission, boolean result) {
        if (result) {
            ZennoRioManager.INSTANCE.onPermissionResult(permission, true);
        } else {
            // A denial still reports false to ZennoRioManager after the toast.
            ToastUtils.show("当前权限未完成授权，可能会影响游戏体验");
            ZennoRioManager.INSTANCE.onPermissionResult(permission, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwarded after super, so the activity's own focus handling finishes first.
        ZennoRioManager.INSTANCE.onWindowFocusChanged(hasFocus);
    }
    /**
     * Hook that runs before super.onCreate, before any layout exists; the default only logs.
     */
    protected void beforeCreate() {
        Log.i("yuanshenmap","初始化");
    }

    /**
     * Hook that runs at the end of onCreate, and only if the game was started.
     */
    protected void afterCreate() {
    }

    protected void handlerGameEvent(String event) {
    }

    /**
     * Passes true as the stopGame flag, the same flag closeGame takes as isAutoExit, and leaves
     * the activity open.
     */
    protected void closeNotFinish() {
        // 不关闭Activity
        ZennoRioManager.INSTANCE.stopGame(true);
    }

    /**
     * 关闭游戏并关闭Activity
     *
     * @param isAutoExit 是否自动退出游戏
     */
    protected void closeGame(boolean isAutoExit) {
        // The session is stopped before finish() starts teardown, so the later onPause and onStop
        // calls reach the manager after stopGame.
        ZennoRioManager.INSTANCE.stopGame(isAutoExit);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Picture-in-picture is checked only on API 26 and up when the device has the feature;
        // otherwise shouldKeepRunning stays false and the game always pauses.
        boolean shouldKeepRunning = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            shouldKeepRunning = isInPictureInPictureMode();
        }

        if (shouldKeepRunning) {
            // 画中画模式下不暂停游戏
        } else {
            // While in picture-in-picture, pauseGame and KbLoginProcesser's onPause are both
            // skipped.
            ZennoRioManager.INSTANCE.pauseGame();
            KbLoginProcesser.getInstance().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeGame is called on every resume, including after a pause that was skipped for
        // picture-in-picture.
        ZennoRioManager.INSTANCE.resumeGame();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onRestart and onStop each call the matching manager method after super.
        ZennoRioManager.INSTANCE.onStartGame();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZennoRioManager.INSTANCE.onRestartGame();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZennoRioManager.INSTANCE.onStopGame();
    }


    public abstract boolean isPcGame();

    /**
     * Turns a null engine type into 0, so the int comparisons in onCreate (4 for a focusable
     * frame, 1 for the focus walk) never unbox null.
     */
    private int getEngineType() {
        Integer engineType = ZennoRioManager.INSTANCE.getEngineType();
        return engineType == null ? 0 : engineType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSDKHandlerTouch(event)) {
            ZennoRioManager.INSTANCE.handleTouchEvent(event);
        }
        // Returning true even when isSDKHandlerTouch declines marks the event as consumed.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean doKeyCheck = false;
        try {
            // An exception thrown while dispatching to the view tree is logged, and the event is
            // reported as unhandled (false) instead of propagating.
            doKeyCheck = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e(TAG, "dispatchTouchEvent", e);
        }
        return doKeyCheck;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Space goes to the SDK through handleKeyDown or handleKeyUp according to the action,
        // because dispatchKeyEvent receives both. Returning false here means onKeyDown and onKeyUp
        // never see space.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ZennoRioManager.INSTANCE.handleKeyUp(keyCode, event);
            } else {
                ZennoRioManager.INSTANCE.handleKeyDown(keyCode, event);
            }
            return false;
        }
        // Every key except space takes the normal path, which reaches onKeyDown and onKeyUp below.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Depth-first walk that visits children before the view itself, so each HmcpVideoViewImpl in
     * the tree requests focus and gets the focus listener.
     */
    private void checkView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
                View childView = viewGroup.getChildAt(i);
                checkView(childView);
            }
        }
        //找到 HmcpVideoViewImpl获取到视图焦点，让其他View都失去焦点
        if (view instanceof HmcpVideoViewImpl) {
            view.requestFocus();
            // When the video view loses focus, fixLocalInput is tried. If it finds the hidden edit
            // text, this listener removes itself and the video view stops being focusable; if not,
            // the listener stays and tries again on the next focus loss.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    if (fixLocalInput((HmcpVideoViewImpl) v)) {
                        v.setOnFocusChangeListener(null);
                        v.setFocusable(false);
                    }
                }
            });
        }
    }

    /**
     * Returns whether an HmcpHideEditText exists under the video view. If one does, it gets a
     * focus listener that, 500 ms after each focus gain, uses reflection to set the isFinish field
     * of its hmcpInputConnection field to true.
     */
    private boolean fixLocalInput(HmcpVideoViewImpl view) {
        HmcpHideEditText editText = findHmcpHideEditText(view);
        if (editText != null) {
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    v.postDelayed(() -> {
                        try {
                            Field connectionField = HmcpHideEditText.class.getDeclaredField("hmcpInputConnection");
                            connectionField.setAccessible(true);
                            HmcpInputConnection hmcpInputConnection = (HmcpInputConnection) connectionField.get(editText);
                            // If the connection does not exist yet, nothing changes on this focus
                            // gain; exceptions from the reflection are caught and ignored.
                            if (hmcpInputConnection != null) {
                                Field isFinishField = HmcpInputConnection.class.getDeclaredField("isFinish");
                                isFinishField.setAccessible(true);
                                isFinishField.set(hmcpInputConnection, true);
                            }
                        } catch (Exception e) {
                        }
                    }, 500);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Depth-first search, starting with the view itself, that returns the first HmcpHideEditText
     * in child order, or null if none is found.
     */
    private HmcpHideEditText findHmcpHideEditText(View view) {
        if (view instanceof HmcpHideEditText) {
            return (HmcpHideEditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
                View childView = viewGroup.getChildAt(i);
                HmcpHideEditText result = findHmcpHideEditText(childView);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys keep the system behaviour and never reach the game.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        Log.i(TAG, "onKeyDown keyCode:" + keyCode + " event:" + MotionEvent.actionToString(event.getAction()));
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key from a mouse is resent through sendMouseEvent with 8195 and 0 at the last
            // pointer position, and then given to super; a back key from any other source calls
            // handlerKeyBack and is consumed.
            if (event.isFromSource(InputDevice.SOURCE_MOUSE) || event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
                // 鼠标的返回事件只是点击而已
                ZennoRioHelper.getInstance().sendMouseEvent(8195, 0, lastMouseX,lastMouseY);
                return super.onKeyDown(keyCode, event);
            } else {
                handlerKeyBack();
                return true;
            }
        } else {
            // Every other key goes to the manager and is consumed, so the activity's default key
            // handling never sees it.
            ZennoRioManager.INSTANCE.handleKeyDown(keyCode, event);
            return true;
        }
    }

    /**
     * The default does nothing, so a back key from a non-mouse source has no effect unless a
     * subclass overrides this, because onKeyUp also consumes it.
     */
    protected void handlerKeyBack() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors onKeyDown: a mouse back release is resent with 8195 and 1, and a non-mouse
            // back release is consumed with no further action.
            if (event.isFromSource(InputDevice.SOURCE_MOUSE) || event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE)) {
                // 鼠标的返回事件只是点击而已
                ZennoRioHelper.getInstance().sendMouseEvent(8195, 1, lastMouseX,lastMouseY);
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            ZennoRioManager.INSTANCE.handleKeyUp(keyCode, event);
            return true;
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Every generic motion event, such as mouse movement, scrolling or joystick input, goes to
        // the manager and counts as handled.
        ZennoRioManager.INSTANCE.handleGenericMotionEvent(event);
        return true;
    }


    @SuppressLint("NewApi")
    private void hideSystemNav() {
        // Immersive sticky mode needs API 19, so the system bars are left unchanged on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        final View decorView = getWindow().getDecorView();
        // The LAYOUT flags lay out content as if the bars were hidden, so showing them later does
        // not resize the game view.
        int uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A finishing activity is skipped, so the window flags are not changed while it
                // closes.
                if (isFinishing()) {
                    return;
                }
                int diff = visibility & View.SYSTEM_UI_FLAG_FULLSCREEN;
                // If the status bar has reappeared (FULLSCREEN bit clear), the flags are reset
                // without HIDE_NAVIGATION and the navigation bar stays visible. If visibility is
                // exactly FULLSCREEN, the full immersive flags are reapplied. Any other value is
                // left alone.
                if (diff == 0) {
                    int showInputFlags = getShowInputFlags();
                    decorView.setSystemUiVisibility(showInputFlags);
                } else if (visibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // KbLoginProcesser sees every activity result, whatever its request code, before super
        // does.
        KbLoginProcesser.getInstance().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 排除SYSTEM_UI_FLAG_HIDE_NAVIGATION
    @SuppressLint("NewApi")
    private int getShowInputFlags() {
        int uiOptions;
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        return uiOptions;
    }

    /**
     * Hook called from onMobilePay just before the game detail page opens; the default does
     * nothing.
     */
    protected void showBuyGameDialog(){

    }

}
