/*
 * Int codes for mouse buttons, the wheel and joystick sticks, plus two axis codes.
 */
package com.jalsaro.data.event

interface GamePadKeyEvent {
    companion object {
        const val MOUSE_LBUTTON = 0x2002
        const val MOUSE_RBUTTON = 0x2003
        const val MOUSE_MBUTTON = 0x2004
        const val MOUSE_MWHEELUP = 0x2005
        const val MOUSE_MWHEELDOWN = 0x2006
        const val JOY_LEFT_STICK = 0x2007
        const val JOY_RIGHT_STICK = 0x2008

        /**
         * These axis codes are numbered apart from the 0x2002–0x2008 button range above.
         */
        const val AXIS_LT = 104
        const val AXIS_RT = 105
    }
}
