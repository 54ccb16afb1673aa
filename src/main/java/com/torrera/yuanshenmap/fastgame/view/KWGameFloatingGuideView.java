/*
 * Shows a full-screen guide panel as a separate sub-panel window above an Activity's window, using
 * a fixed layout whose child views are filled in by the generated binding class. The window
 * parameters are built once in init. addToWindow later removes any earlier attachment and adds the
 * view with those parameters. onClear removes the view and hides it. Callers set the body text
 * with setText and reach the left and right text views through their getters to attach their own
 * handling.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.ixvozo.kwgame.LogUtils;

public class KWGameFloatingGuideView extends BaseCustomViewGroup {

    @BindView(R.id.kw_game_dialog_title_tv)
    TextView titleTv;
    @BindView(R.id.kw_game_dialog_one_tv)
    TextView oneTv;
    @BindView(R.id.kw_game_dialog_link_tv)
    TextView linkTv;
    @BindView(R.id.kw_game_dialog_left_tv)
    TextView leftTv;
    @BindView(R.id.kw_game_dialog_right_tv)
    TextView rightTv;
    @BindView(R.id.kw_game_dialog_tips_tv)
    TextView tipsTv;
    @BindView(R.id.kw_game_dialog_next_time_ll)
    LinearLayout nextTimeLl;
    @BindView(R.id.kw_game_dialog_next_time_left_tv)
    TextView nextTimeLeftTv;
    @BindView(R.id.kw_game_dialog_next_time_right_tv)
    TextView nextTimeRightTv;
    @BindView(R.id.center_line)
    View centerLine;
    @BindView(R.id.auth_content)
    RelativeLayout authContent;

    /**
     * Built once in init and reused on every addToWindow call, so each attachment gets the same
     * type, size, position and flags.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private Activity activity;

    public KWGameFloatingGuideView(Context context) {
        super(context);
    }

    public KWGameFloatingGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWGameFloatingGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_kw_game_guide_floating_view;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // Preparing the parameters here means addToWindow needs nothing but the Activity.
        mLayoutParams = createWindowParams();
    }

    public void show() {
    }

    public void setText(String text) {
        // Only the body text is set here; the title, tips and other labels keep what the layout
        // gives them.
        oneTv.setText(text);
    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A sub-panel window is tied to its parent window's token, which is why addToWindow checks
        // the decor view's token before adding.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Key focus stays with the Activity. Not being touch-modal lets touches outside the view's
        // bounds reach windows behind it. WATCH_OUTSIDE_TOUCH still reports those outside taps to
        // this view as ACTION_OUTSIDE.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // With LEFT|TOP gravity, x and y of 0 put the window's top-left corner at the top-left of
        // the area it fills.
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void addToWindow(Activity activity) {
        setVisibility(VISIBLE);
        try {
            WindowManager windowManager = activity.getWindowManager();
            // Removing an earlier attachment first lets addToWindow be called again without
            // WindowManager rejecting a view that is already added.
            if (ViewCompat.isAttachedToWindow(this) || getParent() != null) {
                windowManager.removeViewImmediate(this);
            }
            // A finishing Activity, or a decor view with no token yet, cannot host the sub-panel.
            // The method then returns quietly and the view stays VISIBLE but detached.
            if (activity.isFinishing()) {
                return;
            }
            IBinder token = activity.getWindow().getDecorView().getWindowToken();
            if (token == null) {
                return;
            }
            windowManager.addView(this, mLayoutParams);
        } catch (Exception e) {
            LogUtils.i(TAG, "添加悬浮窗错误:"+e.getMessage());
            e.printStackTrace();
        }
    }

    public void onClear(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        // This method has no try/catch, unlike addToWindow, so an exception from
        // removeViewImmediate reaches the caller.
        if (ViewCompat.isAttachedToWindow(this) || getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
        setVisibility(GONE);
    }

}
