/*
 * Reuses the SplashActivity launch flow but skips the cookie check and the update request. After
 * permissions pass, realStart gets STRATEGY_FLAG instead of the incoming cookie, and the activity
 * finishes. onCreate in the parent still runs kbCheck before this startFloating, and the
 * permission dialog's dismiss listener calls this tryOpenFloating.
 */
package com.torrera.yuanshenmap.strategy;

import com.hjq.toast.ToastUtils;
import com.torrera.yuanshenmap.splash.SplashActivity;
import com.ixvozo.kwgame.LogUtils;

public class StrategyPermissionAct extends SplashActivity {
    @Override
    protected void tryOpenFloating(String scookie) {
        LogUtils.i("攻略站开始打开");
        if (isFinishing()) {
            ToastUtils.show("启动异常，请重试");
            return;
        }
        realStart(StrategyCons.STRATEGY_FLAG);
        finish();
    }

    @Override
    protected void startFloating(String scookie) {
        if (!checkPermission()) {
            return;
        }
        tryOpenFloating(scookie);
    }

}
