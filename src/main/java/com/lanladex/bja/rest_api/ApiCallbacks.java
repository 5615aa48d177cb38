/*
 * Offers one static helper that reports a plain success to a callback, without any message.
 */
package com.lanladex.bja.rest_api;

public abstract class ApiCallbacks {
    public static void notifySuccess(AWSApiCallback callback, String message) {
        callback.onSuccess();
    }
}
