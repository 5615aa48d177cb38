package app.ssl;

import androidx.fragment.app.E_2;

import javax.net.ssl.SSLSocket;

import app.common.BuildFlags;

/**
 * matches always returns false, so createDelegate here is reached only through a direct call.
 */
public final class LegacyFactory implements SocketAdapterFactory {
    @Override
    public final boolean matches(SSLSocket sslSocket) {
        boolean enabled = BuildFlags.enabled;
        E_2.n();
        return false;
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sslSocket) {
        return new DefaultSocketAdapter();
    }
}
