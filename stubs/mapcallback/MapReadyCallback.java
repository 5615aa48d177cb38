// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): the map-ready callback binder.
package mapcallback;

import com.google.android.gms.maps.OnMapReadyCallback;

import maps.internal.MapsStubBinder;

/**
 * IOnMapReadyCallback for one getMapAsync call: the map calls it (code 1) once it is ready.
 */
public final class MapReadyCallback extends MapsStubBinder {
    public final OnMapReadyCallback target;

    public MapReadyCallback(OnMapReadyCallback target) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 4);
        this.target = target;
    }
}
