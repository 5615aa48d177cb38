/*
 * Parcelable pair of a version code and a possibly null ConnectionResult; writeToParcel and
 * CREATOR use the same field order.
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

/**
 * The account-resolution part of a sign-in response: its version and connection result.
 */
public final class ResultParcel implements Parcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR = new Parcelable.Creator<ResultParcel>() {
        @Override
        public ResultParcel createFromParcel(Parcel in) {
            // Reads in write order, the int first; readTypedObject reads a presence marker, so a
            // null result survives the round trip.
            return new ResultParcel(in.readInt(), in.readTypedObject(ConnectionResult.CREATOR));
        }

        @Override
        public ResultParcel[] newArray(int size) {
            return new ResultParcel[size];
        }
    };

    public final int versionCode;
    public final ConnectionResult connectionResult;

    public ResultParcel(int versionCode, ConnectionResult connectionResult) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
    }

    @Override
    public int describeContents() {
        // Carries no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeTypedObject(connectionResult, flags);
    }
}
