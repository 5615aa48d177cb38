/*
 * Sends two sign-up requests as JSON POSTs and reports each outcome to an AWSApiCallback: free
 * play with name and email, and the secret playlist with email only. Network work runs on one
 * background thread, so requests queue one after another, and every callback is posted to the main
 * thread through small runnables that call back into the static helpers here. A 200 reply is
 * success; the playlist request also treats 409 as already subscribed. Other codes have their
 * error text extracted and routed to handleErrorResponseDetail, and thrown exceptions become
 * onError with the exception message.
 */
package com.lanladex.bja.rest_api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;

import app.blackjack.ui.TaskRunnable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AWSApiClient {

    private static final String TAG = "AWSApi";
    /** When set, replaces the sign-up service's host (it points the app at a local stand-in). */
    public static final String BASE_URL_PROPERTY = "bja.signupApiUrl";
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 10000; // 10 seconds
    /**
     * The single worker thread runs requests in the order they are submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Results are posted here so that every callback runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void subscribeToFreePlay(String name, String email, AWSApiCallback callback) {
        executorService.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // The path is appended directly, so a base URL supplied through the property must
                // end with a slash.
                URL url = new URL(System.getProperty(BASE_URL_PROPERTY, "https://api.signup.example/") + "free-play-email-mobile/");
                connection = (HttpURLConnection) url.openConnection();
                setupConnection(connection);

                JsonObject jsonPayload = createJsonPayload(name, email);
                sendRequest(connection, jsonPayload);

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    mainHandler.post(() -> callback.onSuccess());
                } else {
                    String detail = getDetailFromErrorResponse(connection);
                    // Mode 1 sends the error to handleFreePlayError on the main thread.
                    mainHandler.post(new ApiRetryRunnable(this, responseCode, detail, callback, 1));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage(), e);
                // Covers bad URLs, connection failures, timeouts and I/O errors; the callback
                // receives only the exception message.
                mainHandler.post(new ExceptionCallbackRunnable(callback, e, 1));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private JsonObject createJsonPayload(String name, String email) {
        JsonObject jsonPayload = new JsonObject();
        jsonPayload.addProperty("name", name);
        jsonPayload.addProperty("email", email);
        return jsonPayload;
    }

    /**
     * The stream is closed here, before the caller reads the response code.
     */
    private void sendRequest(HttpURLConnection connection, JsonObject jsonPayload) throws Exception {
        try (OutputStream os = connection.getOutputStream()) {
            byte[] input = jsonPayload.toString().getBytes("utf-8");
            os.write(input, 0, input.length);
        }
    }

    private void setupConnection(HttpURLConnection connection) throws Exception {
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; utf-8");
        connection.setRequestProperty("Accept", "application/json");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // Without this, getOutputStream would refuse to open, and the POST body could not be
        // written.
        connection.setDoOutput(true);
    }

    /**
     * Prefers details.message, then detail, then error from a JSON body, then the raw body text,
     * and finally "Unknown error". For example, {"detail":"Bad email"} yields Bad email, and a
     * plain-text body comes back unchanged because the parse failure is swallowed.
     */
    private String getDetailFromErrorResponse(HttpURLConnection connection) throws Exception {
        // A reply with no body has no error stream at all.
        if (connection.getErrorStream() == null) {
            return "Unknown error";
        }
        try (Scanner scanner = new Scanner(connection.getErrorStream())) {
            StringBuilder response = new StringBuilder();
            while (scanner.hasNextLine()) {
                // Lines are joined without separators, so a multi-line body becomes a single line.
                response.append(scanner.nextLine());
            }
            String fullError = response.toString();
            try {
                JsonObject errorJson = new Gson().fromJson(fullError, JsonObject.class);
                if (errorJson != null) {
                    // If details exists but is not an object, this throws, and the catch below
                    // falls back to the raw text.
                    JsonObject details = errorJson.getAsJsonObject("details");
                    if (details != null && details.get("message") != null) {
                        return details.get("message").getAsString();
                    } else if (errorJson.get("detail") != null) {
                        return errorJson.get("detail").getAsString();
                    } else if (errorJson.get("error") != null) {
                        return errorJson.get("error").getAsString();
                    }
                }
            } catch (Exception ignored) {
                // Ignore JSON parsing errors
            }
            return fullError.isEmpty() ? "Unknown error" : fullError;
        }
    }

    public static void reportFreePlayException(AWSApiCallback callback, Exception e) {
        callback.onError(e.getMessage());
    }

    public void subscribeToSecretYTList(String email, AWSApiCallback callback) {
        // Checked on the calling thread, so an invalid address never reaches the executor; it gets
        // the invalid-email error through mode 2.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mainHandler.post(new CallbackRunnable(callback, 2));
            return;
        }

        executorService.execute(() -> {
            URL url;
            HttpURLConnection connection = null;
            try {
                url = new URL(System.getProperty(BASE_URL_PROPERTY, "https://api.signup.example/") + "subscribe-secret-playlist-mobile/");
                connection = (HttpURLConnection) url.openConnection();
                setupConnection(connection);

                JsonObject jsonPayload = new JsonObject();
                jsonPayload.addProperty("email", email);
                sendRequest(connection, jsonPayload);

                int responseCode = connection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    mainHandler.post(() -> callback.onSuccess());
                } else if(responseCode == HttpURLConnection.HTTP_CONFLICT){
                    mainHandler.post(new CallbackRunnable(callback, 1));
                }else{
                    String err = getDetailFromErrorResponse(connection);
                    // Mode 0 sends any other error code to handleSecretPlaylistError.
                    mainHandler.post(new ApiRetryRunnable(this, responseCode, err, callback, 0));
                }
            } catch (Exception e){
                Log.e(TAG, "Exception: " + e.getMessage(), e);
                mainHandler.post(new ExceptionCallbackRunnable(callback, e, 0));
            } finally {
                if(connection != null){ connection.disconnect(); }
            }
        });
    }

    public static void reportSecretPlaylistException(AWSApiCallback callback, Exception e) {
        callback.onError(e.getMessage());
    }

    public static void notifyAlreadySubscribed(AWSApiCallback callback) {
        callback.onSuccess("You're already in! Check your email history for the playlist.");
    }

    public static void notifyInvalidEmail(AWSApiCallback callback) {
        callback.onError("Invalid email address.");
    }

    public static void notifyError(AWSApiCallback callback, String error) {
        callback.onError(error);
    }

    /**
     * ApiRetryRunnable calls this or the secret-playlist variant by its mode; both share the same
     * handling.
     */
    public static void handleFreePlayError(AWSApiClient client, int responseCode, String detail, AWSApiCallback callback) {
        client.handleErrorResponseDetail(responseCode, detail, callback);
    }

    public static void handleSecretPlaylistError(AWSApiClient client, int responseCode, String detail, AWSApiCallback callback) {
        client.handleErrorResponseDetail(responseCode, detail, callback);
    }

    /**
     * When reached through ApiRetryRunnable this already runs on the main thread, and it posts
     * again, so the callback fires on a later pass of the main loop. The detail is matched by
     * case-sensitive substring; any other detail goes to a TaskRunnable built with mode 16.
     */
    private void handleErrorResponseDetail(int responseCode, String detail, AWSApiCallback callback) {
        // A contact that is already known counts as a successful subscription
        if (detail.contains("Contact already in queue") || detail.contains("Contact already added")) {
            mainHandler.post(() -> callback.onSuccess());
        } else {
            Log.e(TAG, "Error: " + detail);
            mainHandler.post(new TaskRunnable(callback, 16, detail));
        }
    }
}
