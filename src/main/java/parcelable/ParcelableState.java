/*
 * Base saved state that chains a parent Parcelable, with EMPTY_STATE standing for no parent. That
 * marker is stored and written as null, and a null read back becomes EMPTY_STATE.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableState implements Parcelable {
	public static final EmptyState EMPTY_STATE = new EmptyState();

	public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelCreators(0);

	public final Parcelable superState;

	public ParcelableState() {
    superState = null;
  }

	public ParcelableState(Parcel in, ClassLoader loader) {
		final Parcelable superState = in.readParcelable(loader);
		this.superState = superState == null ? EMPTY_STATE : superState;
	}

	/**
	 * A parent is required, and passing EMPTY_STATE is how a caller says there is none.
	 */
	public ParcelableState(Parcelable superState) {
		if (superState == null) {
			throw new IllegalArgumentException("superState must not be null");
		}
		this.superState = superState == EMPTY_STATE ? null : superState;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(superState, flags);
	}
}
