/*
 * Same shape as ParcelReaderState but with ParcelCreators kind 2. One constructor wraps a parent
 * state for saving; the other reads the state back from a parcel with a class loader.
 */
package viewstate;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelCreators;
import parcelable.ParcelableState;

/**
 * A view's saved state read back from a parcel (ParcelCreators' default kind).
 */
public class ParcelReaderValue extends ParcelableState {
    public static final Parcelable.Creator<ParcelReaderValue> CREATOR = new ParcelCreators(2);

    public ParcelReaderValue(Parcelable superState) {
        super(superState);
    }

    public ParcelReaderValue(Parcel in, ClassLoader loader) {
        super(in, loader);
    }
}
