/*
 * Same shape as BoardComboConfig: no fields of its own, just the self type parameter and the list
 * passed to the base constructor.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.combo;

import java.util.ArrayList;

public class ShankComboConfig extends BaseComboConfig<ShankComboConfig> {
    public ShankComboConfig(ArrayList<ComboItem> comboList) {
        super(comboList);
    }
}
