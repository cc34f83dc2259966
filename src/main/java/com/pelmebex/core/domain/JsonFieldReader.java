package com.pelmebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a required text field of a server answer: a missing key throws.
 */
class JsonFieldReader {

    static String getString(JSONObject json, String key) throws JSONException {
        return json.get(key).toString();
    }
}
