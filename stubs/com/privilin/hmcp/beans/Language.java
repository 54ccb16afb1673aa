// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.beans;

import java.util.Locale;

/** A language of the SDK strings, keyed by its locale tag. */
public class Language {
    private final Locale locale;

    public Language(Locale locale) {
        this.locale = locale;
    }

    public static Language getDefaultLanguage() {
        return new Language(Locale.getDefault());
    }

    public Locale getLocale() {
        return locale;
    }

    public String getConfig() {
        return locale.toLanguageTag();
    }
}
