package app.ssl;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

import app.common.DebugFlags;
import app.common.PlatformSupport;

public final class ConscryptFactory implements SocketAdapterFactory {

    @Override
    public final boolean matches(SSLSocket socket) {
        boolean enabled = DebugFlags.enabled;
        // Both checks must pass. Because && short-circuits, Conscrypt.isConscrypt is only asked
        // once platform support is confirmed.
        return PlatformSupport.isSupported() && Conscrypt.isConscrypt(socket);
    }

    @Override
    public final SocketAdapter createDelegate(SSLSocket sslSocket) {
        return new ConscryptSocketAdapter();
    }
}
