package lanvaza;

import java.util.Locale;

/**
 * Wrapper for java.util.Locale so that we get the proper locale name in the drop-down.
 */

public final class LocaleItem {
    public Locale locale;

    public LocaleItem(Locale locale) {
        this.locale = locale;
    }

    @Override
    public final String toString() {
        // The language is shown in its own tongue, for example "Deutsch" for German.
        return locale.getDisplayLanguage(locale);
    }

    /**
     * Matches on the language alone, so the country and variant are ignored. It can also equal a
     * bare Locale. hashCode is not overridden.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Locale) return this.locale.getLanguage().equals(((Locale) other).getLanguage());
        else if (other instanceof LocaleItem)
            return this.locale.getLanguage().equals(((LocaleItem) other).locale.getLanguage());
        else return super.equals(other);
    }
}
