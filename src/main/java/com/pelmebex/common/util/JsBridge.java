package com.pelmebex.common.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * The object the app's own pages see as window.WangcaiJsBridgeV1; the code names no call on it.
 */
public class JsBridge {

    public JsBridge(Context context, WebView webView) {
    }
}
