/*
 * Supplies the text that a pop-list row shows and that is compared against the current selection.
 */
package com.torrera.yuanshenmap.zennorio.view.key.popview;

public interface IPopItem {
    String getString();

}
