/*
 * Adds nothing to BaseComboConfig. It only binds the type parameter to this class and passes the
 * list up.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.combo;

import java.util.ArrayList;

public class BoardComboConfig extends BaseComboConfig<BoardComboConfig> {
    public BoardComboConfig(ArrayList<ComboItem> comboList) {
        super(comboList);
    }
}
