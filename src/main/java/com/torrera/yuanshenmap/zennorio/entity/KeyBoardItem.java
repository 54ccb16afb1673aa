/*
 * Describes one keyboard key entry: a space value, an Android key code, the label to show and
 * whether shift is needed. Items are built only through the create overloads; the two-argument
 * form derives the label from the code through codeToString, while the others take the label as
 * given. codeToString maps two special codes and a set of keys to fixed labels and falls back to
 * Android's key-code names.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import android.view.KeyEvent;

public class KeyBoardItem {

    private int space;
    private int keyCode;
    private String keyString;
    private boolean needShift;

    public int getSpace() {
        return space;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getKeyString() {
        return keyString;
    }

    private KeyBoardItem(int space, int keyCode, String keyString,boolean needShift) {
        this.space = space;
        this.keyCode = keyCode;
        this.keyString = keyString;
        this.needShift = needShift;
    }


    /**
     * Checks -1 and -2 before anything else, since they are not Android key codes: -1 gives an
     * empty label and -2 gives 关闭. The keys listed below get fixed short labels, and any other
     * code falls through to KeyEvent.keyCodeToString.
     */
    public static String codeToString(int keyCode){
        // key translate , simplify
        if (keyCode == -1){ // none
            return "";
        }

        if (keyCode == -2){ // close
            return "关闭";
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) { // 删除
            return "删除";
        }

        if (keyCode == KeyEvent.KEYCODE_SPACE) { // space
            return "空格";
        }

        if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK){
            return "cap";
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //向上 ↑
            return "↑";
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { //向左 ←
            return "←";
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //向下 ↓
            return "↓";
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { //向右 →
            return "→";
        }

        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) { //ctrl
            return "ctrl";
        }

        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) { //shift
            return "shift";
        }

        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) { //alt
            return "alt";
        }

        if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) { // . 小键盘点
            return ".";
        }

        if (keyCode == KeyEvent.KEYCODE_AT) {
            return "@";
        }

        if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET) {
            return "[";
        }

        if (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET) {
            return "]";
        }

        if (keyCode == KeyEvent.KEYCODE_SEMICOLON) {
            return ";";
        }

        if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
            return "'";
        }

        if (keyCode == KeyEvent.KEYCODE_SLASH) {
            return "/";
        }


        // Strips the KEYCODE_ prefix and lowercases the rest, e.g. KEYCODE_A becomes a and
        // KEYCODE_F1 becomes f1; a code with no symbolic name comes back as its decimal digits and
        // is returned unchanged.
        String s = KeyEvent.keyCodeToString(keyCode);
        if (s.contains("KEYCODE_")){
            return s.replace("KEYCODE_","").toLowerCase();
        }



        return s;
    }

    public boolean isShift(){
        return needShift;
    }

    /**
     * The only overload that calls codeToString; needShift is always false here.
     */
    public static KeyBoardItem create(int space, int keyCode){
        return new KeyBoardItem(space,keyCode,codeToString(keyCode),false);
    }

    public static KeyBoardItem create(int space, int keyCode,String keyString){
        return new KeyBoardItem(space,keyCode,keyString,false);
    }

    public static KeyBoardItem create(int space, int keyCode,String keyString,boolean needShift){

        return new KeyBoardItem(space,keyCode,keyString,needShift);
    }


}
