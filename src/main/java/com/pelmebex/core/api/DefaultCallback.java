package com.pelmebex.core.api;

import org.json.JSONObject;

/**
 * The answer as a JSONObject, for the requests whose callers read the JSON themselves.
 */
class DefaultCallback extends RequestListener {

    DefaultCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        return new JSONObject(body);
    }
}
