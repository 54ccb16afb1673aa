/*
 * Builds a playback session for the full variant. It creates a VRTCPlayer from the given
 * PlayConfig and a new FullRtcPresenter, initialises it, and attaches the stream view of the
 * current LightPlayView when the manager has one.
 */
package com.draletro.adapter.xrtc.full;

import com.draletro.adapter.xrtc.base.PlayConfig;
import com.draletro.adapter.xrtc.base.VideoPlayer;
import com.draletro.adapter.xrtc.base.XrtcAdapter;
import com.draletro.adapter.xrtc.base.impl.VRTCPlayer;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.binding.video.LightPlayViewManager;

public class FullAdapter extends XrtcAdapter {

    @Override
    public VideoPlayer<?> createSession(PlayConfig playConfig) {
        FullRtcPresenter rtcPresenter = new FullRtcPresenter();
        VRTCPlayer vrtcPlayer = new VRTCPlayer(playConfig, rtcPresenter);
        vrtcPlayer.init();
        LightPlayView lightPlayView = LightPlayViewManager.getInstance().getPlayView();
        // With no play view registered, the player is returned initialised but with no stream view
        // set.
        if (lightPlayView != null) {
            vrtcPlayer.setStreamView(lightPlayView.getStreamView());
        }
        return vrtcPlayer;
    }
}
