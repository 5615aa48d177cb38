/*
 * Sends binder calls straight to SignInCallbacks, each parcel built as a caller would: the
 * interface token, then one argument from MapParcels.putParcelable. Transaction code 8 must hand a
 * MapStateParcel to onSignInComplete with its position, session result and pending result's error
 * code intact, but only when the handler's looper runs. Bytes left after the argument must fail
 * the call with BadParcelableException, which a BaseProxy caller rethrows.
 */
package maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.BadParcelableException;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import binder.BaseProxy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import common.ResultParcel;
import mapparcel.MapParcels;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import signin.SignInCallbacks;

/** MapsStubBinder's sign-in mode and the sign-in safe parcels it reads. */
@RunWith(RobolectricTestRunner.class)
public class SignInCallbacksTest {
    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";

    private static Parcel call(android.os.Parcelable argument) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        MapParcels.putParcelable(data, argument);
        return data;
    }

    @Test
    public void signInResponseReachesTheCallbacksOnTheirHandler() throws Exception {
        MapStateParcel[] got = new MapStateParcel[1];
        SignInCallbacks callbacks = new SignInCallbacks(new Handler(Looper.getMainLooper())) {
            @Override
            public void onSignInComplete(MapStateParcel response) {
                got[0] = response;
            }
        };
        MapStateParcel sent = new MapStateParcel(1, new ConnectionResult(0), new ResultParcel(1, new ConnectionResult(4)));

        // transact returns true at once, yet the callback has not run: delivery is posted to the
        // main looper, which Robolectric runs on idle().
        assertTrue(callbacks.transact(8, call(sent), Parcel.obtain(), 0));
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got[0].position);
        assertTrue(got[0].sessionInfo.isSuccess());
        assertEquals(4, got[0].pendingResult.connectionResult.getErrorCode());
    }

    @Test
    public void leftoverBytesRejectTheCall() {
        SignInCallbacks callbacks = new SignInCallbacks(new Handler(Looper.getMainLooper()));
        Parcel data = call(new Status(0));
        // One int after the Status makes the leftover bytes; code 4 is then sent through
        // BaseProxy.transactVoid.
        data.writeInt(7);
        // The binder answers with the exception, which the caller's proxy rethrows.
        BaseProxy service = new BaseProxy(callbacks, DESCRIPTOR, 0);
        assertThrows(BadParcelableException.class, () -> service.transactVoid(data, 4));
    }
}
