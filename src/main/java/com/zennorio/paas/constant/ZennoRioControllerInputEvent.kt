/*
 * Integer codes for gamepad stick, mouse button, wheel and axis input events, kept in one object
 * so every caller compares against the same shared constants.
 */
package com.zennorio.paas.constant

object ZennoRioControllerInputEvent {

    const val GAME_PAD_LEFT_STICK = 0x2007 //手柄左摇杆

    const val GAME_PAD_RIGHT_STICK = 0x2008 //手柄右摇杆

    const val MOUSE_LBUTTON = 0x2002 //鼠标左键

    const val MOUSE_RBUTTON = 0x2003 //鼠标右键

    const val MOUSE_MBUTTON = 0x2004 //鼠标中键

    const val MOUSE_MWHEELUP = 0x2005 //鼠标滚动上

    const val MOUSE_MWHEELDOWN = 0x2006 //鼠标滚动下

    const val MOUSE_AXIS_X = 0x2009 //鼠标X轴事件

    const val MOUSE_AXIS_Y = 0x2010 //鼠标Y轴事件
}
