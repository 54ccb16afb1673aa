// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.core.api;

import com.draletro.core.bridge.IGamePadBridgeService;

/** The SDK's entry: one player at a time, and the bridge that the gamepad module reads it through. */
public class APIFactory {
    private static final LightPlayBridge BRIDGE = new LightPlayBridge();

    public static ILightPlay createILightPlay() {
        LightPlay play = new LightPlay();
        BRIDGE.play = play;
        return play;
    }

    public static IGamePadBridgeService getIGamePadBridgeService() {
        return BRIDGE;
    }
}
