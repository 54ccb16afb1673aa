/*
 * Reaches an external app in two ways: a blocking call through a fixed content provider authority,
 * and an asynchronous call that launches an activity in that app and waits for a broadcast reply.
 * The asynchronous path stores each callback in a static map under a random id and sends the id
 * with the intent. The receiver, registered lazily, passes the reply to callbackResult, which
 * removes the entry so each callback fires at most once. If the activity cannot be started, the
 * blocking call is used and its result is delivered at once.
 */
package com.torrera.kwlogic.provider;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.torrera.kwlogic.callback.KW32ApiCallback;
import com.torrera.kwlogic.logic.KWLogicManger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class KW32ApiProviderHelper {




    private static Uri getCallUri(){

        return Uri.parse("content://com.torrera.yuanshenmap.KW32ApiProvider");
    }


    public static Bundle call(String method, String arg, Bundle extras){
        Context context = KWLogicManger.getInstance().getHostApplication();
        if(context==null)return new Bundle();
        return context.getContentResolver().call(getCallUri(),method, arg, extras);
    }

    /**
     * Pending callbacks keyed by callback id; entries leave the map only through callbackResult.
     */
    private static final Map<String, KW32ApiCallback> callbacks = new HashMap<>();

    private static boolean isRegistered = false;

    public static final String ACTION_RESULT_CALLBACK = "action.hykb.kw.result";

    private static final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_RESULT_CALLBACK.equals(intent.getAction())) {
                String method = intent.getStringExtra("method");
                String callbackId = intent.getStringExtra("callbackId");

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The routing keys are stripped so the callback receives only result data.
                    extras.remove("method");
                    extras.remove("callbackId");
                }

                callbackResult(callbackId, extras);
            }
        }
    };


    public static void call(String method, String arg, Bundle extras, KW32ApiCallback kw32ApiCallback){


        Application context = KWLogicManger.getInstance().getHostApplication();
        if(context==null){
            // Without a host application the blocking call also returns an empty Bundle, so that
            // is what the callback receives.
            if (kw32ApiCallback != null) {
                kw32ApiCallback.result(call(method, arg, extras));
            }
            return;
        }

        if (!isRegistered) {
            context.registerReceiver(resultReceiver, new IntentFilter(ACTION_RESULT_CALLBACK));
            isRegistered = true;
        }
        // A null callback gets the id ""; its map entry is null, so a later result for that id
        // invokes nothing.
        String callbackId = kw32ApiCallback == null ? "" : UUID.randomUUID().toString();
        callbacks.put(callbackId, kw32ApiCallback);

        try {
            Intent intent = new Intent("com.torrera.yuanshenmap.kw32api");
            intent.setPackage("com.torrera.yuanshenmap");
            intent.setDataAndType(null, "kbgj/kwapi");
            intent.putExtra("method", method);
            intent.putExtra("callbackId", callbackId);
            intent.putExtra("arg", arg);
            intent.putExtra("extras", extras);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            context.startActivity(intent);
        } catch (Exception e) {

            // When the launch throws, for example because no activity matches, the answer is
            // fetched synchronously and routed through callbackResult with the same id.
            Bundle callresult = call(method,arg,extras);

            callbackResult(callbackId,callresult);
        }
    }

    public static void callbackResult(String callbackId, Bundle bundle) {
        KW32ApiCallback kw32ApiCallback = callbacks.remove(callbackId);
        if (kw32ApiCallback != null) {
            kw32ApiCallback.result(bundle != null ? bundle : new Bundle());
        }
    }

}
