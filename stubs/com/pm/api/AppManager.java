package com.pm.api;

/**
 * Stand-in for the virtual-app engine's AppManager (outside code, no registry serves it): only the mode
 * that KWGameManager attaches with.
 */
public class AppManager {

    public enum Mode {
        HOST
    }
}
