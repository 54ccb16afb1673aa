/*
 * Declares what a cloud game player offers. It is started into a FrameLayout with a listener, then
 * stopped, paused, resumed, restarted, reconnected or exited. Its mute, video quality, screen
 * ratio, input, frame rate and archive flags can be read or set. It reports frame rate, decode
 * rate, ping and network quality, and hands out its VideoSink, EglBase and game container. Remote
 * files are reached through queryCGFiles and downloadFile. As an OnGamePlayerListener it can also
 * receive player events, and it can be released.
 */
package com.zennorio.paas;

import android.content.Context;
import android.widget.FrameLayout;

import com.jalsaro.core.EglBase;
import com.jalsaro.core.VideoSink;
import com.jalsaro.listener.OnDcDownloadFileListener;
import com.jalsaro.listener.OnGamePlayerListener;
import com.jalsaro.listener.OnQueryCgFileListener;

/**
 * Contract for one cloud game session's player, which also receives player events and can be
 * released.
 */
public interface PlayerService extends Releasable, OnGamePlayerListener {

    boolean isGameRunning();

    void screencap();

    boolean getAudioMute();

    void setAudioMute(boolean isMute);

    int currentScreenRatio();

    int currentVideoQuality();

    void setVideoQuality(int quality);

    void setInputEnabled(boolean unEnable);

    void restartGame();

    void startPlayer(Context context, FrameLayout rootView, OnGamePlayerListener listener);

    void stopPlayer();

    int currentIMEStatus();

    void setScreenRatio(int screenRatio);

    int getFrameRate();

    int getNetworkQuality();

    int getPingMs();

    void showKeyboard();

    VideoSink getVideoSink();

    EglBase getEglBase();

    boolean isPaused();

    void pauseGame();

    void resumeGame();

    void exitGame();

    void reconnect();

    int getDecodeFps();

    void queryCGFiles(String type, OnQueryCgFileListener listener);

    void downloadFile(String cgPath, float progress, String saveLocalPath, OnDcDownloadFileListener listener);

    void onPermissionResult(String permission, boolean permissionGranted);

    void enableHighFrameRate(boolean b);

    FrameLayout getGameContainer();

    boolean currentArchiveDeletable();

    void setArchiveDeletable(boolean archiveDeletable);
}
