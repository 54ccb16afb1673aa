package com.ixvozo.kwgame.utils;

import com.ixvozo.kwgame.manager.KWGameManager;

public class ChannelUtils {

    /**
     * The app's UMENG_CHANNEL meta-data, "" when it has none.
     */
    public static String getChannel() {
        return KWGameManager.getInstance().getChannel();
    }
}
