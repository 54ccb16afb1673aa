/*
 * Hosts a cancelable prompt telling the user to update a companion app. Its button opens an update
 * page and finishes the activity, and any dismissal also finishes it. Relaunching the same
 * instance shows the prompt again, replacing the old one.
 */
package com.torrera.yuanshenmap.fastgame.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrera.lib.utils.AppUtils;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.ixvozo.kwgame.LogUtils;

public class ShowDialogActivity extends BaseOnePxActivity {

    private ZennoRioGeneralDialog zennoRioGeneralDialog;

    public static final String TYPE="type";

    public static final String UPDATE_KB_URL="https://update.example/m/?comm_id=21&imm=0";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context. The type extra
     * is written here, but getData does not read it.
     */
    public static void show(Context context, int type){
        Intent intent = new Intent(context, ShowDialogActivity.class);
        intent.putExtra(TYPE,type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("onCreate call");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume ");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getData(getIntent());
    }

    /**
     * Every intent, whether from creation or onNewIntent, leads to the same prompt.
     */
    private void getData(Intent intent) {
        showGuideInstallUpdateKB();
    }




    private void showGuideInstallUpdateKB() {
        // The old dismiss listener is removed first so replacing the dialog does not finish the
        // activity.
        if (zennoRioGeneralDialog!=null){
            zennoRioGeneralDialog.getDialog().setOnDismissListener(null);
            zennoRioGeneralDialog.dismiss();
        }
        LogUtils.i("showGuideInstallUpdateKB");
        zennoRioGeneralDialog=ZennoRioGeneralDialog.newInstance(this,"温馨提示","该快玩游戏需要升级至" +
                "最新版快爆游玩，请前往更新升级，即可正常游玩。",null,null,"立即更新");
        zennoRioGeneralDialog.show();
        // Both settings let back presses and outside taps close the prompt, which triggers the
        // dismiss listener below.
        zennoRioGeneralDialog.getDialog().setCanceledOnTouchOutside(true);
        zennoRioGeneralDialog.getDialog().setCancelable(true);
        zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismissal here already triggers finish through the dismiss listener, so
                // finish runs twice on this path.
                zennoRioGeneralDialog.dismiss();
                AppUtils.openKBWeb(ShowDialogActivity.this,UPDATE_KB_URL,"快爆更新");
                finish();
            }
        });
        zennoRioGeneralDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses getData so an intent reaching a running instance replaces the prompt instead of
        // stacking a second one.
        getData(intent);
    }
}
