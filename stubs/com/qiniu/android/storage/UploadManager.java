// Stand-in for the Qiniu upload SDK's UploadManager: no image store can be reached here; put answers at once as if stored under the key.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    public void put(byte[] data, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        JSONObject response = new JSONObject();
        try {
            response.put("key", key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete.complete(key, new ResponseInfo(data != null && token != null ? 200 : 400), response);
    }
}
