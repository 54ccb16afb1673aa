package com.torrera.zennorio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.zennorio.paas.ZennoRioManager;

import java.util.HashMap;

/**
 * Carries a login that the cloud game dispatches to the host app (游戏快爆): it opens the host's
 * pay-SDK verify screen with the dispatched extras, and hands the extras that screen returns to
 * the game through ZennoRioManager.loginToGame. The game is paused while the host screen is in
 * front, so a result is held until the stream reports connected again.
 */
public class KbLoginProcesser {
    static final int REQUEST_KB_LOGIN = 1950;
    static final String KB_PKG = "com.ixvozo.hykb";
    static final String KB_LOGIN_ACTIVITY = "com.ixvozo.hykb.app.ui.mine.PaySdkVerifyActivity";

    private static final KbLoginProcesser INSTANCE = new KbLoginProcesser();

    private boolean paused = false;
    private HashMap<String, String> pendingLogin = null;

    public static KbLoginProcesser getInstance() {
        return INSTANCE;
    }

    public void startKbLogin(Activity activity, HashMap<String, String> loginInfo) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(KB_PKG, KB_LOGIN_ACTIVITY));
        if (loginInfo != null) {
            for (String key : loginInfo.keySet()) {
                intent.putExtra(key, loginInfo.get(key));
            }
        }
        try {
            activity.startActivityForResult(intent, REQUEST_KB_LOGIN);
        } catch (ActivityNotFoundException e) {
            // Host app missing: the game is told that no login comes.
            ZennoRioManager.INSTANCE.cancelLogin();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_KB_LOGIN) {
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            pendingLogin = null;
            ZennoRioManager.INSTANCE.cancelLogin();
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                result.put(key, String.valueOf(value));
            }
        }
        pendingLogin = result;
        if (!paused) {
            deliver();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onConnected() {
        paused = false;
        deliver();
    }

    private void deliver() {
        if (pendingLogin != null) {
            HashMap<String, String> login = pendingLogin;
            pendingLogin = null;
            ZennoRioManager.INSTANCE.loginToGame(login);
        }
    }
}
