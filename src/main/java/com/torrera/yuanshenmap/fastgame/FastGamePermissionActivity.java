/*
 * Checks storage permission every time the activity resumes and, when it is missing, shows an
 * explanatory dialog. Tapping the dialog's storage option closes it and asks the system for read
 * and write storage permission; closing it any other way finishes the activity. When permission is
 * present, or is granted in the system prompt, the application's checkPath is called and the
 * activity finishes. A denial shows a toast and also finishes. The dialog is kept in a field so
 * closeDialog can dismiss it from either path.
 */
package com.torrera.yuanshenmap.fastgame;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.yuanshenmap.fastgame.dialog.FastGamePermissionDialog;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.ixvozo.kwgame.LogUtils;

public class FastGamePermissionActivity extends BaseOnePxActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult logs it but does not
     * branch on it.
     */
    public final static int REQUE_CODE = 1001;

    public final static int DOCUMENT_FILE_CODE = 1002;

    private FastGamePermissionDialog dialog;

    /**
     * Both entries are requested together, and the result handler needs every one of them granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String TAG = "FastGamePermissionActivity";


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Called from onResume, so it runs again each time the activity returns to the foreground.
     */
    private void checkNeedPermission() {
        boolean checkPermiss= PermissionHelper.checkStoragePermission(this);
        LogUtils.i(TAG,"检测权限:"+checkPermiss);
        if (!checkPermiss){
            // The dialog is built once and reused, so the game type from the intent is read only
            // on first creation.
            if (dialog==null){
                dialog=new FastGamePermissionDialog(this);
                String gameType = getIntent().getStringExtra("type");
                if (!TextUtils.isEmpty(gameType)){
                    dialog.setGameType(gameType);
                }
            }
            // checkPermiss is always false inside this branch.
            dialog.show(checkPermiss);
            // Listeners are set again on each pass, replacing the ones set on the previous resume.
            dialog.getSdTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The dismiss listener is cleared first so that dismissing here does not
                   // finish the activity before the permission request is made.
                   dialog.getDialog().setOnDismissListener(null);
                   dialog.dismiss();
                    // Only WRITE_EXTERNAL_STORAGE is checked here; if it is already granted the
                    // activity closes without a request and without calling checkPath.
                    int permission = ActivityCompat.checkSelfPermission(FastGamePermissionActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Log.i(TAG,"permission:"+permission);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // We don't have permission so prompt the user

                        ActivityCompat.requestPermissions(
                                FastGamePermissionActivity.this,
                                PERMISSIONS_STORAGE,
                                REQUE_CODE
                        );
                    } else {
                        finish();
                    }
                }
            });
            // Any other way of closing the dialog, such as a cancel, ends the activity.
            dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }else {

            // Permission is already held, so the path check runs at once and no dialog stays open.
            IApplication.instance.checkPath();
            closeDialog();
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNeedPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG,"onRequestPermissionsResult:"+requestCode);
        // Starting from length > 0 makes an empty array count as denied; one denied entry among
        // several also makes the result false.
        boolean isGranted = grantResults.length > 0;
        // An empty grantResults array leaves isGranted false and takes the denied path.
        for (int result : grantResults) {
            isGranted = isGranted && (result == PackageManager.PERMISSION_GRANTED);
        }
        if (isGranted) {

            // Same follow-up as the already-granted branch in checkNeedPermission.
            IApplication.instance.checkPath();

            closeDialog();
            finish();

        } else {

            // Even on denial the activity finishes instead of asking again, leaving the user to
            // grant storage access manually.
            ToastUtils.show("权限拒绝，请手动授权");
            closeDialog();
            finish();
        }
    }

    private void closeDialog() {

        if (dialog!=null){
            dialog.dismiss();
        }
    }


    /**
     * Only logs the result; nothing here acts on DOCUMENT_FILE_CODE or any other request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG,"requestCode:"+requestCode+" resultCode:"+resultCode);

    }
}
