/*
 * How the game video stream is oriented: fixed landscape, fixed portrait, or rotated with the
 * activity.
 */
package com.draletro.play.api;

public enum PlayStreamFitType {
    //游戏视频流固定横向
    Fix_LandScape,
    //游戏视频流固定纵向
    Fix_Portrait,
    //根据当前Activity方向旋转视频角度
    Rotate_activity
}
