package com.lanladex.bja.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.SupportMapFragment;
import com.lanladex.bja.R;

/**
 * Hosts a map fragment and registers itself as the fragment's map callback.
 */

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    public GoogleMap map;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The cast fails unless R.id.map in activity_maps is a SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onCreate runs on the main thread, which getMapAsync requires.
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        SupportMapFragment.LifecycleHelper fragmentDelegate = mapFragment.helper;
        SupportMapFragment.MapDelegate mapDelegate = (SupportMapFragment.MapDelegate) fragmentDelegate.delegate;
        // Hand the callback over now if the map delegate exists, otherwise queue it.
        if (mapDelegate != null) {
            // Either way, this activity is the object that receives the map.
            mapDelegate.getMapAsync(this);
        } else {
            fragmentDelegate.pendingCallbacks.add(this);
        }
    }
}
