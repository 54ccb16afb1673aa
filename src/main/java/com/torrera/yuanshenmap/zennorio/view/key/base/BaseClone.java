/*
 * Gives subclasses a clone() that returns Object.clone()'s shallow field-by-field copy of this
 * object, cast to the type parameter T.
 */
package com.torrera.yuanshenmap.zennorio.view.key.base;

public abstract class BaseClone<T> implements Cloneable {

    private T value;

    @Override
    public T clone() throws CloneNotSupportedException {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return (T) super.clone();
    }
}
