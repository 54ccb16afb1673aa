/*
 * Data for one on-screen key: id, key data, configured and real layout, child keys and a hidden
 * flag. clone() is shallow, so nested objects stay shared; deepClone in VirtualEntityManager gives
 * a fully separate copy.
 */
package com.controller.input.virtualController.entity;

import java.util.List;

public class VirtualViewEntity implements Cloneable {

    public int id;
    public VirtualKeyDataEntity keyData;
    public VirtualLayoutEntity keyLayout;
    public RealLayoutEntity keyRealLayout;
    public List<CombineKeyEntity> childKeyData;
    public boolean isHide;



    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    @Override
    public String toString() {
        return "VirtualViewEntity{" +
                "id=" + id +
                ", keyLayout=" + keyLayout +
                ", keyData=" + keyData +
                ", childKeyData=" + childKeyData +
                ", keyRealLayout=" + keyRealLayout +
                '}';
    }
}
