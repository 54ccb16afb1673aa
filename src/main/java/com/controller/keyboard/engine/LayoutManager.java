/*
 * Builds six fixed keyboard layouts once, at construction, and answers layout requests for a given
 * Context. Each layout is given as row strings, top to bottom; Utils.mkEntitiesOf turns every char
 * into one key, with NumberChars markers becoming function keys. Layouts are stored in
 * mNamedLayouts by name. getLayout asks the providers in list order, takes the first non-null
 * layout and returns it through newCopy. Because the providers are inner classes, they read this
 * manager's map, which must therefore be filled before any of them is asked.
 */
package com.controller.keyboard.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutManager {
    // Letters in English
    private static final String NAME_LETTER_EN_IO = "layout.letterEN.io";
    // Letters in English with Capitalized.
    private static final String NAME_CAPITAL_EN_IO = "layout.capitalEN.io";
    // Letters in Chinese
    private static final String NAME_LETTER_CN_IO = "layout.letterCN.io";
    // Letters in Chinese with Capitalized.
    private static final String NAME_CAPITAL_CN_IO = "layout.capitalCN.io";
    // Symbol
    private static final String NAME_SYMBOL_IO = "layout.symbol.io";
    // Number
    private static final String NAME_NUMBER_IO = "layout.with.io";

    /**
     * Layout name to its stored rows; filled only in the constructor and never replaced, so every
     * getLayout call starts from the same template.
     */
    private final Map<String, LayoutEntry> mNamedLayouts = new HashMap<>();

    /**
     * Tried in insertion order by getLayout; each entry declines with null unless the context type
     * is its own.
     */
    private final List<LayoutProvider> mProviders = new ArrayList<>(7);

    /**
     * In the number layout, each row string gives one key per char: "123+-_" yields six GENERAL
     * keys, and the last row BACK + "0" + SPACE + SYMBOL + OK yields five keys, four of them
     * function keys.
     */
    public LayoutManager() {
        // Number
        mNamedLayouts.put(NAME_NUMBER_IO, createRows(KeyBoardType.KEY_BOARD_NUMBER,
                "123+-_", "456@!*", "789." + NumberChars.DEL, NumberChars.BACK + "0" + NumberChars.SPACE + NumberChars.SYMBOL + NumberChars.OK));

        // Symbol
        mNamedLayouts.put(NAME_SYMBOL_IO, createRows(KeyBoardType.EY_BOARD_SYMBOL,
                ".@`~!$%^&" , "*()-_=+{}", "[];\\|:\'" + NumberChars.DEL, "\"#,<>/?" + NumberChars.BACK));

        // Letters in English with uppercase letters
        mNamedLayouts.put(NAME_CAPITAL_EN_IO, createRows(KeyBoardType.EY_BOARD_CAP_EN,
                        "QWERT" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "YUIOP" ,
                NumberChars.NEXT_LINE + "ASDF" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "GHJKL" ,
                NumberChars.CAPITCAL_LETTERS + "ZXCV" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "BNM" +NumberChars.DEL ,
                        NumberChars.NUMBER + NumberChars.EN_ + "!" + NumberChars.SPACE + NumberChars.LEFT_ARROW +  NumberChars.RIGHT_ARROW + NumberChars.SYMBOL + NumberChars.OK ));

        // Letters in English
        mNamedLayouts.put(NAME_LETTER_EN_IO, createRows(KeyBoardType.EY_BOARD_LETTER_EN,
                        "qwert" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "yuiop" ,
                NumberChars.NEXT_LINE + "asdf" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "ghjkl" ,
                NumberChars.LETTERS + "zxcv" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "bnm" +NumberChars.DEL ,
                NumberChars.NUMBER + NumberChars.EN_ + "!" + NumberChars.SPACE + NumberChars.LEFT_ARROW +  NumberChars.RIGHT_ARROW + NumberChars.SYMBOL + NumberChars.OK ));

        // Letters in Chinese with uppercase letters
        mNamedLayouts.put(NAME_CAPITAL_CN_IO, createRows(KeyBoardType.EY_BOARD_CAP_CN,
                "QWERT" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "YUIOP",
                NumberChars.NEXT_LINE + "ASDF" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "GHJKL",
                NumberChars.CAPITCAL_LETTERS + "ZXCV" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "BNM" + NumberChars.DEL,
                NumberChars.NUMBER + NumberChars.CN_ + "!" + NumberChars.SPACE + NumberChars.LEFT_ARROW + NumberChars.RIGHT_ARROW + NumberChars.SYMBOL + NumberChars.OK));

        // Lowercase Chinese layout, matching the lowercase English one except for the CN_ key in
        // the last row.
        mNamedLayouts.put(NAME_LETTER_CN_IO, createRows(KeyBoardType.EY_BOARD_LETTER_CN,
                "qwert" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "yuiop" ,
                NumberChars.NEXT_LINE + "asdf" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "ghjkl" ,
                NumberChars.LETTERS + "zxcv" + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + NumberChars.TRANSPRENT_KEY + "bnm" +NumberChars.DEL ,
                NumberChars.NUMBER + NumberChars.CN_ + "!" + NumberChars.SPACE + NumberChars.LEFT_ARROW +  NumberChars.RIGHT_ARROW + NumberChars.SYMBOL + NumberChars.OK ));

        // Each provider matches exactly one KeyBoardType, so for the six types shown the order
        // does not change which layout is chosen.
        mProviders.add(new NumberLayoutProvider());
        mProviders.add(new SymbolLayoutProvider());
        mProviders.add(new CaptitalCNLayoutProvider());
        mProviders.add(new CaptitalENLayoutProvider());
        mProviders.add(new LetterCNLayoutProvider());
        mProviders.add(new LetterENProvider());

    }

    /**
     * Keeps the argument order, so the first string becomes the top row; the list capacity is
     * preset to the row count.
     */
    private static LayoutEntry createRows(KeyBoardType type, String... lines) {
        LayoutEntry layoutEntry = new LayoutEntry(lines.length);
        for (String line : lines) {
            layoutEntry.add(Utils.mkEntitiesOf(type, line));
        }
        return layoutEntry;
    }

    /**
     * Select a layout based on the context
     */
    public LayoutEntry getLayout(Context context) {
        // Default used when no provider matches, so getLayout never returns null; an unknown type
        // gets an empty layout.
        LayoutEntry layoutEntry = new LayoutEntry();

        for (LayoutProvider provider : mProviders) {
            LayoutEntry obtain = provider.get(context);
            // Stops at the first match, so later providers are not consulted.
            if (obtain != null) {
                layoutEntry = obtain;
                break;
            }
        }
        // newCopy builds a new LayoutEntry holding new RowEntity instances, so the list and rows
        // handed out are not the objects stored in mNamedLayouts.
        return layoutEntry.newCopy();
    }

    /**
     * Returning null means "not mine" and lets getLayout move on to the next provider.
     */
    public interface LayoutProvider {
        LayoutEntry get(Context context);
    }


    /**
     * Returns the stored layout itself, not a copy; getLayout does the copying.
     */
    public final class NumberLayoutProvider implements LayoutProvider {
        @Override
        public LayoutEntry get(Context ctx) {
            if (KeyBoardType.KEY_BOARD_NUMBER == ctx.keyBoardType) {
                return mNamedLayouts.get(NAME_NUMBER_IO);
            }
            return null;
        }

    }

    public final class SymbolLayoutProvider implements LayoutProvider {
        @Override
        public LayoutEntry get(Context ctx) {
            if (KeyBoardType.EY_BOARD_SYMBOL == ctx.keyBoardType) {
                return mNamedLayouts.get(NAME_SYMBOL_IO);
            }
            return null;
        }

    }

    public final class CaptitalCNLayoutProvider implements LayoutProvider {
        @Override
        public LayoutEntry get(Context ctx) {
            if (KeyBoardType.EY_BOARD_CAP_CN == ctx.keyBoardType) {
                return mNamedLayouts.get(NAME_CAPITAL_CN_IO);
            }
            return null;
        }

    }

    public final class CaptitalENLayoutProvider implements LayoutProvider {
        @Override
        public LayoutEntry get(Context ctx) {
            if (KeyBoardType.EY_BOARD_CAP_EN == ctx.keyBoardType) {
                return mNamedLayouts.get(NAME_CAPITAL_EN_IO);
            }
            return null;
        }

    }

    public final class LetterCNLayoutProvider implements LayoutProvider {
        @Override
        public LayoutEntry get(Context ctx) {
            if (KeyBoardType.EY_BOARD_LETTER_CN == ctx.keyBoardType) {
                return mNamedLayouts.get(NAME_LETTER_CN_IO);
            }
            return null;
        }

    }

    public final class LetterENProvider implements LayoutProvider {
        @Override
        public LayoutEntry get(Context ctx) {
            if (KeyBoardType.EY_BOARD_LETTER_EN == ctx.keyBoardType) {
                return mNamedLayouts.get(NAME_LETTER_EN_IO);
            }
            return null;
        }

    }

}
