// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

/** Receives the player state: HmcpPlayerStatusCallback gets a JSON object with a "status" code. */
public interface HmcpPlayerListener {
    void HmcpPlayerStatusCallback(String message);

    void onError(ErrorType type, String error);

    void onPlayerError(String type, String message);

    void onExitQueue();

    void onMessage(String message);

    void onMiscResponse(String msg);

    void onAccProxyConnectStateChange(int state);

    void onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status);

    void onPlayStatus(int eventType, long fps, String bitrate);

    void onSceneChanged(String scene);

    void onInputDevice(int hasDeviceId, int code);

    void onInputMessage(String message);

    void onInterceptIntent(String uri);

    void onNetworkChanged(NetWorkState state);

    void onSwitchConnectionCallback(int fromType, int toType);

    void onSuccess();

    void onPermissionNotGranted(String permission);

    void onCloudDeviceStatus(String deviceStatus);
}
