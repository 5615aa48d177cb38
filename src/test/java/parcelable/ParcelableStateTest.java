/*
 * Round-trips ParcelableState through a Parcel. EMPTY_STATE written and read back must come out as
 * the same EMPTY_STATE object, and a parcel whose first value is a Bundle, where a parent state
 * would sit, must make CREATOR throw IllegalStateException.
 */
package parcelable;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableStateTest {

    @Test
    public void stateWithoutParentReadsBackAsTheEmptyState() {
        Parcel parcel = Parcel.obtain();
        ParcelableState.EMPTY_STATE.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the written data.
        parcel.setDataPosition(0);
        assertSame(ParcelableState.EMPTY_STATE, ParcelableState.CREATOR.createFromParcel(parcel));

        Parcel withParent = Parcel.obtain();
        withParent.writeParcelable(new Bundle(), 0);
        withParent.setDataPosition(0);
        assertThrows(IllegalStateException.class, () -> ParcelableState.CREATOR.createFromParcel(withParent));
    }
}
