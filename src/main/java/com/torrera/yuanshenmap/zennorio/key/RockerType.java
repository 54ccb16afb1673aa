/*
 * Holds two integer codes, WHEEL_LEFT and WHEEL_RIGHT, used as rocker types.
 */
package com.torrera.yuanshenmap.zennorio.key;

/**
 *  摇杆类型
 *
 */
public class RockerType {

    public static final int WHEEL_LEFT = 8199;
    public static final int WHEEL_RIGHT = 8200;
}
