/*
 * Receives either the user's game state or an error code and message.
 */
package com.torrera.zennorio;

/**
 * Result of ZennoRioHelper.getUserStatus.
 */
public interface OnGameInfoListener {
    void onState(GameStateInfo gameStateInfo);

    void onError(String code, String msg);
}
