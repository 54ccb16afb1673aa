/*
 * Builds one row of key entities for the keyboard type given at construction and caches it under
 * an "@"-prefixed name, so available can look it up by type later.
 */
package com.controller.keyboard.engine;

import java.util.HashMap;
import java.util.Map;

public class KeyRegistry {
    private final Map<String, RowEntity> mCache = new HashMap<>();

    public KeyRegistry(KeyBoardType type) {
        // Only this constructor's type is cached; NumberChars.LETTERS is a single char, so the
        // stored row holds one FUNC_LETTER key made by Utils.mkEntry.
        mCache.put(mkKey(type), getKeyList(type, NumberChars.LETTERS));
    }

    private RowEntity getKeyList(KeyBoardType type, String range) {
        RowEntity entrys = new RowEntity();
        for (int i = 0, length = range.length(); i < length; i++) {
            entrys.add(Utils.mkEntry(type, String.valueOf(range.charAt(i))));
        }
        return entrys;
    }

    private static String mkKey(KeyBoardType type) {
        return "@" + type.name();
    }

    public RowEntity available(KeyBoardType keyBoardType) {
        RowEntity keys = mCache.get(mkKey(keyBoardType));
        // A type that was never cached gets a fresh empty row instead of null; a cached row is
        // handed back as the stored instance itself.
        return keys != null ? keys : new RowEntity(0);
    }

}
