/*
 * Broadcast receiver that only logs each intent's action and the package name taken from the
 * scheme-specific part of its data URI.
 */
package com.torrera.kwlogic.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrera.kwlogic.utils.ILog;

public class AppInstallReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        ILog.i("AppInstallReceiver"," intent :"+intent.getAction()+" package : "+intent.getData().getSchemeSpecificPart());
    }
}
