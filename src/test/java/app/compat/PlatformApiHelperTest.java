/*
 * Checks that createAvailabilityChannel, given the name "Play", returns a channel whose id is the
 * fixed Play services availability id.
 */
package app.compat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformApiHelperTest {

    @Test
    public void availabilityChannelUsesThePlayServicesId() {
        assertEquals("com.google.android.gms.availability", PlatformApiHelper.createAvailabilityChannel("Play").getId());
    }
}
