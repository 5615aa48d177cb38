package app.sync;

import static org.junit.Assert.assertEquals;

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

        gate.notified = true;
        gate.setListener(null);
        gate.setListener(listener);
        gate.setListener(listener);
        assertEquals(1, calls[0]);
    }

    @Test
    public void localeListWrapperReadsTheList() {
        LocaleListWrapper locales = new LocaleListWrapper(LocaleList.forLanguageTags("en-US,de"));
        assertEquals(2, locales.size());
        assertEquals("de", locales.get(1).getLanguage());
        assertEquals("en-US,de", locales.toLanguageTags());
        assertEquals(new LocaleListWrapper(LocaleList.forLanguageTags("en-US,de")), locales);
    }
}
