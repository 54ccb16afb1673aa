/*
 * Activity that uninstalls the package named in EXTRA_PACKAGE_NAME and then finishes. With no
 * package name it finishes without doing anything. The success log is written whenever uninstall
 * returns without throwing.
 */
package com.ixvozo.kwgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pm.api.AppManagerHelper;

public class UninstallActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra(Const.EXTRA_PACKAGE_NAME);
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        AppManagerHelper.Companion.getINSTANCE().uninstall(packageName);
        LogUtils.d("卸载成功");
        finish();
    }
}
