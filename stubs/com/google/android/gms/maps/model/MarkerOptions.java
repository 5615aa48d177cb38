// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): MarkerOptions.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The options of a marker added to the map.
 */
public final class MarkerOptions implements Parcelable {
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new Parcelable.Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions();
            options.position = in.readTypedObject(LatLng.CREATOR);
            options.title = in.readString();
            options.anchorU = in.readFloat();
            options.anchorV = in.readFloat();
            options.rotation = in.readFloat();
            options.infoWindowAnchorU = in.readFloat();
            options.infoWindowAnchorV = in.readFloat();
            options.alpha = in.readFloat();
            options.visible = in.readInt() != 0;
            options.flat = in.readInt() != 0;
            options.collisionBehavior = in.readInt();
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    /**
     * Fields start at zero, null and false, unlike Google Maps, whose defaults include anchor
     * 0.5/1.0, alpha 1 and visible true.
     */
    public LatLng position;
    public String title;
    public float anchorU;
    public float anchorV;
    public float rotation;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public float alpha;
    public boolean visible;
    public boolean flat;
    public int collisionBehavior;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(position, flags);
        dest.writeString(title);
        dest.writeFloat(anchorU);
        dest.writeFloat(anchorV);
        dest.writeFloat(rotation);
        dest.writeFloat(infoWindowAnchorU);
        dest.writeFloat(infoWindowAnchorV);
        dest.writeFloat(alpha);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(flat ? 1 : 0);
        dest.writeInt(collisionBehavior);
    }
}
