/*
 * Bundles an int, a ConnectionResult and a ResultParcel into one safe parcel under field ids 1, 2
 * and 3. CREATOR is a ParcelCreator built with mode 6. MapsStubBinder reads instances of it in
 * transaction 8 of mode 0 and posts them to its SignInCallbacks handler.
 */
package maps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import common.ResultParcel;

import com.google.android.gms.common.ConnectionResult;

import mapmodel.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MapStateParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MapStateParcel> CREATOR = new ParcelCreator(6);
    public final int position;
    public final ConnectionResult sessionInfo;
    public final ResultParcel pendingResult;

    public MapStateParcel(int position, ConnectionResult sessionInfo, ResultParcel pendingResult) {
        this.position = position;
        this.sessionInfo = sessionInfo;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.position);
        // Both nested parcelables are written with writeNull false, so a null one is simply absent
        // from the output.
        SafeParcelWriter.writeParcelable(parcel, 2, this.sessionInfo, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.pendingResult, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
