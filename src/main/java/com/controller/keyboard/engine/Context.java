/*
 * Carries the keyboard type and the available keys that LayoutManager passes to each provider; the
 * providers shown here read only keyBoardType.
 */
package com.controller.keyboard.engine;

import java.util.List;

/**
 * KeyBoard Context
 */

public class Context {
    public final KeyBoardType keyBoardType;
    public final List<KeyEntity> availableKeys;

    public Context(KeyBoardType keyBoardType, List<KeyEntity> availableKeys) {
        this.keyBoardType = keyBoardType;
        this.availableKeys = availableKeys;
    }
}
