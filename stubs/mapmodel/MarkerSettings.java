// Stand-in for Google Maps (play-services-maps cannot run without a Play services host): MarkerOptions.
package mapmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * The options of a marker added to the map.
 */
public final class MarkerSettings implements Parcelable {
    public static final Parcelable.Creator<MarkerSettings> CREATOR = new Parcelable.Creator<MarkerSettings>() {
        @Override
        public MarkerSettings createFromParcel(Parcel in) {
            MarkerSettings settings = new MarkerSettings();
            settings.position = in.readTypedObject(LatLng.CREATOR);
            settings.title = in.readString();
            settings.anchorU = in.readFloat();
            settings.anchorV = in.readFloat();
            settings.rotation = in.readFloat();
            settings.infoWindowAnchorU = in.readFloat();
            settings.infoWindowAnchorV = in.readFloat();
            settings.alpha = in.readFloat();
            settings.visible = in.readInt() != 0;
            settings.flat = in.readInt() != 0;
            settings.collisionBehavior = in.readInt();
            return settings;
        }

        @Override
        public MarkerSettings[] newArray(int size) {
            return new MarkerSettings[size];
        }
    };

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
