package app.ssl;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.SocketAdapter;

/**
 * Chooses a TLS socket adapter: matches tells whether this factory serves the socket, and
 * createDelegate makes the adapter for it.
 */
public interface SocketAdapterFactory {
    boolean matches(SSLSocket sslSocket);

    SocketAdapter createDelegate(SSLSocket sslSocket);
}
