/*
 * A dialog subclass that only passes both constructors through to BaseDialog and returns layout id
 * 0, adding no views or behavior.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.app.Activity;

import com.torrera.yuanshenmap.dialog.BaseDialog;

public class CloudAuthDialog extends BaseDialog {

    public CloudAuthDialog(Activity activity) {
        super(activity);
    }

    public CloudAuthDialog(Activity activity, boolean isFullScreen) {
        super(activity, isFullScreen);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
