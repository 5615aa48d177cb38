/*
 * Writes a call's arguments into a Parcel: a parcelable goes in behind an int presence flag (0 for
 * none, 1 for present), and an interface goes in as its strong binder.
 */
package mapparcel;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the arguments of a map call.
 */
public final class MapParcels {
    private MapParcels() {
    }

    /** Writes an int presence flag, then the parcelable when there is one. */
    public static void putParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void putStrongInterface(Parcel parcel, IInterface value) {
        // A null interface writes a null binder, so no presence flag is needed here.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
