// Stand-in for the Qiniu upload SDK's UploadManager: no image store can be reached here; put sends the bytes to the
// address that the upload token names (the stub server keeps them) and answers on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

import org.json.JSONObject;

public class UploadManager {

    /** The token is "secret:where", where the URL-safe base64 of the upload address; the key is appended to it. */
    public void put(final byte[] data, final String key, final String token, final UpCompletionHandler complete,
                    UploadOptions options) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status;
            JSONObject response = null;
            try {
                String where = new String(Base64.getUrlDecoder().decode(token.substring(token.indexOf(':') + 1)),
                        StandardCharsets.UTF_8);
                HttpURLConnection connection = (HttpURLConnection) new URL(where + key).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Authorization", "UpToken " + token);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
                status = connection.getResponseCode();
                if (status == 200) {
                    response = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                }
            } catch (Exception e) {
                status = -1;
            }
            final ResponseInfo info = new ResponseInfo(status);
            final JSONObject answer = response;
            main.post(() -> complete.complete(key, info, answer));
        }).start();
    }
}
