package com.pelmebex.common.lottery;

import com.pelmebex.TestSupport;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ResponseCallback;

import org.json.JSONObject;

import java.util.function.Consumer;

/** Helpers of the community tests: a request of the app's ApiClient, answered. */
public class CommunityTests {

    /** Sends the request with a callback and returns the answer (fails on a refusal). */
    public static JSONObject call(Consumer<ResponseCallback> request) throws Exception {
        final Object[] answer = new Object[1];
        request.accept(new ResponseCallback() {
            public void onSuccess(int code, Object data) {
                answer[0] = data;
            }

            public void onFailure(Object data) {
                answer[0] = new AssertionError(data);
            }
        });
        TestSupport.waitFor(() -> answer[0] != null);
        if (!(answer[0] instanceof JSONObject)) {
            throw new AssertionError(answer[0]);
        }
        return (JSONObject) answer[0];
    }

    /** A new post of the signed-in user; returns its id. */
    public static String publish(String text, String topicId) throws Exception {
        return call(cb -> com.pelmebex.core.api.ApiClient.getInstance().publishSocial(0, cb, DisplayUtil.encodeContent(text), null, null, topicId))
                .getJSONObject("data").getString("id");
    }
}
