/*
 * Wraps a Dialog with a transparent background and an animated LVGhost view, which blocks the
 * screen during long work. The constructor builds the dialog and already shows it, and neither
 * back nor an outside touch can cancel it. show() only colors the ghost and starts its animation,
 * and dismiss() closes the dialog.
 */
package com.torrera.gamecp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Window;

import com.torrera.gamecp.view.LVGhost;

public class LoadingDialog {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected Dialog mDialog;
    protected LayoutInflater mInflater;

    public LoadingDialog(Activity activity) {
        initDialog(activity, false);
    }


    public void dismiss() {
        mDialog.dismiss();
    }


    private void initDialog(Activity mActivity, boolean isCancelable) {
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        mDialog = new Dialog(mActivity, R.style.loading_dialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));
        }
        mDialog.setContentView(R.layout.cp_dialog_loading);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void show() {
        // Expects R.layout.cp_dialog_loading to contain an LVGhost with id loading_view; otherwise
        // the cast or the calls fail.
        LVGhost ghost = (LVGhost) mDialog.findViewById(R.id.loading_view);
        ghost.setHandColor(Color.WHITE);
        ghost.setViewColor(Color.parseColor("#FFBB86FC"));
        ghost.startAnim();

    }


}
