/*
 * Checks both BillingConfig constructors: one built from an Activity reads a manifest meta-data
 * flag, and one built from a DoubleCheckProvider takes the provider's value as its event sink once
 * TaskRunnable kind 3 supplies it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import app.blackjack.ui.TaskRunnable;
import app.provider.DoubleCheckProvider;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingConfigTest {

    @Test
    public void billingOverrideFollowsTheManifestMetaData() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With no meta-data set, the override flag reads false.
        assertFalse(new BillingConfig(activity).isBillingOverrideEnabled());

        Bundle metaData = new Bundle();
        metaData.putBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", true);
        // Robolectric's mutable package info lets the test set the application's meta-data; a
        // BillingConfig built after that reads the flag as true.
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        assertTrue(new BillingConfig(activity).isBillingOverrideEnabled());
    }

    @Test
    public void providedAnalyticsBecomesTheEventSink() {
        DoubleCheckProvider analytics =
                new DoubleCheckProvider(DoubleCheckProvider.emptyProducer, DoubleCheckProvider.unsetMarker);
        BillingConfig config = new BillingConfig(analytics);
        // Kind 3 hands the provider a Provider returning "analytics"; the config built before this
        // still ends up with that value.
        new TaskRunnable(analytics, 3, (Provider) () -> "analytics").run();
        assertEquals("analytics", config.eventSink);
    }
}
