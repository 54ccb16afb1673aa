package com.zennorio.paas;

import com.jalsaro.net.websocket.OnSendWsMessageListener;

/**
 * 发送游戏状态回调
 */
public final class GameStateSendListener implements OnSendWsMessageListener {
    /**
     * Holds the consumer whose session must be non-null when a send succeeds.
     */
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
        // getClass() throws NullPointerException when the session is null, which stops the toggle
        // from running.
        owner.session.getClass();
        // Each successful send flips the game between paused and running.
        if (!ZennoRioApi2.Companion.player().isPaused()) {
            ZennoRioApi2.Companion.player().pauseGame();
        } else {
            ZennoRioApi2.Companion.player().resumeGame();
        }
    }

    @Override
    public void onError(String errorMsg) {

    }
}
