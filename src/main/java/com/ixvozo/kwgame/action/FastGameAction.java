/*
 * Holds a single action-name string constant, install_fast_game.
 */
package com.ixvozo.kwgame.action;

public class FastGameAction {
    public static final String INSTALL_FAST_GAME = "install_fast_game";
}
