/*
 * A custom view group shown as a sub-panel window over a game activity. It starts as a collapsed
 * ball; a tap expands it into a row of menu entries, which collapses again after 2 s or on a
 * second tap. Dragging moves the ball only vertically. A single `LayoutParams` object holds its
 * position across drags and re-attaches, with `currentY` as the baseline for each drag. Each menu
 * entry looks up the game's icon and calls the menu listener's `open` with an action code. That
 * depends on `packageName`, which is set only by a successful `addToWindow`. `isShow` records
 * whether the menu is expanded and changes only when an animation finishes.
 */
package com.ixvozo.kwgame.gameshortcutkey;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.view.BaseCustomViewGroup;
import com.torrera.lib.view.EvaluateAnim;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.R;
import com.ixvozo.kwgame.gamestatusmanager.GameStatusManager;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.minigame.MiniGameHelper;

public class MenuFloatingBtn extends BaseCustomViewGroup {
    /**
     * Movement threshold in raw pixels. A gesture that stays under 15 px on both axes counts as a
     * tap, not a drag.
     */
    private static final int SHAKE_XY = 15;
    private static final float T_ALPHA = 0.6f;
    private WindowManager.LayoutParams mLayoutParams;
    private Activity activity;

    /**
     * Window y at the end of the last gesture. Each drag adds its vertical delta to this value.
     */
    private int currentY;
    private float downX;
    private float downY;
    private LinearLayout mMenuLl;
    private LinearLayout floatingView;
    private int mMenuWidth;
    /**
     * True while the menu is expanded. It flips only on an animation's final frame, so during an
     * animation it keeps the previous state.
     */
    private boolean isShow = false;
    /**
     * Null until `addToWindow` succeeds. Every menu entry passes it to `getIcon` and `open`.
     */
    private String packageName;

    public MenuFloatingBtn(@NonNull Context context) {
        super(context);
    }

    public MenuFloatingBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuFloatingBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View view, AttributeSet attrs) {
        // This one params object is used by every `addToWindow` and `updateY` call, so the dragged
        // position survives pause and resume of the same activity.
        mLayoutParams = createWindowParams();

        mMenuLl = view.findViewById(R.id.menu_ll);
        mMenuLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the measurement runs only on the first layout.
                // `measure(0, 0)` uses unspecified specs, giving the row's natural width.
                mMenuLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mMenuLl.measure(0, 0);
                mMenuWidth = mMenuLl.getMeasuredWidth();
                LogUtils.i(TAG, "宽度:" + mMenuWidth);
            }
        });

        view.findViewById(R.id.hide_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag shared by all tasks so no later attach re-adds the ball, then
                // removes it from the current activity's window.
                MenuAttachTask.isHide = true;
                setVisibility(GONE);
                onClear(activity);
                ToastUtils.show("悬浮球已暂时隐藏，重启游戏可恢复展示");
            }
        });
        view.findViewById(R.id.feed_back_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // If the user server or the menu listener is null, the resulting exception is
                    // caught and nothing opens.
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(packageName);
                    KWGameManager.getInstance().getKwGameMenuListener().open(activity, icon, packageName, ACTION_FEEDBACK, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view.findViewById(R.id.exit_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LogUtils.i("当前运行的进程:" + packageName);
                    // With no user server, the current process is killed directly instead of
                    // opening the exit action.
                    if (KWGameManager.getInstance().getGameUserServer() == null) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(packageName);
                    // A statistics failure is swallowed so the exit action still opens.
                    try {
                        GameStatusManager.getInstance().doStatistics(packageName);
                    } catch (Exception e) {
                    }
                    KWGameManager.getInstance().getKwGameMenuListener().open(activity, icon, packageName, ACTION_EXIST, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        view.findViewById(R.id.more_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(packageName);
                    LogUtils.i("当前运行的进程:" + packageName + "icon1");
                    PackageInfo packageInfo = KBVerSupportHelper.getPackageInfo(KWGameManager.getInstance().getApplication(), "com.ixvozo.hykb");
                    // An installed package at `versionCode` 264 or higher gets `ACTION_MORE`. A
                    // missing package or an older one (for example 263) gets `ACTION_AUTH`.
                    if (packageInfo != null && packageInfo.versionCode >= 264) {
                        KWGameManager.getInstance().getKwGameMenuListener().open(activity, icon, packageName, ACTION_MORE, "");
                    } else {
                        KWGameManager.getInstance().getKwGameMenuListener().open(activity, icon, packageName, ACTION_AUTH, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view.findViewById(R.id.forum_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(packageName);
                    LogUtils.i("当前运行的进程:" + packageName + "icon:" + icon);
                    KWGameManager.getInstance().getKwGameMenuListener().open(activity, icon, packageName, ACTION_FORUM, "");
                } catch (Exception e) {
                    LogUtils.i("连接工具主进程失败");
                    e.printStackTrace();
                }
            }
        });
        floatingView = view.findViewById(R.id.floating_view);
        // Returning true consumes the whole down/move/up sequence, so taps are detected in
        // `tryTouch`, not through a click listener.
        floatingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tryTouch(event);
                return true;
            }
        });
        view.findViewById(R.id.space_manager_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(packageName);
                    KWGameManager.getInstance().getKwGameMenuListener().open(activity, icon, packageName, ACTION_MANAGER, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void tryTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves during a drag,
                // which would shift view-relative coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No dragging while the menu is expanded.
                if (isShow) {
                    return;
                }
                removeCallbacks(autoHide);
                float mRealMoveX = event.getRawX();
                float mRealMoveY = event.getRawY();
                // Movement inside the 15 px box on both axes is ignored. For example, down at
                // (100, 500) and a move to (110, 505) leaves the ball where it is.
                if (Math.abs(downX - mRealMoveX) < SHAKE_XY) {
                    if (Math.abs(downY - mRealMoveY) < SHAKE_XY) {
                        return;
                    }
                }
                //计算新的纵向位置，不小于0
                float v = (event.getRawY() - downY) + currentY;
                if (v < 0) {
                    v = 0;
                }
                mLayoutParams.y = (int) v;
                updateY();
                break;
            case MotionEvent.ACTION_UP:
                mRealMoveX = event.getRawX();
                mRealMoveY = event.getRawY();
                //判断是否是点击
                if (Math.abs(downX - mRealMoveX) < SHAKE_XY && Math.abs(downY - mRealMoveY) < SHAKE_XY) {
                    //点击
                    onClicked();
                } else {
                    checkMove(mRealMoveX, mRealMoveY);
                }
                // Stores the baseline for the next drag. After a tap, y is unchanged.
                currentY = mLayoutParams.y;
                break;
        }
    }

    private void updateY() {
        // The view is updated through the same activity `WindowManager` that added it.
        activity.getWindowManager().updateViewLayout(this, mLayoutParams);
    }

    private void checkMove(float x, float y) {
    }

    /**
     * Expanding schedules a collapse 2000 ms after the expand animation ends. A tap while expanded
     * cancels that collapse and collapses at once.
     */
    private void onClicked() {
        if (isShow) {
            removeCallbacks(autoHide);
            showOrHideMenu(false, null);
        } else {
            showOrHideMenu(true, new AnimListener() {
                @Override
                public void onEnd() {
                    postDelayed(autoHide, 2000);
                }
            });
        }
    }

    private Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            // Does nothing if a tap already collapsed the menu.
            if (!isShow) {
                return;
            }
            showOrHideMenu(false, null);
        }
    };

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        // A sub-panel window sits above its parent application window. This is why the ball is
        // added through the activity's `WindowManager`, and only once the decor view has a window
        // token.
        layout.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layout.format = PixelFormat.RGBA_8888;
        layout.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable and not touch-modal, so key input stays with the game and touches outside
        // the ball reach the game.
        layout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layout.x = 0;
        // Example: a screen 1920 px tall starts the ball at y 320.
        layout.y = getDeviceHeight(getContext()) / 6;
        currentY = layout.y;
        return layout;
    }

    private static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_menu_floating;
    }

    public void addToWindow(Activity mainActivity) {
        this.activity = mainActivity;
        LogUtils.i("addMenu :" + mainActivity.getPackageName());
        //小游戏包不添加悬浮球
        if (MiniGameHelper.isMiniPkg(mainActivity.getPackageName())) {
            return;
        }
        try {
            WindowManager windowManager = mainActivity.getWindowManager();
            boolean attachedToWindow = ViewCompat.isAttachedToWindow(MenuFloatingBtn.this);
            LogUtils.i(TAG, "isFinishing:" + mainActivity.isFinishing() + "activity:" + mainActivity.getClass().getName() + "attachedToWindow:" + attachedToWindow);
            // Any earlier attachment is removed first, because adding a view that is already in a
            // window throws.
            if (ViewCompat.isAttachedToWindow(MenuFloatingBtn.this) || getParent() != null) {
                //有parent 或attachedToWindow
                windowManager.removeViewImmediate(MenuFloatingBtn.this);
            }
            if (mainActivity.isFinishing()) {
                return;
            }
            IBinder token = mainActivity.getWindow().getDecorView().getWindowToken();
            LogUtils.i(TAG, "token:" + token);
            // A null token means the decor view is not attached yet. The ball stays off, and the
            // next resume tries again.
            if (token == null) {
                return;
            }
            setVisibility(VISIBLE);
            windowManager.addView(MenuFloatingBtn.this, mLayoutParams);
            packageName = mainActivity.getPackageName();
        } catch (Exception e) {
            LogUtils.i(TAG, "添加悬浮窗错误:" + e.getMessage());
            e.printStackTrace();
        }
    }


    private void showOrHideMenu(boolean show, AnimListener animListener) {
        if (show) {
            // The menu width animates between 0 and 112 dp. For example, at density 3 the target
            // is 336 px.
            startAnim(0, dp2Px(mContext, 112), show, animListener);
        } else {
            //退回 动画
            startAnim(dp2Px(mContext, 112), 0, show, animListener);
        }
    }

    /**
     * On expand, the first frame shows the menu, the ball scales from 1 to 0 and the menu fades in
     * while it widens. Collapse does the reverse. On the final frame, `isShow` is set, the
     * listener runs, and the side that was shrunk is set to GONE.
     */
    private void startAnim(int source, int target, final boolean show, final AnimListener animListener) {
        try {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(source, target);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int right = (int) animation.getAnimatedValue();
                    if (show) {
                        if (mMenuLl.getVisibility() != VISIBLE) {
                            mMenuLl.setVisibility(VISIBLE);
                        }
                    } else {
                        if (floatingView.getVisibility() != VISIBLE) {
                            floatingView.setVisibility(VISIBLE);
                        }
                    }

                    ViewGroup.LayoutParams layoutParams = mMenuLl.getLayoutParams();
                    layoutParams.width = right;
                    mMenuLl.setLayoutParams(layoutParams);
                    if (show) {
                        float v = EvaluateAnim.evaluate(animation.getAnimatedFraction(), 1, 0);
                        floatingView.setScaleX(v);
                        floatingView.setScaleY(v);
                        float animatedValue = EvaluateAnim.evaluate(animation.getAnimatedFraction(), 0, 1);
                        mMenuLl.setAlpha(animatedValue);
                    } else {
                        float v = EvaluateAnim.evaluate(animation.getAnimatedFraction(), 0, 1);
                        floatingView.setScaleX(v);
                        floatingView.setScaleY(v);
                        float animatedValue = EvaluateAnim.evaluate(animation.getAnimatedFraction(), 1, 0);
                        mMenuLl.setAlpha(animatedValue);

                    }
                    // `isShow` changes only here, so a tap during the 300 ms animation still sees
                    // the old state.
                    if (animation.getAnimatedFraction() == 1) {
                        isShow = show;
                        if (animListener != null) {
                            animListener.onEnd();
                        }
                        if (show) {
                            floatingView.setVisibility(GONE);
                        } else {
                            mMenuLl.setVisibility(GONE);
                        }
                    }
                }
            });
            valueAnimator.start();

        } catch (Exception e) {
            // If the animator cannot run, visibility jumps straight to the end state for the
            // requested direction.
            LogUtils.i("动画错误:" + e.getMessage());
            e.printStackTrace();
            if (show) {
                mMenuLl.setVisibility(VISIBLE);
                floatingView.setVisibility(GONE);
            } else {
                floatingView.setVisibility(VISIBLE);
                mMenuLl.setVisibility(GONE);
            }
        }
    }

    public void onClear(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        // Calling this when the ball is neither attached nor parented does nothing.
        if (ViewCompat.isAttachedToWindow(MenuFloatingBtn.this) || getParent() != null) {
            //有parent 或attachedToWindow
            windowManager.removeViewImmediate(MenuFloatingBtn.this);
        }
    }


    private int getOrientation() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return Configuration.ORIENTATION_LANDSCAPE;
    }

    public int dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up. For example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Codes passed as the fourth argument of the menu listener's `open` to say which entry was
     * chosen. `ACTION_AUTH` is sent by the "more" entry when the version check fails.
     */
    public static final int ACTION_AUTH = 0;//授权
    public static final int ACTION_FEEDBACK = 1;//意见反馈

    public static final int ACTION_FORUM = 2;//游戏论坛
    public static final int ACTION_MORE = 3;//更多
    public static final int ACTION_EXIST = 4;//退出游戏
    public static final int ACTION_MANAGER = 5;//后台管理
    public static final int ACTION_HIDE = 6;//隐藏悬浮球

    /**
     * Runs on an animation's final frame, after `isShow` is updated and before the shrunk view is
     * set to GONE.
     */
    public interface AnimListener {
        void onEnd();
    }

}
