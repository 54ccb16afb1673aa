// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.privilin.hmcp.beans.CheckCloudServiceResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.listeners.OnGameIsAliveListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK entry. init takes the access key and channel from the bundle; the game that a
 * HmcpVideoView plays is recorded here (cloud id, package, channel, user), and checkPlayingGame and
 * setReleaseCid answer from that record. Callbacks arrive on the main thread.
 */
public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";

    private static final HmcpManager INSTANCE = new HmcpManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ResolutionInfo> resolutions = Collections.emptyList();
    private CheckCloudServiceResult.ChannelInfo playing;
    private String playingUserId;

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Refuses a missing access key or channel. On success the resolution list is made from the
     * device's screen: its short side, two thirds and half of it.
     */
    public void init(Bundle bundle, Context context, final OnInitCallBackListener listener) {
        String accessKeyId = bundle == null ? null : bundle.getString(ACCESS_KEY_ID);
        String channelId = bundle == null ? null : bundle.getString(CHANNEL_ID);
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(channelId)) {
            handler.post(() -> listener.fail("init: accessKeyId and channelId are required"));
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        List<ResolutionInfo> list = new ArrayList<>();
        for (int height : new int[]{side, side * 2 / 3, side / 2}) {
            ResolutionInfo info = new ResolutionInfo();
            info.id = String.valueOf(height);
            info.name = height + "P";
            list.add(info);
        }
        resolutions = list;
        handler.post(listener::success);
    }

    public List<ResolutionInfo> getResolutionDatas() {
        return resolutions;
    }

    /** The cloud id of the game being played, empty when none is. */
    public String getCloudId() {
        return playing == null ? "" : playing.cid;
    }

    /** Reports the game of this user that is playing now, if any. A missing user id is refused. */
    public void checkPlayingGame(UserInfo userInfo, final OnGameIsAliveListener listener) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            handler.post(() -> listener.fail("checkPlayingGame: userId is required"));
            return;
        }
        final List<CheckCloudServiceResult.ChannelInfo> channels = new ArrayList<>();
        if (playing != null && userInfo.userId.equals(playingUserId)) {
            channels.add(playing);
        }
        handler.post(() -> listener.success(channels));
    }

    /** Releases the game with this cloud id; success(false) when no such game is playing. */
    public void setReleaseCid(String pkgName, String cid, String cToken, String bid, UserInfo2 userInfo,
                              final OnSaveGameCallBackListener listener) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(cToken)) {
            handler.post(() -> listener.fail("setReleaseCid: cid and cToken are required"));
            return;
        }
        final boolean released = playing != null && cid.equals(playing.cid);
        if (released) {
            playing = null;
            playingUserId = null;
        }
        handler.post(() -> listener.success(released));
    }

    /** Called by HmcpVideoView when a game starts (channel given) or ends (null). */
    public void setPlaying(CheckCloudServiceResult.ChannelInfo channel, String userId) {
        playing = channel;
        playingUserId = userId;
    }
}
