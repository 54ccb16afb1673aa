/*
 * Marker constants that are embedded in layout row strings and turned into function keys by the
 * switch in Utils.mkEntry. Rows are split char by char, so each marker must stay one char and
 * differ from any printable key in a row. They must also stay compile-time constants to remain
 * valid switch case labels.
 */
package com.controller.keyboard.engine;

/**
 * All character codes are renamed
 */

public class NumberChars {
    public static final String LEFT_ARROW = "\u03C9";
    public static final String RIGHT_ARROW = "\u03C6";
    public static final String EN_ = "\u03C1";
    public static final String CN_ = "\u03C4";
    public static final String NUMBER = "\u2163";
    public static final String OK = "\u2162";
    public static final String BACK = "\u2161";
    public static final String SPACE = "\u2164";
    public static final String SYMBOL = "\u2165";
    public static final String LETTERS = "\u216b";
    public static final String DEL = "\u2160";
    public static final String NEXT_LINE = "\u2168";
    public static final String TRANSPRENT_KEY = "\u2169";
    public static final String CAPITCAL_LETTERS = "\u216a";
    private NumberChars(){
    }

}
