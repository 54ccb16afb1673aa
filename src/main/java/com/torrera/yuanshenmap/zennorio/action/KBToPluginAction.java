/*
 * Integer action codes: zero for a normal action, one for changing game.
 */
package com.torrera.yuanshenmap.zennorio.action;

public class KBToPluginAction {

    // 普通
    public static final int NORMAL = 0;

    public static final int CHANGE_GAME = 1;
}
