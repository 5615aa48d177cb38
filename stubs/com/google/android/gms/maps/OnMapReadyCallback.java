// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): OnMapReadyCallback.
package com.google.android.gms.maps;

/**
 * Marks the receiver of a map-ready callback. The map-ready work itself runs in the callback
 * binder (MapsStubBinder's map-ready mode), so there is no method to implement.
 */
public interface OnMapReadyCallback {
}
