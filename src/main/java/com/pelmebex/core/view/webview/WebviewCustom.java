package com.pelmebex.core.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The app's WebView: JavaScript and DOM storage on, as the app's web pages need them. */
public class WebviewCustom extends WebView {

    public WebviewCustom(Context context) {
        super(context);
        init();
    }

    public WebviewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
