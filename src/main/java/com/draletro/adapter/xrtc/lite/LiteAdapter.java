/*
 * Lite variant of the XRTC adapter: its createSession override builds no player and returns null
 * for any PlayConfig.
 */
package com.draletro.adapter.xrtc.lite;

import com.draletro.adapter.xrtc.base.PlayConfig;
import com.draletro.adapter.xrtc.base.VideoPlayer;
import com.draletro.adapter.xrtc.base.XrtcAdapter;

public class LiteAdapter extends XrtcAdapter {

    @Override
    public VideoPlayer<?> createSession(PlayConfig playConfig) {
        return null;
    }
}
