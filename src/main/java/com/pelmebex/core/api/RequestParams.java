package com.pelmebex.core.api;

/**
 * One request as ApiClient.dispatchRequest builds it. method is the request code handed back to
 * the callback; mode 1 is a POST (with body, if any), anything else a GET.
 */
public class RequestParams {
    public int method;
    public int mode;
    public RequestListener listener;
    public ResponseCallback callback;
    public String url;
    public boolean cacheEnabled;
    public int retry;
    public byte[] body;
}
