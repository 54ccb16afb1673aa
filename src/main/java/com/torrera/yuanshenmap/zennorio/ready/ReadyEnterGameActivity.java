/*
 * Handles a game request from the web by reading a status from WebActionHelper.openPlugin on the
 * launching intent and branching on it. For status 1002 it checks the plugin through
 * ZennoRioHelperProxy, then shows a queue-success dialog whose choices either give up the queue or
 * start the game through GameDetailStartHelper. For 1007 it asks whether to switch games and, on
 * confirm, stops the current preparation and forwards a rewritten intent to
 * ZennoRioPrepareActivity. The branches end by finishing this activity, either at once or after
 * the user answers a dialog.
 */
package com.torrera.yuanshenmap.zennorio.ready;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.yuanshenmap.WebActionHelper;
import com.torrera.yuanshenmap.zennorio.detail.GameDetailStartHelper;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueSuccessDialog;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;
import com.torrera.yuanshenmap.zennorio.proxy.ZennoRioHelperProxy;

public class ReadyEnterGameActivity extends BaseOnePxActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        int  status = WebActionHelper.openPlugin(getIntent());
        // Any other status closes this activity.
        if (status == 1002) {
            afterQueueEnterGame();
        } else if (status == 1007) {
            showChangeDialog();
        } else {
            finish();
        }
    }

    /** 游戏切换弹框 */
    private void showChangeDialog() {
        ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(this,
                "温馨提示",
                "切换到"+ IntentHelper.getDataFromIntent(getIntent()).getGame_name()+"需要重新排队\n是否切换游戏？",
                null,
                "取消", "确认");
        // 取消 only closes this activity; the running preparation is left untouched.
        zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zennoRioGeneralDialog.dismiss();
                finish();
            }
        });
        // 确认: the queue of the other game stops and the queue screen queues this one, as its own
        // switch dialog does; action 1 makes an open queue screen swap to this game too
        zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zennoRioGeneralDialog.dismiss();
                ZennoRioHelper.getInstance().stopPrepare();
                // Copying the launching intent keeps its other extras; the ACTION extra is removed
                // and the data cleared, leaving the rewritten CloudEntity in the DATA extra.
                Intent intent = new Intent(getIntent());
                intent.removeExtra(WebActionHelper.ACTION);
                // The entity is read before setData(null) below clears the intent's data.
                CloudEntity cloudEntity = IntentHelper.getDataFromIntent(intent);
                cloudEntity.setAction(1);
                intent.setData(null);
                intent.putExtra(WebActionHelper.DATA, new Gson().toJson(cloudEntity));
                intent.setClass(ReadyEnterGameActivity.this, ZennoRioPrepareActivity.class);
                startActivity(intent);
                finish();
            }
        });
        zennoRioGeneralDialog.show();
    }

    private void afterQueueEnterGame() {
        // A fresh proxy per call means the retry dialog can appear at most once for each time this
        // screen handles status 1002.
        ZennoRioHelperProxy helper = new ZennoRioHelperProxy();
        helper.getStatus(this, new ZennoRioHelper.OnPluginLoadSuccessListener() {
            @Override
            public void onSuccess() {
                // The entity is read once here and reused by the give-up call below.
                CloudEntity cloudEntity = IntentHelper.getDataFromIntent(getIntent());
                ZennoRioQueueSuccessDialog dialog = new ZennoRioQueueSuccessDialog(ReadyEnterGameActivity.this);
                dialog.setCanOutTouch(false);
                dialog.setEnterGameListener(new ZennoRioQueueSuccessDialog.EnterGameListener() {
                    @Override
                    public void onGiveUp(boolean auto) {
                        // In that case giveUpEnterGame is skipped, and the activity just closes.
                        if (GameDetailStartHelper.getGameTaskActivity() != null) { //已存在进行中任务
                            finish();
                            return;
                        }
                        ZennoRioHelper.getInstance().giveUpEnterGame(cloudEntity.game_id, cloudEntity.user_id, cloudEntity.user_token);
                        finish();
                    }

                    @Override
                    public void onEnter() {
                        enterGame();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFail() {
                // This is reached only after the proxy's retry dialog has already been shown and
                // the retry failed again.
                ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog
                        .newInstance(ReadyEnterGameActivity.this,
                                "温馨提示",
                                "云玩组件异常，请联系快爆客服QQ群(100000000)处理",
                                null,
                                null,
                                "我知道了");
                dialog.setCanOutTouch(false);
                // Only the right button gets a listener because the left label is passed as null.
                dialog.getRightTv().setOnClickListener(view -> {
                    dialog.dismiss();
                    if (!isFinishing())
                        finish();
                });
                dialog.show();
            }
        });
    }


    private void enterGame() {
        // The launching intent is passed unchanged, and this screen closes right after starting
        // the game.
        GameDetailStartHelper.start(getIntent(), this);
        finish();
    }
}
