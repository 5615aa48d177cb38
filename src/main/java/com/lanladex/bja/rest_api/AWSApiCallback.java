package com.lanladex.bja.rest_api;

// Interface for callbacks used to pass the result of the API call
public interface AWSApiCallback {
    /**
     * Called on the main thread by AWSApiClient. This overload carries a user-facing message.
     */
    void onSuccess(String message);
    void onSuccess();
    void onError(String error);
}
