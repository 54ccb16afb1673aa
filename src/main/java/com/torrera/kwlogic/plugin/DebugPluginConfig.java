/*
 * Holds a local debug plugin APK path and its version code; Serializable so a Bundle can carry it.
 */
package com.torrera.kwlogic.plugin;

import java.io.Serializable;

public class DebugPluginConfig implements Serializable {

    private String path;
    private int verCode;

    public DebugPluginConfig(String path,int verCode){
        this.path=path;
        this.verCode=verCode;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getPath() {
        return path;
    }
}
