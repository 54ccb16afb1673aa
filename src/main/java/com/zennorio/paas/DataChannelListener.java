/*
 * Callback contract for data-channel traffic: binary messages are delivered with their label, a
 * channel object is handed over, and destroy releases the listener. A nested helper forwards touch
 * input to a GameInputHandler.
 */
package com.zennorio.paas;

import android.view.MotionEvent;

import com.jalsaro.core.DataChannel;

import java.nio.ByteBuffer;

/**
 * DataChannel回调
 */
public interface DataChannelListener extends Releasable {
    /**
     * 接受二进制阵的监听
     *
     * @param label   标识
     * @param message 报文
     */
    Boolean onBinaryMessage(String label, ByteBuffer message);

    /**
     * DataChannel的回调
     *
     * @param label   标记
     * @param channel DataChannel的封装
     */
    void onDataChannel(String label, DataChannel channel);

    /**
     * 触屏输入的默认实现
     */
    final class TouchDefaults {
        //触屏输入
        public static void sendTouch(
                GameInputHandler gameInputHandler,
                int mode,
                int pointerId,
                float x,
                float y,
                MotionEvent event,
                int buttonState,
                Object _pressure) {
            // Only the mode, pointer id and x, y coordinates reach the handler, with null as the
            // last argument.
            gameInputHandler.sendTouchEvent(mode, pointerId, x, y, null);
        }
    }

    @Override
    void destroy();
}
