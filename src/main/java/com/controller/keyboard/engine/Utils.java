/*
 * Static helpers that turn row strings into key entities, plus null-tolerant equality, hashing and
 * row joining. mkEntitiesOf feeds each char to mkEntry, which maps NumberChars markers to function
 * key types with fixed labels and treats every other char as a general key.
 */
package com.controller.keyboard.engine;

import java.util.Arrays;

@SuppressWarnings("all")
public class Utils {

    private Utils() {
    }

    /**
     * True when both references are the same, including both null; a null a with a non-null b
     * gives false without calling equals.
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Hashes the varargs array by content through Arrays.hashCode, so equal arguments in the same
     * order give equal hashes.
     */
    public static int hash(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Each char becomes exactly one key, so a row's key count equals the string length; for
     * example, "789." + DEL gives five keys.
     */
    public static RowEntity mkEntitiesOf(KeyBoardType type, String range) {
        RowEntity entrys = new RowEntity();
        for (int i = 0, length = range.length(); i < length; i++) {
            entrys.add(mkEntry(type, String.valueOf(range.charAt(i))));
        }
        return entrys;
    }

    /**
     * Expects a one-char string from mkEntitiesOf; a longer string matches no marker and becomes a
     * GENERAL key whose text is the whole string.
     */
    public static KeyEntity mkEntry(KeyBoardType keyBoardType, String s) {
        KeyType keyType;
        // Stays empty for the two arrow markers, since their cases set no text.
        String text = "";
        switch (s) {
            case NumberChars.LETTERS:
                keyType = KeyType.FUNC_LETTER;
                text = "小写";
                break;
            case NumberChars.CAPITCAL_LETTERS:
                keyType = KeyType.FUNC_CAPITAL;
                text = "大写";
                break;
            case NumberChars.NUMBER:
                keyType = KeyType.FUNC_NUMBER;
                text = "123";
                break;
            // EN_ and CN_ share one label but get different key types, so the key type, not the
            // text, tells them apart.
            case NumberChars.EN_:
                keyType = KeyType.FUNC_EN;
                text = "中/英";
                break;
            case NumberChars.CN_:
                keyType = KeyType.FUNC_CN;
                text = "中/英";
                break;
            case NumberChars.DEL:
                keyType = KeyType.FUNC_DELETE;
                text = "删除";
                break;
            case NumberChars.BACK:
                keyType = KeyType.FUNC_BACK;
                text = "返回";
                break;
            case NumberChars.SPACE:
                keyType = KeyType.FUNC_SPACE;
                text = "空格";
                break;
            case NumberChars.OK:
                keyType = KeyType.FUNC_OK;
                text = "确定";
                break;
            case NumberChars.SYMBOL:
                keyType = KeyType.FUNC_SYMBOL;
                text = "符号";
                break;
            case NumberChars.NEXT_LINE:
                keyType = KeyType.FUNC_NEXT_LINE;
                text = "换行";
                break;
            case NumberChars.LEFT_ARROW:
                keyType = KeyType.FUNC_LEFT_ARROW;
                break;
            case NumberChars.RIGHT_ARROW:
                keyType = KeyType.FUNC_RIGHT_ARROW;
                break;
            // The placeholder keys get a single-space label rather than an empty one.
            case NumberChars.TRANSPRENT_KEY:
                keyType = KeyType.FUNC_NULL_KEY;
                text = " ";
                break;
            default:
                // For example, "q" gives a GENERAL key with text "q".
                keyType = KeyType.GENERAL;
                text = s;
                break;
        }
        return new KeyEntity(text, keyType, keyBoardType, true);
    }

    /**
     * Joins rows in argument order into one new row; calling it with no rows gives an empty row.
     */
    public static RowEntity append(RowEntity... entitys) {
        RowEntity all = new RowEntity();
        for (RowEntity entry : entitys) {
            all.addAll(entry);
        }
        return all;
    }
}
