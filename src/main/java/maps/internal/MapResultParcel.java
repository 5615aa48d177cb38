/*
 * Packs a result code, a request code and an optional Intent into a safe parcel as field ids 1, 2
 * and 3, between a begin and a finish object header. CREATOR is a ParcelCreator built with mode 4.
 */
package maps.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import mapmodel.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MapResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MapResultParcel> CREATOR = new ParcelCreator(4);
    public final int resultCode;
    public final int requestCode;
    public final Intent data;

    public MapResultParcel(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position lets finishObjectHeader go back and fill in the total size once
        // every field is written, so the two calls must bracket all the field writes.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.resultCode);
        SafeParcelWriter.writeInt(parcel, 2, this.requestCode);
        // The flags are forwarded so the Intent is written with the same parcelable flags as this
        // object.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
