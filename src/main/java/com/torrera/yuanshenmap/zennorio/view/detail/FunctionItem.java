/*
 * A plain holder for one side-panel entry: its label, its CloudItemMgr type, two icon resource ids
 * and optional strategy tab tips. Instances are built through create, and tab tips are added
 * afterwards only when getFunctionItem decides they show today.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import com.torrera.yuanshenmap.zennorio.entity.StrategyEntity;

public class FunctionItem {
    private String text;
    private int type;
    private int selected_icon;
    private int unselected_icon;

    private StrategyEntity.TabTips tabTips;

    public void setTabTips(StrategyEntity.TabTips tabTips) {
        this.tabTips = tabTips;
    }

    public StrategyEntity.TabTips getTabTips() {
        return tabTips;
    }

    public int getUnselected_icon() {
        return unselected_icon;
    }

    public int getSelected_icon() {
        return selected_icon;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * The unselected icon comes before the selected one in the parameter list, the reverse of the
     * field order.
     */
    public static FunctionItem create(String text, int type, int unselectedIcon, int selectedIcon) {
        FunctionItem functionItem = new FunctionItem();
        functionItem.text = text;
        functionItem.type = type;
        functionItem.selected_icon = selectedIcon;
        functionItem.unselected_icon = unselectedIcon;
        return functionItem;
    }
}
