/*
 * Parcelable.Creator for three safe-parcel types chosen by kind, where kind 6 and any other
 * unlisted kind fall to the MapStateParcel branch. Each branch reads the object header to learn
 * where the object ends, then loops over field headers up to that position. It dispatches on the
 * field id, skips unknown ids, and checks that it stopped exactly at the end. Fields never seen
 * keep their defaults of 0 or null, a repeated field id keeps the last value read, and newArray
 * picks the array type by the same kind.
 */
package mapmodel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import common.ResultParcel;

import java.util.ArrayList;

import maps.internal.MapItemsParcel;
import maps.internal.MapResultParcel;
import maps.internal.MapStateParcel;

/**
 * Reads the sign-in safe parcelables by field id: kind 4 MapResultParcel, kind 5 MapItemsParcel,
 * kind 6 MapStateParcel. Unknown fields are skipped.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // validateObjectHeader returns the end offset of this object's data, which bounds every
        // loop below.
        int end = SafeParcelReader.validateObjectHeader(in);
        switch (kind) {
            case 4: {
                int resultCode = 0;
                int requestCode = 0;
                Intent data = null;
                while (in.dataPosition() < end) {
                    // The header identifies the field, and each reader is given it so that it
                    // consumes exactly that field.
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            resultCode = SafeParcelReader.readInt(in, header);
                            break;
                        case 2:
                            requestCode = SafeParcelReader.readInt(in, header);
                            break;
                        case 3:
                            data = SafeParcelReader.createParcelable(in, header, Intent.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                // ensureAtEnd throws when the position is not exactly the recorded end, so a
                // malformed parcel fails here instead of misaligning later reads.
                SafeParcelReader.ensureAtEnd(in, end);
                return new MapResultParcel(resultCode, requestCode, data);
            }
            case 5: {
                ArrayList<String> items = null;
                String name = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            items = SafeParcelReader.createStringList(in, header);
                            break;
                        case 2:
                            name = SafeParcelReader.createString(in, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // Field 1 is the list and field 2 is the name, while the constructor takes the
                // name first.
                return new MapItemsParcel(name, items);
            }
            default: {
                int position = 0;
                ConnectionResult sessionInfo = null;
                ResultParcel pendingResult = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            position = SafeParcelReader.readInt(in, header);
                            break;
                        case 2:
                            sessionInfo = SafeParcelReader.createParcelable(in, header, ConnectionResult.CREATOR);
                            break;
                        case 3:
                            // Field 3 nests a ResultParcel read with its own CREATOR, which reads
                            // a plain int and a typed object rather than safe-parcel fields.
                            pendingResult = SafeParcelReader.createParcelable(in, header, ResultParcel.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new MapStateParcel(position, sessionInfo, pendingResult);
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Must match createFromParcel's kinds, so that arrays built for a kind hold that kind's
        // type.
        switch (kind) {
            case 4:
                return new MapResultParcel[size];
            case 5:
                return new MapItemsParcel[size];
            default:
                return new MapStateParcel[size];
        }
    }
}
