/*
 * Defines integer codes for the kinds of on-screen controls, a set of the codes that count as
 * valid types, and a lookup from a code to its Chinese display label. The static block fills the
 * set once at class load. getValidTypeList hands out copies of that set, and TypeToString maps
 * each listed code to its label, with a fallback for anything else.
 */
package com.torrera.yuanshenmap.zennorio.key;

import java.util.ArrayList;
import java.util.HashSet;

/**
 *  数据类型
 *
 */
public class ViewType {

    public static final int ROCKER = 0; //摇杆
    public static final int SHANK_BTN = 1; //手柄按钮
    public static final int SHANK_4_KEY = 2; //手柄四键
    public static final int BOARD_BTN = 3; //键盘按钮
    public static final int BOARD_4_KEY = 4; //键盘四键
    public static final int MOUSE_SLIDE_BTN = 5; //鼠标拖动类型
    public static final int MOUSE_TOUCH_BTN = 6; //鼠标点击类型
    public static final int HIDE_SWITCH = 7; //隐藏按钮开关
    public static final int TWO_WAY_BTN = 8; //双向按钮
    public static final int CHANG_KEY = 9; //切换按键
    public static final int MOUSE_SLIDE_WHEEL = 10; //鼠标滑轮控制器
    public static final int LEFT_RIGHT_MOUSE_BTN = 11; //鼠标左右键切换按钮
    public static final int SHANK_COMBO = 12; //手柄连招
    public static final int BOARD_COMBO = 13; //键盘连招
    /**
     * A spacing value, not a control type: it is left out of typeList, and TypeToString returns
     * the fallback label for it.
     */
    public static final int ROCKET_SPACE = 100; //摇杆和按钮间距

    /**
     * Holds codes 0 through 13, filled once by the static block; each value appears once.
     */
    private static final HashSet<Integer> typeList = new HashSet<>();

    static {
        typeList.add(ROCKER);
        typeList.add(SHANK_BTN);
        typeList.add(SHANK_4_KEY);
        typeList.add(BOARD_BTN);
        typeList.add(BOARD_4_KEY);
        typeList.add(MOUSE_SLIDE_BTN);
        typeList.add(MOUSE_TOUCH_BTN);
        typeList.add(HIDE_SWITCH);
        typeList.add(TWO_WAY_BTN);
        typeList.add(CHANG_KEY);
        typeList.add(MOUSE_SLIDE_WHEEL);
        typeList.add(LEFT_RIGHT_MOUSE_BTN);
        typeList.add(SHANK_COMBO);
        typeList.add(BOARD_COMBO);
    }

    /**
     * Returns a new ArrayList, so callers may change it without touching typeList; its order
     * follows HashSet iteration, not declaration order.
     */
    public static ArrayList<Integer> getValidTypeList(){
        return new ArrayList<>(typeList);
    }

    public static String TypeToString(int type){
        String string;
        switch (type){
            case ROCKER:
                string = "摇杆";
                break;
            case SHANK_BTN:
                string = "手柄按钮";
                break;
            case SHANK_4_KEY:
                string = "手柄四键";
                break;
            case BOARD_BTN:
                string = "键盘按钮";
                break;
            case BOARD_4_KEY:
                string = "键盘四键";
                break;
            case MOUSE_SLIDE_BTN:
                string = "滑鼠鼠标";
                break;
            case MOUSE_TOUCH_BTN:
                string = "触控鼠标";
                break;
            case HIDE_SWITCH:
                string = "隐藏开关";
                break;
            case TWO_WAY_BTN:
                string = "双向按钮";
                break;
            case CHANG_KEY:
                string = "切换按键";
                break;
            case MOUSE_SLIDE_WHEEL:
                string = "滑鼠滚轮";
                break;
            case LEFT_RIGHT_MOUSE_BTN:
                string = "鼠标左右键";
                break;
            case SHANK_COMBO:
                string = "手柄连招";
                break;
            case BOARD_COMBO:
                string = "键盘连招";
                break;
            // Any unlisted code, including ROCKET_SPACE and negative values, gets the
            // undefined-button label.
            default:
                string = "未定义按钮";
                break;
        }
        return string;
    }

}
