/*
 * Holds a list of version elements; the top-level version code is taken from the first element.
 */
package com.ixvozo.kwgame.entity;

import java.util.List;

public class MiniGameVer {
    private List<Elements> elements;

    public int getVersionCode() {
        // An empty list makes get(0) throw IndexOutOfBoundsException, and a null list throws
        // NullPointerException.
        return elements.get(0).versionCode;
    }

    public static class Elements {
        private int versionCode;
        private String versionName;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
