/*
 * Headless activity that turns an incoming intent into a call and answers with a broadcast to the
 * host package. Extras give the method name, a callback id, a string argument and an optional
 * bundle. The method tools_ready is answered locally with the plugin manager's load state, and
 * every other method goes to the plugin API proxy. The activity then removes its own task.
 */
package com.ixvozo.kwgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrera.kwlogic.plugin.PluginManager;

public class KW32ApiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String method = intent.getStringExtra("method");
        String callbackId = intent.getStringExtra("callbackId");
        String arg = intent.getStringExtra("arg");
        Bundle extras = intent.getBundleExtra("extras");

        if (TextUtils.isEmpty(method)) {
            finish();
            return;
        }

        // Any exception while reading the load state is reported as false instead of failing the
        // reply.
        if ("tools_ready".equals(method)){
            if(extras == null){
                extras = new Bundle();
            }
            try {
                boolean loadPlugin = PluginManager.getInstance().isLoadPlugin();
                extras.putBoolean("plugin_load_status", loadPlugin);
            }catch (Exception e){
                extras.putBoolean("plugin_load_status", false);
            }

            sendResult(method, callbackId, extras);
        }else {
            Bundle bundle;
            try {
                bundle = PluginManager.getInstance().getApiProxy().call(method, arg, extras);
            } catch (Exception e) {
                bundle = null;
            }
            // A failed call or a null result still sends a reply, carrying an empty bundle, so the
            // caller waiting on the callback id gets an answer.
            sendResult(method, callbackId, bundle != null ? bundle : new Bundle());
        }

        finishAndRemoveTask();
    }

    private void sendResult(String method, String callbackId, Bundle bundle) {
        Intent resultIntent = new Intent("action.hykb.kw.result");
        resultIntent.putExtra("method", method);
        // callbackId is put after the bundle's extras, so a key of that name inside the bundle
        // cannot replace it. The method value, put first, can be overwritten by the bundle.
        resultIntent.putExtras(bundle);
        resultIntent.putExtra("callbackId", callbackId);
        resultIntent.setPackage(Const.PACKAGE_NAME_HYKB_APP);
        getApplication().sendBroadcast(resultIntent);
    }

}
