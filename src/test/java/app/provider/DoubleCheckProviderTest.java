/*
 * Checks a DoubleCheckProvider that starts with no delegate. Until one is set, a NativeCrashBridge
 * over it returns its noOp session and reports no session open. Running a TaskRunnable over the
 * provider sets the delegate, which then reaches the subscriber added earlier, the bridge's
 * sessionRef and provider.get(). A subscriber added later runs at once, and a second set throws
 * IllegalStateException.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.blackjack.ui.TaskRunnable;
import app.crash.NativeCrashBridge;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A deferred provider hands its delegate, set once, to every subscriber (and the native crash bridge). */
@RunWith(RobolectricTestRunner.class)
public class DoubleCheckProviderTest {

    private static DoubleCheckProvider unset() {
        // The emptyProducer and unsetMarker pair builds a provider whose delegate is not yet set.
        return new DoubleCheckProvider(DoubleCheckProvider.emptyProducer, DoubleCheckProvider.unsetMarker);
    }

    @Test
    public void subscribersGetTheDelegateOnceItIsSet() {
        DoubleCheckProvider provider = unset();
        NativeCrashBridge bridge = new NativeCrashBridge(provider);
        assertSame(NativeCrashBridge.noOp, bridge.getNativeSession("s1"));
        assertFalse(bridge.isNativeSessionOpen());
        List<Object> seen = new ArrayList<>();
        provider.subscribe(p -> seen.add(p.get()));

        NativeCrashBridge component = new NativeCrashBridge(unset());
        Provider delegate = () -> component;
        // Running this TaskRunnable is what sets the delegate; after it, both the bridge's
        // sessionRef and provider.get() yield component.
        new TaskRunnable(provider, 3, delegate).run();

        assertSame(component, bridge.sessionRef.get());
        assertSame(component, provider.get());
        // A subscriber added after the delegate is set runs immediately, so seen ends as component
        // then "late".
        provider.subscribe(p -> seen.add("late"));
        assertEquals(Arrays.asList(component, "late"), seen);
        // The delegate can be set only once; a second run over the same provider throws.
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(provider, 3, delegate).run());
    }
}
