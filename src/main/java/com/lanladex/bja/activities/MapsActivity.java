package com.lanladex.bja.activities;

import android.os.Bundle;

import androidx.fragment.app.s_2;

import c0.a0_2;

import com.google.android.gms.maps.SupportMapFragment;
import com.lanladex.bja.R;

import u2.a_2;

import y1.b_2;

/**
 * Hosts a map fragment and registers itself as the fragment's map callback.
 */

public class MapsActivity extends s_2 implements b_2 {

    public a_2 map;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The cast fails unless R.id.map in activity_maps is a SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment) j().A(R.id.map);
        // onCreate runs on the main thread, which getMapAsync requires.
        d1.s_2.c("getMapAsync must be called on the main thread.");
        Q1.a_2 fragmentDelegate = mapFragment.U;
        a0_2 mapDelegate = (a0_2) fragmentDelegate.b;
        // Hand the callback over now if the map delegate exists, otherwise queue it.
        if (mapDelegate != null) {
            // Either way, this activity is the object that receives the map.
            mapDelegate.s(this);
        } else {
            fragmentDelegate.a.add(this);
        }
    }
}
