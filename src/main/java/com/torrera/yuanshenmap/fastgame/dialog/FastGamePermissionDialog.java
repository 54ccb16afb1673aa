/*
 * FastGamePermissionDialog shows the state of the storage permission, a tip text chosen by game
 * type, a clickable "solution" link that closes the dialog, and a button that opens notification
 * settings. Set the game type with setGameType before show(), because show() reads it when picking
 * the tip text. show() styles sdTv from its boolean argument, shows the dialog, then turns the
 * layout's tips text into a linked span.
 */
package com.torrera.yuanshenmap.fastgame.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseDialog;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.LinkUtil;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

public class FastGamePermissionDialog extends BaseDialog {
    private boolean isShow = false;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_floating)
    TextView tvFloating;
    @BindView(R.id.sd_tv)
    TextView sdTv;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.notify_tv)
    TextView notifyTv;
    @BindView(R.id.permission_tips_tv)
    TextView permissionTipsTv;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    /**
     * Null or empty selects the first permission tip text. Any non-empty value selects the second.
     */
    private String gameType;

    public FastGamePermissionDialog(Activity activity) {
        super(activity);
    }

    public FastGamePermissionDialog(Activity activity, boolean fullHeight) {
        super(activity, fullHeight);
    }

    @OnClick(R.id.sd_tv)
    public void onSdTvClicked() {
    }

    @OnClick(R.id.notify_tv)
    public void onNotifyTvClicked() {
    }

    /**
     * When hasStoragePermission is true, sdTv shows the enabled label in the dark style. When
     * false, it shows the prompt label in the green style.
     */
    public void show(boolean hasStoragePermission) {
        isShow = true;

        if(!hasStoragePermission){
            sdTv.setText("去开启");
            sdTv.setBackground(mActivity.getResources().getDrawable(R.drawable.cir_gree_bg));
            sdTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        }else {
            sdTv.setText("已开启");
            sdTv.setBackground(mActivity.getResources().getDrawable(R.drawable.cir_dark_bg));
            sdTv.setTextColor(mActivity.getResources().getColor(R.color.dark));
        }

        // TextUtils.isEmpty covers both null and "", so an unset game type falls into this branch.
        if (TextUtils.isEmpty(gameType)) {
            permissionTipsTv.setText("快爆工具服务需要获取储存权限，以保障好游快爆中的快玩游戏能正常加载启动");
        } else {
            permissionTipsTv.setText("快爆工具服务需要获取储存权限，以保障好游快爆中的小游戏能正常加载启动");
        }

        // The dialog is shown before the link is built. The link is matched against tipsTv's
        // current text, which comes from the layout.
        mDialog.show();
        Link link = LinkUtil.getDefaultLink("查看解决方法>>", "#23c268", new Link.OnClickListener() {
            @Override
            public void onClick(String text) {
                dismiss();
            }
        });

        CharSequence sequence = LinkBuilder.from(mActivity, tipsTv.getText().toString())
                .addLink(link)
                .build();
        // Without LinkMovementMethod the TextView does not deliver touches to the clickable span,
        // and the link's dismiss would never run.
        tipsTv.setMovementMethod(new LinkMovementMethod());
        tipsTv.setText(sequence);

        // A View holds a single click listener, so this replaces the debouncing listener set by
        // the binding. After show(), onNotifyTvClicked no longer runs for notifyTv.
        notifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openNotificationSetting(mActivity);
            }
        });

    }

    /**
     * Exposes sdTv so a caller can restyle it or attach its own handling after show().
     */
    public TextView getSdTv() {
        return sdTv;
    }

    public void setGameType(String gameType){
        this.gameType = gameType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fast_game_permission;
    }
}
