package com.torrera.kwplugin;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import com.ixvozo.kwgame.Const;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.ixvozo.virtualapp.IGameUserManager;
import com.torrera.pluginbridge.PluginToHostApi;

/**
 * Stand-in for the logic plugin's entry class (the plugin is a separately built program that
 * PluginManager loads; its classes are compiled into the app here). init keeps what the host hands
 * it, which the plugin's other classes work through; launchGame starts the game that the activity's
 * intent names, getAuth answers from the game user that the host holds.
 */
public class KWLogicMangerImpl {

    static Application application;
    static PluginToHostApi hostApi;

    public void init(Application app, Resources resources, PluginToHostApi api, boolean isDebug) {
        application = app;
        hostApi = api;
    }

    /**
     * A refused start is reported to the companion as a failed start, as LaunchActivity does.
     */
    public void launchGame(Activity activity) {
        String pkg = activity.getIntent().getStringExtra(Const.EXTRA_PACKAGE_NAME);
        try {
            hostApi.start(pkg);
        } catch (Exception e) {
            NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_START_FAIL, pkg, String.valueOf(e.getMessage()));
        }
        activity.finish();
    }

    /**
     * The user the companion handed over, under the launch intent's extra names; empty when the
     * game-user service can't be reached.
     */
    public Bundle getAuth() {
        Bundle auth = new Bundle();
        try {
            IGameUserManager user = KWGameManager.getInstance().getGameUserServer();
            auth.putString(Const.EXTRA_PACKAGE_NAME, user.getPkg());
            auth.putString(Const.EXTRA_UID, user.getUid());
            auth.putString(Const.EXTRA_TOKEN, user.getUserToken());
            auth.putString(Const.EXTRA_TYPE, user.getUserType());
            auth.putString(Const.EXTRA_DEVICE, user.getDevice());
            auth.putString(Const.EXTRA_NICK, user.getNick());
            auth.putInt(Const.EXTRA_KW_CRE, user.getKWCre());
            auth.putBoolean(Const.EXTRA_AUTH, user.getNameAuth());
            auth.putString(Const.EXTRA_LEVEL, user.getLevel());
            auth.putLong(Const.EXTRA_AUTH_TIME_left, user.getAuthTimeLeft());
            auth.putString(Const.EXTRA_GAME_AUTH, user.getGameToken());
            auth.putString(Const.EXTRA_MINIGAME_ID, user.getMiniGameId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return auth;
    }
}
