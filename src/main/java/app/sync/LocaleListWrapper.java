/*
 * Wraps an Android LocaleList behind LocaleListAccess and passes each query straight to the
 * wrapped list. Equality and hashing both come from the wrapped list, so two wrappers around equal
 * lists are equal and share a hash code.
 */
package app.sync;

import android.os.LocaleList;

import java.util.Locale;

import java.util.Objects;

public final class LocaleListWrapper implements LocaleListAccess {
    public final LocaleList localeList;

    /**
     * The cast throws ClassCastException for anything except a LocaleList or null.
     */
    public LocaleListWrapper(Object object) {
        localeList = (LocaleList) object;
    }

    @Override
    public final Object unwrap() {
        // unwrap returns the wrapped list itself, and equals uses it to compare against other
        // LocaleListAccess objects.
        return this.localeList;
    }

    @Override
    public final String toLanguageTags() {
        return localeList.toLanguageTags();
    }

    @Override
    public final boolean equals(Object api) {
        // Two wrappers are equal when their unwrapped LocaleLists are equal. Anything that is not
        // a LocaleListAccess, null included, is unequal.
        return api instanceof LocaleListAccess && Objects.equals(((LocaleListAccess) api).unwrap(), localeList);
    }

    @Override
    public final Locale get(int i) {
        return localeList.get(i);
    }

    @Override
    public final int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return localeList.isEmpty();
    }

    @Override
    public final int size() {
        return localeList.size();
    }

    @Override
    public final String toString() {
        return localeList.toString();
    }

}
