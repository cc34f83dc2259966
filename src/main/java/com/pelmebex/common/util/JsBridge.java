package com.pelmebex.common.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelmebex.core.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app's own pages may call as window.WangcaiJsBridgeV1: the signed-in user, and closing
 * the page.
 */
public class JsBridge {
    private final Context context;
    private final WebView webView;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** The signed-in user as JSON (userId, userName, icon, sid, token), "" when nobody is. */
    @JavascriptInterface
    public String getUser() {
        User user = User.getCurrent();
        if (user == null) {
            return "";
        }
        try {
            return new JSONObject().put("userId", user.userId).put("userName", user.userName)
                    .put("icon", user.icon).put("sid", user.sid).put("token", user.token).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Closes the page's screen. */
    @JavascriptInterface
    public void close() {
        if (context instanceof Activity) {
            webView.post(new FinishTask((Activity) context));
        }
    }
}
