// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): IMarkerDelegate.
package mapparcel;

import android.os.IInterface;

/**
 * A marker on the map, as its delegate binder.
 */
public interface MarkerDelegate extends IInterface {
}
