package com.torrera.zennorio;

/**
 * The user's cloud-game state as the prepare screen reads it. state takes the values of
 * ZennoRioStateInfo.STATE_*: 1 none, 2 queueing, 3 gaming.
 */
public class GameStateInfo {
    public int state;
    public String gameId;
    /** True when the user queues or plays in the VIP (fast) channel. */
    public boolean inVipChannel;

    public GameStateInfo(int state, String gameId, boolean inVipChannel) {
        this.state = state;
        this.gameId = gameId;
        this.inVipChannel = inVipChannel;
    }
}
