/*
 * Resolves a backend name to a newly created CctBackendFactory by scanning the
 * TransportBackendDiscovery service's manifest meta-data. findFactory gets that bundle from
 * discoveryMetadata and picks the first backend: key whose comma-separated list contains the name.
 * create then builds the class named after the prefix by reflection. Every failure along the way
 * is logged or skipped and ends in null rather than an exception.
 */
package lookup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

/**
 * Finds a transport backend's factory by backend name. Kind 9: the names come from the
 * "backend:&lt;factory class&gt;" meta-data of the TransportBackendDiscovery service in the manifest
 * (value: comma-separated backend names).
 */
public final class ContextLookup {
    private static final String BACKEND_KEY_PREFIX = "backend:";

    public final Context context;

    public ContextLookup(int kind, Context context) {
        this.context = context;
    }

    /** The factory registered for the name, or null when none is (or it cannot be made). */
    public CctBackendFactory findFactory(String backendName) {
        Bundle metadata = discoveryMetadata();
        // Null both when the service is not found and when it declares no meta-data.
        if (metadata == null) {
            return null;
        }
        for (String key : metadata.keySet()) {
            Object names = metadata.get(key);
            if (!(names instanceof String) || !key.startsWith(BACKEND_KEY_PREFIX)) {
                continue;
            }
            // The -1 limit keeps empty entries and trim ignores spaces, so the value 'cct, other'
            // matches 'other'; the first matching key wins, and bundle key order is not fixed.
            for (String name : ((String) names).split(",", -1)) {
                if (name.trim().equals(backendName)) {
                    // The class name is the key after the prefix; for example 'backend:a.B' gives
                    // 'a.B'.
                    return create(key.substring(BACKEND_KEY_PREFIX.length()));
                }
            }
        }
        return null;
    }

    private Bundle discoveryMetadata() {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Context has no PackageManager.", e);
            return null;
        }
    }

    private static CctBackendFactory create(String className) {
        try {
            // The class needs an accessible no-argument constructor. asSubclass throws
            // ClassCastException when the class is not a CctBackendFactory, and both kinds of
            // failure return null below.
            return Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        }
    }
}
