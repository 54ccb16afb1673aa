/*
 * Holds permission names with a request code; two requests are equal when of the same class with
 * the same code and element-wise equal arrays. grand, deny and denyNoAsk have empty bodies here,
 * leaving any response to subclasses.
 */
package com.draletro.play.api;

import java.util.Arrays;

public abstract class PermissionRequest {

    private final String[] mPermissions;
    private final int mRequestCode;

    public PermissionRequest(String[] permissions, int requestCode) {
        mRequestCode = requestCode;
        mPermissions = permissions;
    }

    public void deny(String... permissions) {

    }

    public void denyNoAsk(String[] permissions) {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        PermissionRequest that = (PermissionRequest) o;

        if (mRequestCode != that.mRequestCode) return false;

        return Arrays.equals(mPermissions, that.mPermissions);
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void grand(String... permissions) {

    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of a one-element array is 31 + code, so code 5 contributes 36 * 31
        // before the permissions' hash is added.
        return Arrays.hashCode(new int[]{mRequestCode}) * 31 + Arrays.hashCode(mPermissions);
    }
}
