// Stand-in for the AM cloud-phone SDK core (engine type 2), which no registry serves: called members only; it plays no stream.
package com.nortetec.play;

public interface PlayEventListener {
    void onVideoSizeChanged(PlayVideoView view, int videoWidth, int videoHeight);

    void onFrameRendered(PlayVideoView view, int renderedCount);

    void onRenderedFirstFrame(PlayVideoView view, int videoWidth, int videoHeight);

    void onScreenRotation(int videoRotation);

    void onConnected();

    void onDisconnected(int reason);

    void onReconnecting(int after);

    void onTransparentMsg(int type, int subType, int errorCode, String msg, String params);

    void onPlayInfo(String info);

    void onControlVideo(int controlType, int isPlay);

    void onSensorInput(int sensorType, int sensorLevel);

    void onVideoSizeUpdated(int videoWidth, int videoHeight);

    void onConnectError(int type, long errorCode);
}
