/*
 * Runs one request on a worker thread. fetch tries to send it, parse turns the body into a value,
 * and the result is posted to the main thread for deliver. The static cache is shared by every
 * task and is locked on the map itself. Entries are only added or replaced, keyed by the full URL.
 */
package com.pelmebex.core.api;

import android.os.Handler;
import android.os.Looper;

import com.pelmebex.core.config.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request off the main thread, retrying up to its retry count, lets its RequestListener
 * parse the answer and calls the callback back on the main thread. With the cache flag set, a
 * GET answer is kept for the URL and handed out again while the server cannot be reached.
 */
public class RequestTask implements Runnable {

    private static final Map<String, String> cache = new HashMap<String, String>();
    /**
     * Bound to the main looper, so deliver and every callback call run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final RequestParams params;

    /** The answer kept for the URL, null when there is none. */
    public static String getCached(String url) {
        synchronized (cache) {
            return cache.get(url);
        }
    }

    public RequestTask(RequestParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        Object result;
        boolean ok = false;
        try {
            // An exception from fetch or from parse becomes the failure value, so the callback
            // receives the exception object itself.
            result = params.listener.parse(fetch());
            ok = true;
        } catch (Exception e) {
            Logger.log("api", "Request failed: " + e);
            result = e;
        }
        final Object data = result;
        final boolean success = ok;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(success, data);
            }
        });
    }

    private void deliver(boolean success, Object data) {
        ResponseCallback callback = params.callback;
        if (callback == null) {
            return;
        }
        if (success) {
            // An exception thrown by onSuccess is passed to onFailure of the same callback, so one
            // request can trigger both calls.
            try {
                callback.onSuccess(params.method, data);
            } catch (Exception e) {
                callback.onFailure(e);
            }
        } else {
            callback.onFailure(data);
        }
    }

    private String fetch() throws Exception {
        boolean cacheable = params.cacheEnabled && params.mode != 1;
        Exception last = null;
        // retry counts total attempts. With retry 0 or 1 the loop runs once (i=0); with retry 3 it
        // runs for i=0,1,2, three attempts.
        for (int i = 0; i <= Math.max(0, params.retry - 1); i++) {
            try {
                String body = send();
                if (cacheable) {
                    synchronized (cache) {
                        cache.put(params.url, body);
                    }
                }
                return body;
            } catch (ApiException e) {
                throw e;
            } catch (Exception e) {
                last = e;
            }
        }
        // Only after every attempt fails for a non-server reason does a cached GET body stand in,
        // and it is then parsed and reported as success.
        if (cacheable) {
            synchronized (cache) {
                if (cache.containsKey(params.url)) {
                    return cache.get(params.url);
                }
            }
        }
        // The loop always runs at least once and each failing pass sets last, so last is the error
        // from the final attempt.
        throw last;
    }

    private String send() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        if (params.mode == 1) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            if (params.body != null) {
                out.write(params.body);
            }
            out.close();
        }
        int status = conn.getResponseCode();
        // The body is read from the error stream for 400 and above; that stream can be null, so
        // the read is guarded.
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
        }
        conn.disconnect();
        String body = buffer.toString("UTF-8");
        // Any status other than 200, including other 2xx codes, becomes an ApiException. Its
        // message is the JSON "message" field, or null.
        if (status != HttpURLConnection.HTTP_OK) {
            String message = null;
            try {
                message = new JSONObject(body).optString("message", null);
            } catch (Exception e) {
                // not JSON: no message of the server's own
            }
            throw new ApiException(status, message);
        }
        return body;
    }
}
