/*
 * Read-only view of an indexed list of locales with a language tag.
 */
package rikka.fpsmonitor;

import java.util.Locale;

public interface LocaleList {

    String getLanguageTag();

    Locale get(int p0);

    Object getNative();

    boolean isEmpty();

    int size();
}
