/*
 * Abstracts a platform locale list behind its size, indexed reads, language tags and the wrapped
 * object.
 */
package app.sync;

import java.util.Locale;

/**
 * Read access to a platform locale list.
 */
public interface LocaleListAccess {
    Object unwrap();

    String toLanguageTags();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
