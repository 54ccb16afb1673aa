/*
 * Wraps a plugin-load listener so that the first load failure shows a retry dialog instead of
 * reaching the caller. getStatus stores the activity and the real listener, then asks the
 * ZennoRioHelper singleton for status with this proxy as the callback. Success is passed straight
 * through, while failure either shows the dialog or is forwarded.
 */
package com.torrera.yuanshenmap.zennorio.proxy;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;

// 插件启动失败代理，失败时先弹一次重试提示
public class ZennoRioHelperProxy implements ZennoRioHelper.OnPluginLoadSuccessListener {
    /**
     * With a limit of 1, each proxy shows the dialog at most once, and the next onFail goes to the
     * real listener.
     */
    private final int MAX_DIALOG_RETRY_COUNT = 1;
    private AppCompatActivity act = null;
    private int warmDialogShowCount = 0;
    private ZennoRioHelper.OnPluginLoadSuccessListener realListener = null;
    @Override
    public void onSuccess() {
        if (realListener != null)
            realListener.onSuccess();
    }

    @Override
    public void onFail() {
        if (warmDialogShowCount < MAX_DIALOG_RETRY_COUNT) {
            warmDialogShowCount++;
            ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog
                    .newInstance(act,
                            "温馨提示",
                            "云玩组件初始化异常，无法启动游戏，\n请确认网络正常后，点击【重试】按钮",
                            null,
                            "取消",
                            "重试");
            dialog.setCanOutTouch(false);
            // 取消 closes the owning activity without calling the real listener's onFail.
            dialog.getLeftTv().setOnClickListener(view -> {
                dialog.dismiss();
                if (act != null && !act.isFinishing())
                    act.finish();
            });
            dialog.getRightTv().setOnClickListener(view -> {
                dialog.dismiss();
                // Passes this same proxy again, so act, realListener and the raised count are
                // kept; a second failure therefore skips the dialog and forwards.
                ZennoRioHelper.getInstance().getStatus(this);
            });
            dialog.show();
        } else {
            if (realListener != null) {
                realListener.onFail();
            }
        }
    }

    public void getStatus(AppCompatActivity act, ZennoRioHelper.OnPluginLoadSuccessListener realListener) {
        this.act = act;
        this.realListener = realListener;
        ZennoRioHelper.getInstance().getStatus(this);
    }

}
