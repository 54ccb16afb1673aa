/*
 * Toggles the game between paused and running each time a websocket message send succeeds.
 */
package com.zennorio.paas;

import com.jalsaro.net.websocket.OnSendWsMessageListener;

/**
 * 发送游戏状态回调
 */
public final class GameStateSendListener implements OnSendWsMessageListener {
    public final SessionMessageConsumer owner;

    /**
     * Instantiates a new Game state send listener.
     *
     * @param owner 当前的监听对象
     */
    public GameStateSendListener(SessionMessageConsumer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // Throws NullPointerException when the owner has no session, so the toggle is skipped in
        // that case.
        owner.session.getClass();
        if (!X4Services.Companion.player().isPaused()) {
            X4Services.Companion.player().pauseGame();
        } else {
            X4Services.Companion.player().resumeGame();
        }
    }

    @Override
    public void onError(String errorMsg) {

    }
}
