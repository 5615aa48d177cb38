package app.ssl;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import app.common.BuildFlags;

/**
 * matches always returns false, so createDelegate here is reached only through a direct call.
 */
public final class LegacyFactory implements SocketAdapterFactory {
    @Override
    public final boolean matches(SSLSocket sslSocket) {
        boolean enabled = BuildFlags.enabled;
        return false;
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sslSocket) {
        return new BouncyCastleSocketAdapter();
    }
}
