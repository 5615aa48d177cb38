/*
 * Holds a host object and two volatile slots, and reads one boolean flag from the app's manifest
 * metadata. One constructor only stores the host. The other fills all three fields with new
 * objects and then registers a subscriber that is given this instance.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import android.util.Log;

import java.util.ArrayList;

import app.provider.DoubleCheckProvider;
import model.ShoeModel;
import shared.VariantFactory;

public final class BillingConfig {
    public final Object host;
    public volatile Object cache;
    public volatile Object eventSink;

    public BillingConfig(Object host) {
        super();
        this.host = host;
    }

    public BillingConfig(DoubleCheckProvider abSharedPref) {
        VariantFactory factory = new VariantFactory(4);
        ShoeModel model = new ShoeModel();
        this.cache = factory;
        this.host = new ArrayList();
        this.eventSink = model;
        // The fields are assigned before this call, so the subscriber never sees them unset.
        abSharedPref.subscribe(new BillingConfigSubscriber(this));
    }

    public boolean isBillingOverrideEnabled() {
        PackageManager packageManager;
        String packageName;
        Context context = (Activity) this.host;
        boolean defaultValue = false;
        try {
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            String metadataKey = "com.google.android.play.billingclient.enableBillingOverridesTesting";
            // 128 is PackageManager.GET_META_DATA; without that flag the returned info carries no
            // metaData bundle.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
            return applicationInfo.metaData.getBoolean(metadataKey, defaultValue);
        } catch (Exception exception) {
            Log.w("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", exception);
            return defaultValue;
        }
    }
}
