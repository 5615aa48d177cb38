// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): GoogleMap.
package com.google.android.gms.maps;

import android.os.IInterface;

/**
 * A map, reached through its delegate (IGoogleMapDelegate).
 */
public final class GoogleMap {
    /**
     * No map methods, unlike Google Maps.
     */
    public final IInterface delegate;

    public GoogleMap(IInterface delegate) {
        this.delegate = delegate;
    }
}
