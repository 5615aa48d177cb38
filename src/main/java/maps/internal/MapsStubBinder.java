/*
 * Implements the receiving side of several binder interfaces in one class, and the mode field
 * chooses which interface onTransact speaks. Mode 0 reads the arguments of codes 3, 4 and 6 to 9,
 * and only the map state of code 8 is passed on to SignInCallbacks. Mode 1 hands
 * launch-review-flow info to a task, and modes 2 and 3 defer to handleTransaction. Every other
 * mode handles a map-ready call that builds a GoogleMap, adds a marker and moves the camera. A
 * subclass must match its mode, because the mode 0, mode 1 and default branches cast this to a
 * concrete callback type.
 */
package maps.internal;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelReader;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.lanladex.bja.activities.MapsActivity;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import mapcallback.MapReadyCallback;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapparcel.MapParcels;
import mapparcel.MarkerDelegate;

import playcore.ManagerRunnable;
import playcore.ServiceConnectionManager;

import review.LaunchReviewFlowCallback;
import review.ReviewFlowInfo;

import signin.SignInCallbacks;

import tasks.DispatchRunnable;
import tasks.TaskSource;

import text.StringConcat;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class MapsStubBinder extends Binder implements IInterface {
    /**
     * Chooses the interface branch in onTransact; asBinder and the descriptor constructor also
     * switch on it, but there every value acts the same.
     */
    public final int mode;

    /**
     * This constructor attaches no interface, so queryLocalInterface on this binder returns null
     * and in-process callers treat it as remote; the descriptor constructor below attaches one.
     */
    public MapsStubBinder(int mode) {
        this.mode = mode;
    }

    @Override
    public final IBinder asBinder() {
        switch (mode) {
            case 0:
                return this;
            case 1:
                return this;
            case 2:
                return this;
            default:
                return this;
        }
    }

    /**
     * Default handler for modes 2 and 3, called after the interface check; returning false reports
     * the code as unhandled, so a subclass overrides this to accept calls.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Every branch first checks the code range. System codes above LAST_CALL_TRANSACTION go to
        // Binder, and only user codes must carry this interface's token.
        switch (mode) {
            case 0:
                // Transaction codes above LAST_CALL_TRANSACTION belong to Binder itself.
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // enforceInterface throws SecurityException if the caller's interface token
                    // does not match this binder's descriptor, and it does so before any argument
                    // is read.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                switch (code) {
                    case 3:
                        // Arguments are read in the order the caller wrote them, since a parcel
                        // carries no field names.
                        ConnectionResult connectionResult = ParcelReader.readParcelable(data, ConnectionResult.CREATOR);
                        MapResultParcel mapResultParcel = ParcelReader.readParcelable(data, MapResultParcel.CREATOR);
                        ParcelReader.enforceNoDataAvail(data);
                        // writeNoException marks the reply as successful, so the caller's
                        // readException does not throw.
                        reply.writeNoException();
                        return true;
                    case 4:
                        Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                        ParcelReader.enforceNoDataAvail(data);
                        reply.writeNoException();
                        return true;
                    case 5:
                    // Code 5 and any unknown code return false, which tells the binder framework
                    // the transaction was not handled.
                    default:
                        return false;
                    case 6:
                        Status status2 = ParcelReader.readParcelable(data, Status.CREATOR);
                        ParcelReader.enforceNoDataAvail(data);
                        reply.writeNoException();
                        return true;
                    case 7:
                        Status status3 = ParcelReader.readParcelable(data, Status.CREATOR);
                        GoogleSignInAccount googleSignInAccount = ParcelReader.readParcelable(data, GoogleSignInAccount.CREATOR);
                        ParcelReader.enforceNoDataAvail(data);
                        reply.writeNoException();
                        return true;
                    case 8:
                        MapStateParcel stateParcel = ParcelReader.readParcelable(data, MapStateParcel.CREATOR);
                        ParcelReader.enforceNoDataAvail(data);
                        SignInCallbacks signInCallbacks = (SignInCallbacks) this;
                        // The map state goes to the callback's handler, so the work runs on that
                        // handler's thread rather than on the binder thread that received the
                        // call.
                        signInCallbacks.handler.post(new DispatchRunnable(signInCallbacks, 11, stateParcel));
                        reply.writeNoException();
                        return true;
                    case 9:
                        MapItemsParcel itemsParcel = ParcelReader.readParcelable(data, MapItemsParcel.CREATOR);
                        ParcelReader.enforceNoDataAvail(data);
                        reply.writeNoException();
                        return true;
                }
            case 1: {
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                LaunchReviewFlowCallback reviewCallback = (LaunchReviewFlowCallback) this;
                // Only code 2 is handled in this mode; any other code returns false after the
                // token check.
                if (code != 2) {
                    return false;
                }
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // A leading int of zero means the caller sent a null Bundle; otherwise the
                // Bundle's data follows immediately.
                Bundle bundle = data.readInt() != 0 ? creator.createFromParcel(data) : null;
                int dataAvail = data.dataAvail();
                // Bytes left after the Bundle mean the caller wrote more than this code expects,
                // so the call is rejected with BadParcelableException instead of being accepted
                // partially read.
                if (dataAvail > 0) {
                    throw new BadParcelableException(StringConcat.appendInt(dataAvail,
                            "Parcel data not fully consumed, unread size: "));
                }
                // When a connection manager exists, the task is removed from its pending set under
                // the manager's lock, and a ManagerRunnable is then posted to the manager's
                // handler. With no manager both steps are skipped and only the result is set.
                ServiceConnectionManager connectionManager = reviewCallback.serviceHolder.connectionManager;
                if (connectionManager != null) {
                    TaskSource taskSource = reviewCallback.taskSource;
                    synchronized (connectionManager.lock) {
                        connectionManager.pendingTasks.remove(taskSource);
                    }
                    connectionManager.getHandler().post(new ManagerRunnable(0, connectionManager));
                }
                reviewCallback.logger.info("onGetLaunchReviewFlowInfo");
                // A missing confirmation_intent yields a null PendingIntent and a missing
                // is_review_no_op reads as false, because those are the Bundle defaults.
                reviewCallback.taskSource.setResult(new ReviewFlowInfo((PendingIntent) bundle.get("confirmation_intent"), bundle.getBoolean("is_review_no_op")));
                return true;
            }
            case 2:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Modes 2 and 3 behave identically in onTransact, and both rely entirely on the
                // overridable handler.
                return handleTransaction(code, data, reply);
            case 3:
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransaction(code, data, reply);
            default: {
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Any mode outside 0 to 3 lands here and must be a MapReadyCallback, or this cast
                // throws ClassCastException even for codes other than 1.
                MapReadyCallback readyCallback = (MapReadyCallback) this;
                if (code != 1) {
                    return false;
                }
                // The delegate binder may be null, and in that case no proxy is created.
                IBinder strongBinder = data.readStrongBinder();
                MapDelegateProxy mapDelegate = null;
                if (strongBinder != null) {
                    // A delegate that lives in this process is reused as it is; a remote one is
                    // wrapped in a new MapDelegateProxy with mode 3 and the same descriptor.
                    IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                    if (queryLocalInterface instanceof MapDelegateProxy) {
                        mapDelegate = (MapDelegateProxy) queryLocalInterface;
                    } else {
                        mapDelegate = new MapDelegateProxy(strongBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
                    }
                }
                int remaining = data.dataAvail();
                if (remaining > 0) {
                    throw new BadParcelableException(StringConcat.appendInt(remaining,
                            "Parcel data not fully consumed, unread size: "));
                }
                // The handle is stored on the activity first, because adding the marker and moving
                // the camera both read it back from mapsActivity.map.
                GoogleMap googleMap = new GoogleMap(mapDelegate);
                MapsActivity mapsActivity = (MapsActivity) readyCallback.target;
                mapsActivity.map = googleMap;
                // The marker uses a fixed coordinate, and the same LatLng object is reused for the
                // camera update below.
                LatLng latLng = new LatLng(-34.0d, 151.0d);
                GoogleMap markerMap = mapsActivity.map;
                // Every MarkerOptions field is set explicitly. The marker is anchored at
                // bottom-centre (0.5, 1.0), its info window is anchored at top-centre (0.5, 0.0),
                // and it is fully opaque, upright, visible and not rotated.
                MarkerOptions markerSettings = new MarkerOptions();
                markerSettings.anchorU = 0.5f;
                markerSettings.anchorV = 1.0f;
                markerSettings.visible = true;
                markerSettings.flat = false;
                markerSettings.rotation = 0.0f;
                markerSettings.infoWindowAnchorU = 0.5f;
                markerSettings.infoWindowAnchorV = 0.0f;
                markerSettings.alpha = 1.0f;
                markerSettings.collisionBehavior = 0;
                markerSettings.position = latLng;
                markerSettings.title = "Marker in Sydney";
                // A RemoteException from any map call is rethrown unchecked as
                // RuntimeRemoteException, so onTransact never reaches writeNoException.
                try {
                    // Transaction 11 on the map delegate sends the marker options. Its reply
                    // begins with a binder, which is checked against the local marker interface
                    // before the reply parcel is recycled.
                    MapDelegateProxy markerDelegate = (MapDelegateProxy) markerMap.delegate;
                    Parcel request = markerDelegate.obtainData();
                    MapParcels.putParcelable(request, markerSettings);
                    Parcel response = markerDelegate.transact(request, 11);
                    IBinder markerBinder = response.readStrongBinder();
                    if (markerBinder != null) {
                        IInterface markerInterface = markerBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                        if (markerInterface instanceof MarkerDelegate) {
                        }
                    }
                    response.recycle();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                GoogleMap cameraMap = mapsActivity.map;
                IObjectWrapper cameraUpdate;
                try {
                    // The camera factory delegate is static. It must already be set when a map
                    // becomes ready, or checkNotNull throws with the not-initialized message.
                    BaseProxy cameraFactory = CameraUpdateFactory.delegate;
                    Preconditions.checkNotNull(cameraFactory, "CameraUpdateFactory is not initialized");
                    Parcel request = cameraFactory.obtainData();
                    MapParcels.putParcelable(request, latLng);
                    // Transaction 8 turns the LatLng into a camera update that comes back as an
                    // IObjectWrapper binder; a null wrapper fails the checkNotNull below.
                    Parcel response = cameraFactory.transact(request, 8);
                    cameraUpdate = IObjectWrapper.Stub.asInterface(response.readStrongBinder());
                    response.recycle();
                    Preconditions.checkNotNull(cameraUpdate);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                try {
                    // The wrapped update is then sent to the map delegate through transactVoid
                    // with code 4, so no reply data is read.
                    BaseProxy cameraDelegate = (MapDelegateProxy) cameraMap.delegate;
                    Parcel request = cameraDelegate.obtainData();
                    MapParcels.putStrongInterface(request, cameraUpdate);
                    cameraDelegate.transactVoid(request, 4);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // Reached only after all three map calls succeed, since each failure throws before
                // this point.
                reply.writeNoException();
                return true;
            }
        }
    }

    /**
     * Attaches this binder under the given descriptor. queryLocalInterface with that descriptor
     * then returns this object, and getInterfaceDescriptor supplies it for the token check in
     * onTransact. Mode 3 and every other mode do the same.
     */
    public MapsStubBinder(String descriptor, int mode) {
        this.mode = mode;
        switch (mode) {
            case 3:
                attachInterface(this, descriptor);
                break;
            default:
                attachInterface(this, descriptor);
                break;
        }
    }
}
