package app.ssl;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

/**
 * Adds no behaviour of its own. It hands the socket class straight to AndroidSocketAdapter.
 */
public final class LegacyReflectiveAdapter extends AndroidSocketAdapter {
    public LegacyReflectiveAdapter(Class sslSocketClass) {
        super(sslSocketClass);
    }
}
