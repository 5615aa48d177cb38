/*
 * Tests how ChangeGate hands a pending change to a newly set listener, and that LocaleListWrapper
 * equality follows its locale list.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.LocaleList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeGateTest {

    @Test
    public void newListenerIsCalledOnceAfterAChange() {
        ChangeGate gate = new ChangeGate();
        int[] calls = {0};
        Notifier listener = () -> calls[0]++;
        gate.setListener(listener);
        assertEquals(0, calls[0]);

        // With notified set, the next listener set is called once. Clearing to null in between and
        // setting the same listener again add no calls, so the count ends at 1.
        gate.notified = true;
        gate.setListener(null);
        gate.setListener(listener);
        gate.setListener(listener);
        assertEquals(1, calls[0]);
    }

    @Test
    public void localeWrappersAreEqualWhenTheirListsAre() {
        LocaleListWrapper locales = new LocaleListWrapper(LocaleList.forLanguageTags("en-US,de"));
        assertEquals(new LocaleListWrapper(LocaleList.forLanguageTags("en-US,de")), locales);
        // Order matters: the same two tags reversed give an unequal wrapper.
        assertNotEquals(new LocaleListWrapper(LocaleList.forLanguageTags("de,en-US")), locales);
    }
}
