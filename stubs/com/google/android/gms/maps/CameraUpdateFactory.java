// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): CameraUpdateFactory.
package com.google.android.gms.maps;

import binder.BaseProxy;

/**
 * Holds the camera-update factory delegate, set when a map is created.
 */
public final class CameraUpdateFactory {
    /**
     * Has no factory methods, unlike the real class.
     */
    public static BaseProxy delegate;

    private CameraUpdateFactory() {
    }
}
