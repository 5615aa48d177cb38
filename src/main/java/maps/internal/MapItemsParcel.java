/*
 * Carries a list of strings and a name across a binder as a safe parcel. writeToParcel stores the
 * list under field id 1 and the name under field id 2, inside one object header. Readers recreate
 * it through CREATOR, a ParcelCreator built with mode 5.
 */
package maps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mapmodel.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MapItemsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MapItemsParcel> CREATOR = new ParcelCreator(5);
    public final ArrayList items;
    public final String name;

    public MapItemsParcel(String name, ArrayList items) {
        this.items = items;
        this.name = name;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // The final false is the writeNull flag, so a null list or name leaves its field out
        // rather than writing an explicit null.
        SafeParcelWriter.writeStringList(parcel, 1, this.items, false);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
