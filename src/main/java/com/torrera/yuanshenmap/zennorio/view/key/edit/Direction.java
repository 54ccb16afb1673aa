package com.torrera.yuanshenmap.zennorio.view.key.edit;

/**
 * The declared order is UP, DOWN, LEFT, RIGHT. The ordinals do not match the 0..3 positions used
 * by the four-key editor.
 */
public   enum  Direction{
    UP,
    DOWN,
    LEFT,
    RIGHT
}
