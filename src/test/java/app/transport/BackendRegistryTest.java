/*
 * Registers a TransportBackendDiscovery service in Robolectric's package manager whose metadata
 * maps the name cct to CctBackendFactory. It then checks that BackendRegistry finds that backend
 * by name, returns the same instance on a second lookup and returns null for an unknown name. It
 * also checks that SingletonProvider gives one shared TransportProvider result. A
 * TransportProvider built with 1 instead of 0 returns the package name.
 */
package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scoped.InstanceProvider;
import scoped.SingletonProvider;

@RunWith(RobolectricTestRunner.class)
public class BackendRegistryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registryFindsTheDiscoveredBackendByNameOnce() {
        ServiceInfo discovery = new ServiceInfo();
        discovery.name = TransportBackendDiscovery.class.getName();
        discovery.packageName = context.getPackageName();
        discovery.metaData = new Bundle();
        // The metadata key is "backend:" plus the factory's class name, and its value is the
        // backend name the registry is later asked for.
        discovery.metaData.putString("backend:" + CctBackendFactory.class.getName(), "cct");
        shadowOf(context.getPackageManager()).addOrUpdateService(discovery);

        Provider options = SingletonProvider.wrap(new TransportProvider(new InstanceProvider(context), 0));
        // SingletonProvider makes both get calls return the same object.
        assertSame(options.get(), options.get());
        BackendRegistry registry = new BackendRegistry(context, (BackendContextFactory) options.get());

        TransportBackend cct = registry.getBackend("cct");
        assertTrue(cct != null);
        // A second lookup by the same name returns the cached instance rather than building
        // another.
        assertSame(cct, registry.getBackend("cct"));
        assertNull(registry.getBackend("unknown"));
    }

    @Test
    public void providerGivesThePackageName() {
        // Built with 1 instead of 0, TransportProvider's get returns the context's package name.
        assertEquals(context.getPackageName(), new TransportProvider(new InstanceProvider(context), 1).get());
    }
}
