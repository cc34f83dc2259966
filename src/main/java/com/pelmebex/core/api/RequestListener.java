package com.pelmebex.core.api;

/**
 * Turns the server's answer to one kind of request into the value its ResponseCallback receives.
 * It runs on the request's worker thread; what it throws ends in onFailure.
 */
public abstract class RequestListener {

    protected final ApiClient client;

    public RequestListener(ApiClient client) {
        this.client = client;
    }

    public abstract Object parse(String body) throws Exception;
}
