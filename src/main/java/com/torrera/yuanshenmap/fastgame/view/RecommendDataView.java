/*
 * Displays a full-screen panel of recommended games over an Activity, opened by show with the data
 * entity, the Activity and a package name. show builds a grid adapter and sets the tips text, then
 * attaches the panel as a sub-panel window. Clicking a grid item opens that game through the game
 * manager's menu listener, with a code chosen from the game's type. The tips text opens with code
 * 100, and the go-on button removes the panel through onClear. The handlers set up in init read
 * pkg and activity from fields, so they use whatever the latest show stored.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.torrera.lib.view.BaseCustomViewGroup;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.entity.RecommendDataEntity;
import com.torrera.yuanshenmap.utils.GameTypeCheckUtil;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;

public class RecommendDataView extends BaseCustomViewGroup {

    private WindowManager.LayoutParams mLayoutParams;
    private Activity activity;

    public RecommendDataView(Context context) {
        super(context);
    }

    public RecommendDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_recommend_data;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        mLayoutParams = createWindowParams();
        // The views are looked up directly from the inflated layout. The click handlers below read
        // the pkg and activity fields only at click time.
        gridView = inflate.findViewById(R.id.grid_view);
        recommendExit = inflate.findViewById(R.id.recommend_exit);
        tipsTv = inflate.findViewById(R.id.recommend_tips_tv);
        // Removes the panel from the window of the Activity stored by the last show.
        inflate.findViewById(R.id.recommend_go_on).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear(activity);
            }
        });
        tipsTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RemoteException from getIcon or open is logged, and the click then has no
                // effect.
                try {
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(pkg);
                    // Passes code 100 with an empty id, while grid items pass 101 to 103 with the
                    // game's gid. The icon comes from the stored package, not from a recommended
                    // game.
                    KWGameManager.getInstance().getKwGameMenuListener().open(activity,icon,pkg,100,"");
                } catch (RemoteException e) {
                    LogUtils.i(TAG, "open tips game error:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set by show and read by the tips click handler; it is null until the first show.
     */
    private String pkg;
    GridView gridView;
    TextView tipsTv;

    /**
     * Exposed through getRecommendExit so the caller can attach its own handling; this class sets
     * no listener on it.
     */
    private TextView recommendExit;

    public TextView getRecommendExit(){
        return recommendExit;
    }

    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Full-screen, not focusable and not touch-modal. The panel takes touches inside its
        // bounds while key focus stays with the Activity.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    public void show(RecommendDataEntity entity, Activity activity,String pkg){
        setVisibility(VISIBLE);
        this.pkg=pkg;
        // A new adapter is built on every call and replaces the grid's previous one, so a repeated
        // show never mixes the old list with the new one.
        RecommendAdapter adapter = new RecommendAdapter(getContext(), entity.getData());
        adapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<RecommendDataEntity.GameDataEntity>(){
            @Override
            public void onItemClick(RecommendDataEntity.GameDataEntity data, View view, int position) {
                try {
                    // This handler uses the pkg and activity parameters of this show call, which
                    // shadow the fields, so it keeps them even after a later show stores others.
                    String icon = KWGameManager.getInstance().getGameUserServer().getIcon(pkg);
                    String style=data.getKb_game_type();
                    // A fast-play type opens with 101, a type matched by isZennoRio with 102, and
                    // any other type with 103. For example, a type matching neither check goes to
                    // the last branch with 103 and the game's gid.
                    if(GameTypeCheckUtil.isFastPlayGame(style)){
                        KWGameManager.getInstance().getKwGameMenuListener().open(activity,icon,pkg,101,data.getGid());
                    }else if(GameTypeCheckUtil.isZennoRio(style)){
                        KWGameManager.getInstance().getKwGameMenuListener().open(activity,icon,pkg,102,data.getGid());
                    }else{
                        KWGameManager.getInstance().getKwGameMenuListener().open(activity,icon,pkg,103,data.getGid());
                    }
                    // Reported only when getIcon and open complete without a RemoteException;
                    // after a failure the click is just logged.
                    KWGameManager.getInstance().getGameUserServer().MobclickAgentParam("fastgame_close_recommendgame",data.getGid());
                } catch (RemoteException e) {
                    LogUtils.i(TAG, "open recommend game error:"+e.getMessage());
                    e.printStackTrace();
                }

            }
        });
        gridView.setAdapter(adapter);
        tipsTv.setText(entity.getTips());
        // Stored before addToWindow, so the go-on and tips clicks act on this Activity.
        this.activity=activity;
        addToWindow(activity);
    }

    public void  onClear(Activity activity){
        WindowManager windowManager = activity.getWindowManager();
        // There is no try/catch here, so an exception from the window manager reaches the caller,
        // unlike in addToWindow.
        if (ViewCompat.isAttachedToWindow(this) || getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
        setVisibility(GONE);
    }

    /**
     * Private, so the panel appears only through show, after the grid adapter and tips text are
     * set.
     */
    private void addToWindow(Activity activity) {
        try {
            WindowManager windowManager = activity.getWindowManager();
            // Detaching first lets a second show on an attached panel re-add it, rather than
            // addView rejecting a view that is already added.
            if (ViewCompat.isAttachedToWindow(this) || getParent() != null) {
                windowManager.removeViewImmediate(this);
            }
            // A finishing Activity, or a decor view with no token yet, means no attach. The view
            // stays VISIBLE from show but is not on screen.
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
}
