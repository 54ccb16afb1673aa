/*
 * Declares the callbacks a listener can receive: lifecycle changes, data channel events, status
 * and text messages, virtual gamepad input, binary payloads and errors. An implementer overrides
 * only the events it cares about.
 */
package com.zennorio.paas;

import java.nio.ByteBuffer;

/**
 * 游戏事件回调，所有方法均有空的默认实现
 */
public interface GameEventListener {
    default void onStart() {
    }

    /**
     * 游戏流正式建立连接
     */
    default void onConnected() {
    }

    /**
     * This overload and the no-argument onOpen are separate defaults, and neither calls the other,
     * so an implementer that handles only one will miss calls made to the other.
     */
    default void onOpen(XfRtcPerfData duration) {
    }

    default void onOpen() {
    }

    default void onIdle() {
    }

    default void onDataChannelConnected(String label) {
    }

    /**
     * Like onOpen, the two onClose overloads are independent, so override whichever one the caller
     * actually invokes.
     */
    default void onClose(XfRtcPerfData duration) {
    }

    default void onClose() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onStop() {
    }

    default void onReady() {
    }

    default void onChannelAck(String label) {
    }

    default void onChannelData(String type) {
    }

    default void onFirstFrameRendered() {
        // 第一帧图像回调
    }

    default void onStatus(String code) {
    }

    default void onInfo(String info) {
    }

    default void onNotice(String message) {
    }

    default void onWarning(String message) {
    }

    default void onDisconnect(String code) {
    }

    default void onError(Exception e) {
    }

    default void onMessage(String message) {
    }

    /**
     * 收到虚拟手柄状态
     */
    default void onVirtualGamepadMsgData(int type, int keycode, int value, int controllerId) {
    }

    /**
     * This overload has a different parameter set from the four-int version above; overriding one
     * does not catch calls to the other.
     */
    default void onVirtualGamepadMsgData(int key, int action, String address) {

    }

    default void onGpsSwitched(boolean on) {
    }

    /**
     * The buffer comes with an int reason code that the interface does not interpret.
     */
    default void onBinaryMessage(ByteBuffer message, int reason) {
    }

    default void onVoiceSwitched(boolean on) {
    }

    default void onGalleryOpen() {
    }

    /**
     * 收到ClientConnectionMsg消息
     */
    default void onClientConnectionMsgData(int messageId, int cmd, String content, String originCmd, int errorCode) {

    }
}
