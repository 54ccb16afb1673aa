/*
 * Plain Serializable record for one gamepad entry, which keeps its key configuration and extension
 * data as raw strings rather than as parsed objects.
 */
package com.alibaba.cloudgame.service.model.gamepad;

import java.io.Serializable;

public class CGGamepad implements Serializable {

    public int id;

    public String desc;

    public String name;

    // 按键配置
    public String config;

    // 扩展字段
    public String expand;

    // -1:表示未加载/自定义
    public int type;

    // normal-"普通操控", pin-"钉住操控", left_joy-"摇杆模式", right_joy-"方向盘操控"
    public String status;
}
