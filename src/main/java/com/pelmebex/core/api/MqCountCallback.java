package com.pelmebex.core.api;

import com.pelmebex.core.config.PreferenceHelper;

import org.json.JSONObject;

/**
 * The number of unread messages. It is kept in pref "key_msg_tip", where the message badge reads
 * it, and returned as an Integer.
 */
class MqCountCallback extends RequestListener {

    MqCountCallback(ApiClient client) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        int count = new JSONObject(body).getInt("count");
        PreferenceHelper.getInstance().putInt("key_msg_tip", count);
        return Integer.valueOf(count);
    }
}
