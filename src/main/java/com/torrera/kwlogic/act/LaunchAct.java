/*
 * On view setup, logs the plugin logic API and passes this activity to its launchGame; a later
 * intent replaces the stored one so getIntent returns it.
 */
package com.torrera.kwlogic.act;

import android.content.Intent;
import android.os.Bundle;

import com.torrera.kwlogic.plugin.PluginManager;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.kwlogic.utils.ILog;

public  class LaunchAct extends BaseOnePxActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        ILog.i("LaunchAct "+PluginManager.getInstance().getPluginLogicApi());
        PluginManager.getInstance().getPluginLogicApi().launchGame(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
