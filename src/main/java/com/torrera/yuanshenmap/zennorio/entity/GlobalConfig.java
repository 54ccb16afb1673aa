/*
 * Holds one key-mapping setup: a numeric type with its display name, the list of KeyViewConfig
 * entries that make up the controls, and six on/off switches. Every member is a direct getter or
 * setter with no checks.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import java.util.List;

public class GlobalConfig {


    /**
     * list: view list 配置
     */

    private int type;
    /**
     * type and typename are set independently; nothing here keeps the name matching the number.
     */
    private String typename;
    /**
     * Null until set; getList hands back the stored list itself, so changes a caller makes to it
     * change this configuration.
     */
    private List<KeyViewConfig> list;
    /**
     * All six switches below start false on a new instance and are read back exactly as last set.
     */
    private boolean autoSync;
    private boolean openScreenRocker;
    private boolean openTouchMode;
    private boolean openClickedMode;
    private boolean hideMouse;
    private boolean lockMouse;

    public List<KeyViewConfig> getList() {
        return list;
    }

    public void setList(List<KeyViewConfig> list) {
        this.list = list;
    }


    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public boolean isOpenScreenRocker() {
        return openScreenRocker;
    }

    public void setOpenScreenRocker(boolean openScreenRocker) {
        this.openScreenRocker = openScreenRocker;
    }

    public boolean isOpenTouchMode() {
        return openTouchMode;
    }

    public void setOpenTouchMode(boolean openTouchMode) {
        this.openTouchMode = openTouchMode;
    }

    public boolean isOpenClickedMode() {
        return openClickedMode;
    }

    public void setOpenClickedMode(boolean openClickedMode) {
        this.openClickedMode = openClickedMode;
    }

    public boolean isHideMouse() {
        return hideMouse;
    }

    public boolean isLockMouse() {
        return lockMouse;
    }

    public void setHideMouse(boolean hideMouse) {
        this.hideMouse = hideMouse;
    }

    public void setLockMouse(boolean lockMouse) {
        this.lockMouse = lockMouse;
    }

    public String getTypename() {
        return typename;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getType() {
        return type;
    }


}
