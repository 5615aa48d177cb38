// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): RuntimeRemoteException.
package mapmodel;

import android.os.RemoteException;

/**
 * A failed remote map call, rethrown unchecked.
 */
public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
