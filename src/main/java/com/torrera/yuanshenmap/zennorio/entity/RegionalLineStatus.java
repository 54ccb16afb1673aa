/*
 * Five status constants, Leisure, Less, Busy, Full and UNKNOW, in ordinal order.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public enum RegionalLineStatus {
    Leisure, Less, Busy, Full, UNKNOW
}
