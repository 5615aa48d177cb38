/*
 * Reports a caught exception to an AWSApiCallback when run, using the secret-playlist helper for
 * mode 0 and the free-play helper for any other mode. Both helpers pass only the exception message
 * to onError.
 */
package com.lanladex.bja.rest_api;

public final class ExceptionCallbackRunnable implements Runnable {
    public final int mode;
    public final AWSApiCallback callback;
    public final Exception exception;

    public ExceptionCallbackRunnable(AWSApiCallback callback, Exception exception, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AWSApiClient.reportSecretPlaylistException(this.callback, this.exception);
                break;
            default:
                AWSApiClient.reportFreePlayException(this.callback, this.exception);
        }
    }
}
