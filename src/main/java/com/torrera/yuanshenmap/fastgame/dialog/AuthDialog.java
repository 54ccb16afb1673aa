/*
 * AuthDialog is a dialog with no behaviour of its own: it only supplies the dialog_auth layout,
 * and its constructors pass the activity and the optional full-height flag to BaseDialog.
 */
package com.torrera.yuanshenmap.fastgame.dialog;

import android.app.Activity;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseDialog;

public class AuthDialog extends BaseDialog {
    public AuthDialog(Activity activity) {
        super(activity);
    }

    public AuthDialog(Activity activity, boolean fullHeight) {
        super(activity, fullHeight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auth;
    }
}
