/*
 * Checks which okhttp socket adapter each factory matches and builds. The test uses a real
 * Conscrypt socket and a bare SSLSocket subclass that belongs to no TLS provider. ConscryptFactory
 * claims only the Conscrypt socket. GmsConscryptFactory matches neither socket itself, but builds
 * an adapter that serves the Conscrypt socket and fails with AssertionError on the plain one.
 * LegacyFactory doesn't match the Conscrypt socket, yet builds a BouncyCastle adapter for the
 * plain one.
 */
package app.ssl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import org.conscrypt.Conscrypt;
import org.junit.Test;

/** Each factory picks the TLS adapter for the sockets it serves. */
public class SocketAdapterFactoryTest {

    /** A socket of no TLS provider's classes (the test JVM's default provider may be Conscrypt). */
    private static final class PlainSocket extends SSLSocket {
        /**
         * Every abstract member is stubbed with an empty or fixed result; the socket is only
         * passed to matchesSocket and create and is never connected.
         */
        @Override public String[] getSupportedCipherSuites() { return new String[0]; }
        @Override public String[] getEnabledCipherSuites() { return new String[0]; }
        @Override public void setEnabledCipherSuites(String[] suites) { }
        @Override public String[] getSupportedProtocols() { return new String[0]; }
        @Override public String[] getEnabledProtocols() { return new String[0]; }
        @Override public void setEnabledProtocols(String[] protocols) { }
        @Override public SSLSession getSession() { return null; }
        @Override public void addHandshakeCompletedListener(HandshakeCompletedListener listener) { }
        @Override public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) { }
        @Override public void startHandshake() { }
        @Override public void setUseClientMode(boolean mode) { }
        @Override public boolean getUseClientMode() { return true; }
        @Override public void setNeedClientAuth(boolean need) { }
        @Override public boolean getNeedClientAuth() { return false; }
        @Override public void setWantClientAuth(boolean want) { }
        @Override public boolean getWantClientAuth() { return false; }
        @Override public void setEnableSessionCreation(boolean flag) { }
        @Override public boolean getEnableSessionCreation() { return true; }
    }

    /**
     * An unconnected socket from the context's factory, so its class is the provider's own socket
     * implementation.
     */
    private static SSLSocket socket(SSLContext context) throws Exception {
        return (SSLSocket) context.getSocketFactory().createSocket();
    }

    @Test
    public void factoriesChooseTheirAdapters() throws Exception {
        // okhttp reaches ConscryptPlatform only after Platform is set up (class-init order).
        Platform.Companion.get();
        // Conscrypt is named explicitly so the socket is Conscrypt's whatever the JVM's default
        // provider is.
        SSLContext conscryptContext = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        // Null key managers, trust managers and random take the provider's defaults; init must run
        // before getSocketFactory.
        conscryptContext.init(null, null, null);
        SSLSocket conscrypt = socket(conscryptContext);
        SSLSocket jdk = new PlainSocket();

        ConscryptFactory conscryptFactory = new ConscryptFactory();
        assertTrue(conscryptFactory.matchesSocket(conscrypt));
        assertFalse(conscryptFactory.matchesSocket(jdk));
        assertTrue(conscryptFactory.create(conscrypt) instanceof ConscryptSocketAdapter);

        GmsConscryptFactory gmsFactory = new GmsConscryptFactory();
        assertFalse(gmsFactory.matchesSocket(conscrypt));
        // Built on the OpenSSLSocketImpl superclass, so it serves the concrete socket too.
        assertTrue(gmsFactory.create(conscrypt).matchesSocket(conscrypt));
        // GmsConscryptFactory.create fails with AssertionError on a socket outside Conscrypt's
        // class hierarchy.
        assertThrows(AssertionError.class, () -> gmsFactory.create(jdk));
        // A reflective adapter built directly on the socket's superclass matches the concrete
        // socket, just as the one the GMS factory built.
        assertTrue(new LegacyReflectiveAdapter(conscrypt.getClass().getSuperclass()).matchesSocket(conscrypt));

        assertFalse(new LegacyFactory().matchesSocket(conscrypt));
        // LegacyFactory builds a BouncyCastle adapter even for the plain socket.
        assertTrue(new LegacyFactory().create(jdk) instanceof BouncyCastleSocketAdapter);
    }
}
