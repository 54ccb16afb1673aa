package com.torrera.yuanshenmap.zennorio.view.globalsetting;

/**
 * A shortcut of the global-setting panel: 1 zoom, 2 keyboard, 3 beginner guide, 4 refresh.
 */
public class GlobalSettingItem {

    private int type;
    private String name;

    public static GlobalSettingItem create(int type, String name) {
        GlobalSettingItem item = new GlobalSettingItem();
        item.type = type;
        item.name = name;
        return item;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
