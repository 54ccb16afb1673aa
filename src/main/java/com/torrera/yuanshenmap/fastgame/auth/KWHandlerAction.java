/*
 * Holds four distinct int action codes, 100 through 103, for fast-start home and for opening a
 * game fast, normally or in the cloud.
 */
package com.torrera.yuanshenmap.fastgame.auth;

/**
 * 定义操作处理动作
 */
public class KWHandlerAction {

    /**
     * 快速开始
     */
    public static final int FAST_PLAY_HOME = 100;

    /**
     * 打开云游戏
     */
    public static final int OPEN_GAME_CLOUD = 102;

    public static final int OPEN_GAME_FAST = 101;

    public static final int OPEN_GAME_NORMAL = 103;


}
