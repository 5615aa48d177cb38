/*
 * Supplies OkHttp with a socket adapter for Conscrypt sockets when the Conscrypt platform is
 * available.
 */
package app.ssl;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.ConscryptPlatform;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import org.conscrypt.Conscrypt;

public final class ConscryptFactory implements DeferredSocketAdapter.Factory {

    @Override
    public final boolean matchesSocket(SSLSocket socket) {
        // Both checks must pass, so a Conscrypt socket is rejected while ConscryptPlatform reports
        // that it is unsupported.
        return ConscryptPlatform.Companion.isSupported() && Conscrypt.isConscrypt(socket);
    }

    @Override
    public final SocketAdapter create(SSLSocket sslSocket) {
        // The socket argument is unused, and each call returns a new adapter.
        return new ConscryptSocketAdapter();
    }
}
