package com.torrera.yuanshenmap.zennorio.floating;

/**
 * 悬浮定制类型
 */
public enum Floating {
    //云游戏排队队列
    QUEUE,
    //后台提示
    BACKGROUND_TIPS,
    //单机游戏
    KWGAME
}
