/*
 * A ParcelableState subclass whose CREATOR is ParcelCreators kind 1. One constructor wraps a
 * parent state for saving; the other reads the state back from a parcel with a class loader.
 */
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelCreators;
import parcelable.ParcelableState;

/**
 * A view's saved state read back from a parcel (ParcelCreators kind 1).
 */
public class ParcelReaderState extends ParcelableState {
    public static final Parcelable.Creator<ParcelReaderState> CREATOR = new ParcelCreators(1);

    public ParcelReaderState(Parcelable superState) {
        super(superState);
    }

    public ParcelReaderState(Parcel in, ClassLoader loader) {
        super(in, loader);
    }
}
