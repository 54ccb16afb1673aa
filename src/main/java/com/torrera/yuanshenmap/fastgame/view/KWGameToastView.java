/*
 * Shows a short message in a full-screen, touch-through window above an Activity and hides it
 * again through a Handler. The Type set with setType decides which of two text views shows the
 * message. addToWindow attaches the window and posts the hide Runnable for six seconds later.
 * show, onClear and onDestroy each cancel any pending hide. The Activity passed to addToWindow is
 * kept so the delayed hide and onDestroy detach from that same window manager.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.ixvozo.kwgame.LogUtils;

public class KWGameToastView extends BaseCustomViewGroup {

    @BindView(R.id.toast_view)
    TextView toastTv;
    @BindView(R.id.cloud_toast_view)
    TextView cloudToastTv;

    private WindowManager.LayoutParams mLayoutParams;
    private Activity activity;

    public enum  Type{
        Cloud,FAST
    }

    /**
     * FAST by default, so show uses toastTv until setType chooses Cloud.
     */
    private Type type=Type.FAST;

    public KWGameToastView(Context context) {
        super(context);
    }

    public KWGameToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWGameToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_kwgame_toast;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        mLayoutParams = createWindowParams();
    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_TOUCHABLE makes the window ignore every touch, so taps reach the Activity below
        // even though this window covers the whole area.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    private Handler mHandler;

    {
        // A Handler built with no arguments uses the looper of the thread that creates the view,
        // so the hide Runnable runs on that thread.
        mHandler = new Handler();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void show(String msg){
        setVisibility(VISIBLE);
        // Cancelling a pending hide stops an older timer from cutting a new message short. No new
        // hide is posted here, so an automatic hide needs addToWindow or delayHide.
        mHandler.removeCallbacks(hide);
        toastTv.setText(msg);
        // Exactly one text view is shown. FAST shows toastTv; any other type, meaning Cloud, shows
        // cloudToastTv with the same text.
        if(type==Type.FAST) {
            cloudToastTv.setVisibility(View.GONE);
            toastTv.setVisibility(View.VISIBLE);
        }else{
            cloudToastTv.setVisibility(View.VISIBLE);
            toastTv.setVisibility(View.GONE);
            cloudToastTv.setText(msg);
        }

    }

    @Override
    public void onDestroy() {
        // Detaches through the same path as the delayed hide, then cancels any pending hide before
        // the base class teardown.
        onClear(activity);
        mHandler.removeCallbacks(hide);
        super.onDestroy();
    }

    public void addToWindow(Activity activity) {
        // Stored before anything can fail, so the hide Runnable and onDestroy have an Activity
        // even when attaching does not go through.
        this.activity=activity;
        try {
            WindowManager windowManager = activity.getWindowManager();
            if (ViewCompat.isAttachedToWindow(this) || getParent() != null) {
                windowManager.removeViewImmediate(this);
            }
            LogUtils.i(TAG," toast isRunning:"+activity.isFinishing());
            if(activity.isFinishing()){
                return;
            }
            IBinder token = activity.getWindow().getDecorView().getWindowToken();
            LogUtils.i(TAG,"token:"+token);
            if(token==null){
                return;
            }
            windowManager.addView(this, mLayoutParams);
            // Posted only after addView succeeds. An early return or a caught exception therefore
            // schedules no hide. The delay is 6000 ms here, against 5000 ms in delayHide.
            mHandler.postDelayed(hide,6000);
        } catch (Exception e) {
            LogUtils.i(TAG, "添加悬浮窗错误:"+e.getMessage());
            e.printStackTrace();
        }
    }

    public void onClear(Activity activity){
        mHandler.removeCallbacks(hide);
        setVisibility(GONE);
        LogUtils.i("执行隐藏toast");
        // Every failure while removing is swallowed, including a null Activity when addToWindow
        // was never called, so the Runnable and onDestroy can call this without throwing.
        try {
            WindowManager windowManager = activity.getWindowManager();
            if (ViewCompat.isAttachedToWindow(this) || (getParent() != null&&windowManager!=null)) {
                windowManager.removeViewImmediate(this);
            }
        }catch (Exception e){

        }
    }

    public void delayHide(){
        // Adds one more pending hide without cancelling earlier ones. Because every posting shares
        // the same Runnable, a single removeCallbacks(hide) cancels them all.
        mHandler.postDelayed(hide,5000);
    }

    /**
     * One shared instance is what lets removeCallbacks(hide) find and cancel every posting of it.
     */
    private Runnable hide = new Runnable() {
        @Override
        public void run() {
            onClear(activity);
        }
    };
}
