// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): SupportMapFragment.
package com.google.android.gms.maps;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import binder.BaseProxy;
import binder.ParcelReader;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

import mapcallback.MapReadyCallback;
import mapparcel.MarkerDelegate;

/**
 * A map fragment whose map runs in this process. The map and the camera-update factory are
 * in-process binders answering the calls the app sends; the map keeps the markers added and the
 * camera target, and shows them as plain text.
 */
public class SupportMapFragment extends Fragment {
    static final String MAP = "com.google.android.gms.maps.internal.IGoogleMapDelegate";
    static final String CAMERA_FACTORY = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate";
    static final String ON_MAP_READY = "com.google.android.gms.maps.internal.IOnMapReadyCallback";
    static final String MARKER = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    public final LifecycleHelper helper = new LifecycleHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows a text view listing the camera target and the markers, where Google Maps draws a
        // map.
        TextView view = new TextView(inflater.getContext());
        helper.setDelegate(new MapDelegate(view));
        return view;
    }

    @Override
    public void onDestroyView() {
        helper.delegate = null;
        super.onDestroyView();
    }

    /** Holds the map delegate once the view exists; callbacks asked for before that wait. */
    public static final class LifecycleHelper {
        public Object delegate;
        public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

        void setDelegate(MapDelegate mapDelegate) {
            delegate = mapDelegate;
            for (OnMapReadyCallback callback : pendingCallbacks) {
                mapDelegate.getMapAsync(callback);
            }
            pendingCallbacks.clear();
        }
    }

    /** The fragment's map. */
    public static final class MapDelegate {
        public final GoogleMapDelegate map;

        MapDelegate(TextView view) {
            map = new GoogleMapDelegate(view);
            CameraUpdateFactory.delegate = new BaseProxy(new CameraFactoryDelegate(), CAMERA_FACTORY, 0);
        }

        /** Calls the callback's binder (code 1, with the map) once the map is ready. */
        public void getMapAsync(OnMapReadyCallback callback) {
            BaseProxy ready = new BaseProxy(new MapReadyCallback(callback), ON_MAP_READY, 0);
            new Handler(Looper.getMainLooper()).post(() -> {
                Parcel data = ready.obtainData();
                data.writeStrongBinder(map);
                try {
                    ready.transactVoid(data, 1);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            });
        }
    }

    /** IGoogleMapDelegate: addMarker (code 11) and moveCamera (code 4). */
    public static final class GoogleMapDelegate extends Binder {
        public final List<MarkerOptions> markers = new ArrayList<>();
        public LatLng cameraTarget;
        private final TextView view;

        GoogleMapDelegate(TextView view) {
            this.view = view;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 11: {
                    data.enforceInterface(MAP);
                    MarkerOptions marker = ParcelReader.readParcelable(data, MarkerOptions.CREATOR);
                    markers.add(marker);
                    show();
                    reply.writeNoException();
                    // The returned marker binder keeps no position or title and serves no marker
                    // calls, unlike a Google Maps marker.
                    reply.writeStrongBinder(new Marker());
                    return true;
                }
                case 4:
                    data.enforceInterface(MAP);
                    cameraTarget = (LatLng) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                    show();
                    reply.writeNoException();
                    return true;
                // Any other map call falls to Binder.onTransact, which answers false, while the
                // Google Maps delegate serves many more calls.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private void show() {
            StringBuilder text = new StringBuilder("Camera: ").append(cameraTarget);
            for (MarkerOptions marker : markers) {
                text.append('\n').append(marker.title).append(" at ").append(marker.position);
            }
            view.setText(text);
        }
    }

    /** ICameraUpdateFactoryDelegate: newLatLng (code 8) answers a camera update for the point. */
    static final class CameraFactoryDelegate extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 8) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(CAMERA_FACTORY);
            LatLng target = ParcelReader.readParcelable(data, LatLng.CREATOR);
            reply.writeNoException();
            reply.writeStrongBinder(ObjectWrapper.wrap(target).asBinder());
            return true;
        }
    }

    /** IMarkerDelegate of an added marker. */
    static final class Marker extends Binder implements MarkerDelegate {
        Marker() {
            attachInterface(this, MARKER);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
