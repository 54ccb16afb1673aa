/*
 * Carries one int position, set from the constructor's type argument and changeable later through
 * setSelectedPosition.
 */
package com.torrera.yuanshenmap.zennorio.event;

public class ChangKeyEvent {

    private int selectedPosition;

    public ChangKeyEvent(int type) {
        this.selectedPosition = type;
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
