/*
 * Offers an app update described by an UpdateInfo and decides what closing the dialog means.
 * needShow compares the server version, with its dots removed, against the installed version code.
 * show stores the info and sets up the text and cancelability only when that check passes. init
 * wires the buttons and a dismiss listener that either reports onClose or finishes the host
 * activity. That listener reads updateInfo, so show must have stored one before the dialog is
 * dismissed.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.entity.UpdateInfo;
import com.torrera.yuanshenmap.utils.AppUtils;

import org.apache.commons.lang3.StringEscapeUtils;

public class UpdateDialog extends BaseDialog {


    @BindView(R.id.update_btn)
    TextView updateTv;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.jump_update_tv)
    TextView jumpUpdateTv;

    private UpdateInfo updateInfo;
    private boolean isFromUpdate = false;

    public UpdateDialog(Activity context) {
        super(context);
    }

    public static boolean needShow(UpdateInfo updateInfo, Context context) {
        int versionCode = AppUtils.getVersionCode(context);
        // The dots are removed and the digits are read as one integer. For example, "1.2.3"
        // becomes 123, so the dialog is needed when the version code is 122 or lower.
        return Integer.parseInt(updateInfo.getNew_version().replace(".", "")) > versionCode;
    }

    public void show(UpdateInfo updateInfo) {
        // Any exception, such as one from a non-numeric version string, is caught and leaves the
        // dialog as it was.
        try {
            this.updateInfo = updateInfo;
            if (!needShow(updateInfo, mActivity)) {
                // 不需要更新
                return;
            }
            jumpUpdateTv.setVisibility(View.GONE);

            String force_update = updateInfo.getForce_update();

            // HTML3 entities are unescaped first, so escaped markup in version_info renders as
            // real tags.
            String version_info = StringEscapeUtils.unescapeHtml3(updateInfo.getVersion_info());
            contentTv.setText(Html.fromHtml(version_info));
            contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            // A value of "1" means a forced update: the dialog cannot be cancelled and the skip
            // link stays hidden. Any other value allows cancelling and shows the skip link.
            if (force_update.equals("1")) {
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(false);
            } else {
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setCancelable(true);
                jumpUpdateTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void init() {
        super.init();
        updateTv.setOnClickListener(view -> {
            dismiss();
            // Marks this close as coming from the update button, so the dismiss listener finishes
            // the activity instead of reporting onClose.
            isFromUpdate = true;
            // Opens a custom-scheme URI that carries the update's game id.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hykb://openTopic?type=gamedetail&gameId=" + updateInfo.getGame_id()));
            mActivity.startActivity(intent);
            mActivity.finish();
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Forced updates and closes through the update button finish the activity. Every
                // other close, including the close icon and the skip link, calls listener.onClose.
                if (!updateInfo.getForce_update().equals("1") && !(isFromUpdate)) {
                    listener.onClose();
                } else {

                    mActivity.finish();

                }
            }
        });


        jumpUpdateTv.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    protected boolean autoPop() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    public interface CloseListener {
        void onClose();
    }

    private CloseListener listener;

    public void setOnCloseListener(CloseListener listener) {
        this.listener = listener;
    }
}
