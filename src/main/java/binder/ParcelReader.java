/*
 * Static helpers for unmarshalling Binder call arguments in the order they were written.
 */
package binder;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the arguments of a Binder call.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads a parcelable written after an int presence flag (0: null). */
    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag must be read first, and any nonzero value, not only 1, means an object follows.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Rejects a call whose data holds more than was read. */
    public static void enforceNoDataAvail(Parcel parcel) {
        // dataAvail counts the bytes left after the current read position.
        int dataAvail = parcel.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
        }
    }
}
