/*
 * Builds the map activity and drains the main looper so the map-ready callback runs. It then reads
 * the map delegate behind the SupportMapFragment to check the single marker's title and position
 * and the camera target. The fragment's view text must also name the marker.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanladex.bja.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map screen puts its marker in Sydney and moves the camera there. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    public void readyMapGetsTheSydneyMarkerAndCamera() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The map becomes ready through posted work, so the looper is drained before any map state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        SupportMapFragment fragment =
                (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // The recorded map is reached through the fragment's helper and delegate fields, which
        // hold the markers added and the last camera target.
        SupportMapFragment.GoogleMapDelegate map = ((SupportMapFragment.MapDelegate) fragment.helper.delegate).map;
        assertNotNull(activity.map);
        assertEquals(1, map.markers.size());
        MarkerOptions marker = map.markers.get(0);
        assertEquals("Marker in Sydney", marker.title);
        // A delta of 0 requires the exact coordinates -34 and 151.
        assertEquals(-34.0, marker.position.latitude, 0);
        assertEquals(151.0, marker.position.longitude, 0);
        assertEquals(-34.0, map.cameraTarget.latitude, 0);
        assertEquals(151.0, map.cameraTarget.longitude, 0);
        assertTrue(((TextView) fragment.getView()).getText().toString().contains("Marker in Sydney"));
    }
}
