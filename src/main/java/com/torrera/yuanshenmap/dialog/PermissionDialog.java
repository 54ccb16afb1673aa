/*
 * Shows which of two permissions the user has granted, drawing over other apps and notifications,
 * and gives a button for each setting. A caller passes the current states to show, which can also
 * display the dialog. refresh re-reads both states through PermissionHelper and only redraws,
 * which fits a return from a settings screen, for example through the LifeCallBack that onResume
 * forwards. The type given at construction picks the tips string and the help destination.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.LinkUtil;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

public class PermissionDialog extends BaseDialog {

    private static final String URL = "https://bbs.gamebox.example/thread-1728210.htm";
    private static final String TYPE_TOOLS_ID = "1728210";

    // 云图插件
    private static final String CLOUD_URL = "https://bbs.gamebox.example/thread-2286473.htm";
    private static final String TYPE_CLOUD_ID = "2286473";

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.floating_tv)
    TextView floatingTv;
    @BindView(R.id.notify_tv)
    TextView notifyTv;

    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.permission_tips_tv)
    TextView permissionTipsTv;

    @BindView(R.id.floating_permission_tv)
    TextView floatingPermissionTv;

    private LifeCallBack callBack;

    /**
     * Receives the onResume that this dialog's onResume override forwards.
     */
    public interface LifeCallBack {
        void onResume();
    }

    /**
     * Holds TYPE_CLOUD or TYPE_TOOLS. It defaults to TYPE_CLOUD until the constructor overwrites
     * it.
     */
    private int type = 1;

    public static final int TYPE_CLOUD = 1;
    public static final int TYPE_TOOLS = 2;

    public PermissionDialog(Activity mActivity, int type) {
        super(mActivity);
        this.type = type;
    }

    /**
     * Set to true by the first show call that gets past the guard. Nothing in this class sets it
     * back to false.
     */
    public boolean isShow = false;

    public void refresh() {
        // Passes false for isNeedShow, so only the labels, link and listeners are updated and
        // mDialog.show is not called.
        show(PermissionHelper.requestOverlayPermission(mActivity), PermissionHelper.isNotificationEnabled(mActivity), false);
    }

    public void show(boolean hasOverlay, boolean hasNotification) {
        show(hasOverlay, hasNotification, true);
    }

    /**
     * hasOverlay is the overlay state and hasNotification the notification state. Returns without
     * doing anything if the activity is gone or finishing, or if the views are not bound yet.
     */
    public void show(boolean hasOverlay, boolean hasNotification, boolean isNeedShow) {

        // floatingTv stays null until the views are bound, so this returns early for calls made
        // before binding or after unbind.
        if (mActivity == null || mActivity.isFinishing() || floatingTv == null) {
            return;
        }

        if (isNeedShow) {
            mDialog.show();
        }

        String s = "";
        // Any type other than TYPE_CLOUD gets the tools tips string.
        if (type == TYPE_CLOUD) {
            s = mActivity.getResources().getString(R.string.permission_cloud_tips1);
        } else {
            s = mActivity.getResources().getString(R.string.permission_tools_tips1);
        }

        if (permissionTipsTv != null) {
            permissionTipsTv.setText(s);
        }

        isShow = true;
        // A missing permission gets a green button with white "去开启" text, and a granted one gets a
        // dark "已开启" label. The click listeners below are attached in both cases.
        if (!hasOverlay) {
            floatingTv.setText("去开启");
            floatingTv.setBackground(mActivity.getResources().getDrawable(R.drawable.cir_gree_bg));
            floatingTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            floatingTv.setText("已开启");
            floatingTv.setBackground(mActivity.getResources().getDrawable(R.drawable.cir_dark_bg));
            floatingTv.setTextColor(mActivity.getResources().getColor(R.color.dark));
        }

        if (!hasNotification) {
            notifyTv.setText("去开启");
            notifyTv.setBackground(mActivity.getResources().getDrawable(R.drawable.cir_gree_bg));
            notifyTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            notifyTv.setText("已开启");
            notifyTv.setBackground(mActivity.getResources().getDrawable(R.drawable.cir_dark_bg));
            notifyTv.setTextColor(mActivity.getResources().getColor(R.color.dark));
        }

        // The help link is rebuilt from tipsTv's current text on every show call. Its listener
        // opens the forum thread in a browser when the package is not installed, and otherwise
        // opens that app with the thread id.
        Link link = LinkUtil.getDefaultLink("查看解决方法>>", "#23c268", new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                boolean checkInstalled = AppUtils.checkInstalled(mActivity, "com.ixvozo.hykb");

                dismiss();
                if (!checkInstalled){
                    // 没安装好游快爆，使用浏览器打开
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Only TYPE_TOOLS gets URL; every other type gets CLOUD_URL.
                    Uri content_url = type == TYPE_TOOLS ? Uri.parse(URL) : Uri.parse(CLOUD_URL);
                    intent.setData(content_url);
                    try {
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                         ToastUtils.show("打开系统浏览器错误");
                    }
                    return;
                }
                // 已安装好游快爆
                if (type == TYPE_TOOLS) {
                    // 工具箱
                    AppUtils.openFromWithID(mActivity,TYPE_TOOLS_ID);
                }else {
                    // 云图插件
                    AppUtils.openFromWithID(mActivity,TYPE_CLOUD_ID);
                }
            }
        });

        CharSequence charSequence = LinkBuilder.from(mActivity, tipsTv.getText().toString())
                .addLink(link)
                .build();

        // Without a LinkMovementMethod the link span is drawn, but taps on it never reach the
        // link's listener.
        tipsTv.setMovementMethod(new LinkMovementMethod());

        tipsTv.setText(charSequence);

        floatingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the overlay-permission settings screen for this package. Request code
                    // 4444 comes back through the activity's onActivityResult.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivityForResult(intent, 4444);
                } catch (Exception e) {
                    // If starting the settings screen throws, the fallback text view is shown
                    // instead.
                    floatingPermissionTv.setVisibility(View.VISIBLE);
                }
            }
        });
        notifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openNotificationSetting(mActivity);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.permission_dialog;
    }

    @Override
    public void onResume() {
        // The base handling runs first; the callback is called only when one has been set.
        super.onResume();
        if (callBack != null) {
            callBack.onResume();
        }
    }

    public void setLifeCallBack(LifeCallBack callBack) {
        this.callBack = callBack;
    }
}
