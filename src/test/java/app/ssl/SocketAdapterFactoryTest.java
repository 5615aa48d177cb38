package app.ssl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import org.conscrypt.Conscrypt;
import org.junit.Test;

/** Each factory picks the TLS adapter for the sockets it serves. */
public class SocketAdapterFactoryTest {

    private static SSLSocket socket(SSLContext context) throws Exception {
        return (SSLSocket) context.getSocketFactory().createSocket();
    }

    @Test
    public void factoriesChooseTheirAdapters() throws Exception {
        SSLContext conscryptContext = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        conscryptContext.init(null, null, null);
        SSLSocket conscrypt = socket(conscryptContext);
        SSLSocket jdk = socket(SSLContext.getDefault());

        ConscryptFactory conscryptFactory = new ConscryptFactory();
        assertTrue(conscryptFactory.matches(conscrypt));
        assertFalse(conscryptFactory.matches(jdk));
        assertTrue(conscryptFactory.createDelegate(conscrypt) instanceof ConscryptSocketAdapter);

        GmsConscryptFactory gmsFactory = new GmsConscryptFactory();
        assertFalse(gmsFactory.matches(conscrypt));
        // Built on the OpenSSLSocketImpl superclass, so it serves the concrete socket too.
        assertTrue(gmsFactory.createDelegate(conscrypt).matchesSocket(conscrypt));
        assertThrows(AssertionError.class, () -> gmsFactory.createDelegate(jdk));
        assertTrue(new LegacyReflectiveAdapter(conscrypt.getClass().getSuperclass()).matchesSocket(conscrypt));

        assertFalse(new LegacyFactory().matches(conscrypt));
        assertTrue(new LegacyFactory().createDelegate(jdk) instanceof BouncyCastleSocketAdapter);
    }
}
