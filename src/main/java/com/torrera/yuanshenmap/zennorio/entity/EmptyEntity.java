/*
 * Holds no data; its explicit constructor takes no arguments and does nothing.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class EmptyEntity {
    public EmptyEntity() {
    }
}
