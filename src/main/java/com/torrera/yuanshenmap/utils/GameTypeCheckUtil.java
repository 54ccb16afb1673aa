/*
 * Holds game-type strings and checks an incoming type against them with constant.equals(value), so
 * a null argument returns false instead of throwing. Only the fast, cloud and mini constants have
 * a matching check here. Matching is exact and case-sensitive, so "Fast" or " fast" does not
 * count.
 */
package com.torrera.yuanshenmap.utils;

/**
 * 判断快游戏类型
 */
public class GameTypeCheckUtil {
    /**
     * 普通游戏
     */
    public static final String GAME_TYPE_NORMAL = "";
    /**
     *android 普通游戏
     */
    public static final String GAME_TYPE_ANDROID_NORMAL = "android";
    /**
     * 快游戏
     */
    public static final String KB_GAME_TYPE_FAST = "fast";
    /**
     * 云游戏
     */
    public static final String KB_GAME_TYPE_CLOUD = "cloud";
    /**
     * 微游戏
     */
    public static final String KB_GAME_TYPE_MINI = "mini";







    /**
     * 是否是快游戏
     *
     * @param isFastPlay
     * @return
     */
    public static boolean isFastPlayGame(String isFastPlay) {
        if (KB_GAME_TYPE_FAST.equals(isFastPlay))
            return true;
        return false;
    }

    /**
     * 是否是云游
     *
     * @param isFastPlay
     * @return
     */
    public static boolean isZennoRio(String isFastPlay) {
        // True only for exactly "cloud".
        if (KB_GAME_TYPE_CLOUD.equals(isFastPlay))
            return true;
        return false;
    }

    /**
     * 是否是微游戏
     *
     * @param game_type
     * @return
     */
    public static boolean isMiniGame(String game_type) {
        if (KB_GAME_TYPE_MINI.equals(game_type))
            return true;
        return false;
    }
}
