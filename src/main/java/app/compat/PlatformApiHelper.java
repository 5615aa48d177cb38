/*
 * Each method forwards one platform call. The two channel methods share one fixed channel id, so
 * the getter looks up the same channel that the factory creates.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.StrictMode;

/**
 * Helpers for notification channel, configuration and StrictMode platform calls.
 */
public abstract class PlatformApiHelper {

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // Importance is fixed at IMPORTANCE_HIGH. The returned channel still has to be registered
        // with NotificationManager before it exists on the device.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        return new NotificationChannel("com.google.android.gms.availability", name, importance);
    }

    public static void setColorMode(Configuration config, int colorMode) {
        // Writes the public field directly, with no check on the value passed in.
        config.colorMode = colorMode;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
