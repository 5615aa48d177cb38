/*
 * Immutable wrapper around one EventContextHolder, giving the upload task the transport context it
 * works on.
 */
package app.upload;

import app.holders.EventContextHolder;

/**
 * The transport context whose stored events TaskRunnable kind 10 uploads at once.
 */
public final class UploadScheduler {
    public final EventContextHolder contextHolder;

    public UploadScheduler(EventContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }
}
