package com.torrera.kwplugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrera.kwlogic.plugin.DebugPluginManager;
import com.torrera.pluginbridge.CallKBEvent;
import com.torrera.pluginbridge.PluginConst;
import com.torrera.pluginbridge.PluginToHostApi;

import java.util.ArrayList;

/**
 * Stand-in for the logic plugin's API entry (see KWLogicMangerImpl): answers the companion's methods
 * (PluginConst.METHOD_*) from the host's state through the PluginToHostApi that init was given. The
 * game is the extras' PluginConst.PARAM_PKG, else arg; the answer is under PluginConst.PARAM_RESULT.
 * debug_apk_config answers DebugPluginManager's bundle, the debug plugin's APK when one is installed.
 * An unknown method, or a call before init, answers an empty Bundle.
 */
public class KWApiImpl {

    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        PluginToHostApi host = KWLogicMangerImpl.hostApi;
        if (host == null || method == null) {
            return result;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        String pkg = extras.getString(PluginConst.PARAM_PKG);
        if (TextUtils.isEmpty(pkg)) {
            pkg = arg;
        }
        try {
            switch (method) {
                case PluginConst.METHOD_IS_INSTALL_GAME:
                    result.putBoolean(PluginConst.PARAM_RESULT, host.isInstall(pkg));
                    break;
                case PluginConst.METHOD_INSTALL_GAME:
                    host.install(pkg, extras.getString(PluginConst.PARAM_FILE_PATH), extras);
                    result.putBoolean(PluginConst.PARAM_RESULT, host.isInstall(pkg));
                    break;
                case PluginConst.METHOD_LAUNCH_GAME:
                    host.start(pkg);
                    result.putBoolean(PluginConst.PARAM_RESULT, host.isAppRunning(pkg));
                    break;
                case PluginConst.METHOD_UN_INSTALL_GAME:
                    host.uninstall(pkg);
                    result.putBoolean(PluginConst.PARAM_RESULT, !host.isInstall(pkg));
                    break;
                case PluginConst.METHOD_GET_PACKAGE_INFO:
                    result.putParcelable(PluginConst.PARAM_PACKAGE_INFO, host.getPackageInfo(pkg));
                    break;
                case PluginConst.METHOD_GET_INSTALL_LIST:
                    result.putStringArrayList(PluginConst.PARAM_RESULT, new ArrayList<>(host.getAllGame()));
                    break;
                case PluginConst.GET_DEBUG_APK_CONFIG:
                    return DebugPluginManager.getInstance().getDebugPluginApkPath(KWLogicMangerImpl.application);
                default:
                    return result;
            }
        } catch (Exception e) {
            result.putBoolean(PluginConst.PARAM_RESULT, false);
            result.putString(CallKBEvent.PARAM_MSG, e.getMessage());
        }
        result.putString(PluginConst.PARAM_PKG, pkg);
        return result;
    }
}
