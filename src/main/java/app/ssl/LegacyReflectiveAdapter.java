package app.ssl;

/**
 * Adds no behaviour of its own. It hands the socket class straight to ReflectiveSocketAdapter.
 */
public final class LegacyReflectiveAdapter extends ReflectiveSocketAdapter {
    public LegacyReflectiveAdapter(Class sslSocketClass) {
        super(sslSocketClass);
    }
}
