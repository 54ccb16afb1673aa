/*
 * Activity that logs the intent it was started with, hands it to
 * MiniGameHelper.changeIntentToMiniProcess, and finishes at once.
 */
package com.torrera.yuanshenmap.minigame;

import android.os.Bundle;

import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.ixvozo.kwgame.minigame.MiniGameHelper;

public class MiniGameRespActivity  extends BaseOnePxActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {

        LogUtils.i("接收到快爆转发的Intent :" + getIntent());
        MiniGameHelper.changeIntentToMiniProcess(getIntent());
        finish();
    }
}
