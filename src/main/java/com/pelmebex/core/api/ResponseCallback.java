package com.pelmebex.core.api;

import org.json.JSONException;

/**
 * What every ApiClient request calls back, on the main thread, with the request code it was
 * given.
 */
public interface ResponseCallback {

    /** data is what the request's RequestListener made of the server's answer. */
    void onSuccess(int requestCode, Object data) throws JSONException;

    /** data is an ApiException for an answer the server refused, else the exception met. */
    void onFailure(Object data);
}
