/*
 * Carries one queued task in generic fields whose meaning depends on mode. The client constructor
 * sets mode 0 or 1, and run then hands an HTTP error to AWSApiClient's secret-playlist or
 * free-play handler. The transporter constructor sets mode 2, which takes the default branch:
 * store work under the synchronization guard, then an immediate or deferred upload, and a
 * rescheduled retry if synchronization fails.
 */
package com.lanladex.bja.rest_api;

import tasks.StoreTask;

import com.google.android.datatransport.runtime.TransportContext;

import upload.DeferredUpload;
import upload.NetworkTransporter;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class ApiRetryRunnable implements Runnable {
    /**
     * Any value other than 0 or 1 selects the upload branch, which casts the fields to transport
     * types.
     */
    public final int mode;
    public final Object target;
    public final Object payload;
    public final int code;
    public final Object callback;

    public ApiRetryRunnable(NetworkTransporter networkTransporter, TransportContext transportContext, int attempt, Runnable onComplete) {
        this.mode = 2;
        this.target = networkTransporter;
        this.payload = transportContext;
        this.code = attempt;
        this.callback = onComplete;
    }

    /**
     * The mode given here must be 0 or 1; otherwise run would cast the client and detail to upload
     * types and fail.
     */
    public ApiRetryRunnable(AWSApiClient client, int responseCode, String detail, AWSApiCallback callback, int mode) {
        this.mode = mode;
        this.target = client;
        this.code = responseCode;
        this.payload = detail;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AWSApiClient.handleSecretPlaylistError((AWSApiClient) this.target, this.code, (String) this.payload, (AWSApiCallback) this.callback);
                break;
            case 1:
                AWSApiClient.handleFreePlayError((AWSApiClient) this.target, this.code, (String) this.payload, (AWSApiCallback) this.callback);
                break;
            default:
                TransportContext transportContext = (TransportContext) this.payload;
                int attempt = this.code;
                Runnable onComplete = (Runnable) this.callback;
                NetworkTransporter transporter = (NetworkTransporter) this.target;
                SynchronizationGuard guard = transporter.guard;
                try {
                    EventStore recordStore = transporter.recordStore;
                    Objects.requireNonNull(recordStore);
                    StoreTask storeTask = new StoreTask(11, recordStore);
                    // The store task runs through the guard before any upload or deferral.
                    guard.runCriticalSection(storeTask);
                    // Upload right away when a network is connected, otherwise defer it
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) transporter.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        transporter.upload(transportContext, attempt);
                    } else {
                        DeferredUpload deferredUpload = new DeferredUpload(transporter, transportContext, attempt);
                        guard.runCriticalSection(deferredUpload);
                    }
                    break;
                } catch (SynchronizationException e) {
                    // When the guard cannot run, the upload is rescheduled with the next attempt
                    // number, so for example attempt 2 becomes 3.
                    transporter.retryScheduler.schedule(transportContext, attempt + 1, false);
                    break;
                } finally {
                    // Runs on every exit, including after a reschedule or an exception such as a
                    // null record store.
                    onComplete.run();
                }
        }
    }
}
