/*
 * Serializable record of a game's package name, size, name and icon plus the runningInTools flag;
 * every field is set once by the constructor.
 */
package com.torrera.pluginbridge;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private String packageName;
    private Long size;
    private String name;
    private String icon;
    private boolean runningInTools;

    public GameInfo(String packageName, Long size, String name, String icon, boolean runningInTools) {
        this.packageName = packageName;
        this.size = size;
        this.name = name;
        this.icon = icon;
        this.runningInTools = runningInTools;
    }
}
