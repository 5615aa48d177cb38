/*
 * Recognises sockets by their class-name prefix, then builds an OkHttp adapter around the
 * OpenSSLSocketImpl class found in the socket's class hierarchy.
 */
package app.ssl;

import javax.net.ssl.SSLSocket;

import kotlin.text.StringsKt;

import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

/**
 * Support for Google Play Service's built in Conscrypt provider
 */
public final class GmsConscryptFactory implements DeferredSocketAdapter.Factory {

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        // The prefix test is case-sensitive, because the last argument turns ignoreCase off.
        return StringsKt.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public final SocketAdapter create(SSLSocket sslSocket) {
        Class clazz = sslSocket.getClass();

        // search the class hierarchy for OpenSSLSocketImpl
        Class currentClass = clazz;
        // The walk starts at the socket's own class and compares simple names, so the package is
        // ignored.
        while (!currentClass.getSimpleName().equals("OpenSSLSocketImpl")) {
            currentClass = currentClass.getSuperclass();
            if (currentClass == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + clazz);
            }
        }

        return new AndroidSocketAdapter(currentClass);
    }
}
