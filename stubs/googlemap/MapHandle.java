// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): GoogleMap.
package googlemap;

import android.os.IInterface;

/**
 * A map, reached through its delegate (IGoogleMapDelegate).
 */
public final class MapHandle {
    public final IInterface delegate;

    public MapHandle(IInterface delegate) {
        this.delegate = delegate;
    }
}
