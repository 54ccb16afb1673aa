/*
 * Lazily created shared entry point for the message SDK. The constructor picks the lite proxy or
 * the full MessageImpl once, based on APIFactory.shouldUseLite(), and later calls delegate to that
 * choice. disconnect releases it and clears the shared instance, so the next getInstance builds a
 * fresh manager.
 */
package com.zennorio.paas;

import android.content.Context;

import com.zennorio.lpmessage.impl.MessageImpl;
import com.draletro.core.api.APIFactory;

public class LPMessageManager {

    private static final String TAG = "LPMessageSDK";

    private final Context context;

    private final MessageImpl messageImpl;

    private static volatile LPMessageManager instance;

    public LPMessageManager(Context context) {
        // Keeps the application context instead of the one passed in, so the shared instance does
        // not hold on to the caller's context.
        this.context = context.getApplicationContext();

        if (APIFactory.shouldUseLite()) {
            com.draletro.lite.play.util.d.a(TAG, "MessageImplProxy");
            messageImpl = new MessageImplProxy();
        } else {
            com.draletro.lite.play.util.d.a(TAG, "MessageImpl");
            messageImpl = new MessageImpl();
        }
    }

    public static LPMessageManager getInstance(Context context,
                                               String appKey) {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads. appKey is not used.
        if (instance == null) {
            synchronized (LPMessageManager.class) {
                if (instance == null) {
                    instance = new LPMessageManager(context);
                }
            }

        }

        return instance;
    }

    public static String getSdkVersion() {
        return APIFactory.createILightPlay().getVersion();
    }

    /**
     * @param channel 　消息传递的通道名，两端需一致
     */
    public MessageResult subscribe(String channel, ResultCallback listener) {
        // Subscribing is done by calling messageImpl.sendMessage with the channel name and
        // listener.
        return messageImpl.sendMessage(channel, listener);
    }

    public void setCallback(MessageCallback callback) {
        messageImpl.setMessageListener(callback);
    }



    public void setDebugEnabled(boolean isDebugEnable) {
        LpLogger.debugEnabled = isDebugEnable;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        com.draletro.lite.play.util.d.a(TAG, "lpDisconnect");
        messageImpl.release();
        instance = null;
    }
    public String getSessionId(){
        return null;
    }
    public boolean isConnected() {
        return PacketUtils.isBridgeServiceAvailable(context);
    }

}
