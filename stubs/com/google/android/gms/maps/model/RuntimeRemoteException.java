// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): RuntimeRemoteException.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * A failed remote map call, rethrown unchecked.
 */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
