/*
 * Delivers a fixed result to an AWSApiCallback when run: mode 0 gives plain success, mode 1 gives
 * the already-subscribed success message, and any other mode gives the invalid-email error.
 */
package com.lanladex.bja.rest_api;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final AWSApiCallback callback;

    public CallbackRunnable(AWSApiCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.callback.onSuccess();
                break;
            case 1:
                AWSApiClient.notifyAlreadySubscribed(this.callback);
                break;
            default:
                AWSApiClient.notifyInvalidEmail(this.callback);
        }
    }
}
