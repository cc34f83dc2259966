/*
 * A web view that turns on JavaScript, DOM and database storage, geolocation and multiple windows
 * once its superclass constructor has run. It exposes a JsBridge to page scripts and installs
 * custom chrome, page and download handlers before creating its message handler.
 */
package com.pelmebex.core.view.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.pelmebex.common.util.JsBridge;

public class WebviewSocial extends WebviewCustom {
	Handler socialHandler = null;

	public WebviewSocial(Context paramContext) {
		super(paramContext);
		configureSettings();
	}

	public WebviewSocial(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		configureSettings();
	}

	private void configureSettings() {
		WebSettings webSettings = getSettings();

		webSettings.setDatabaseEnabled(true);
		// Mode 0 is Context.MODE_PRIVATE; this app-private directory also serves as the
		// geolocation database path.
		String databaseDir = getContext().getDir("database", 0).getPath();

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(databaseDir);

		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setSupportMultipleWindows(true);

		webSettings.setAppCacheEnabled(false);

		// setDisplayZoomControls exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= 11)
			webSettings.setDisplayZoomControls(false);

		// Page scripts reach the bridge as a global object under this name.
		addJavascriptInterface(new JsBridge(getContext(), this), "WangcaiJsBridgeV1");

		setWebChromeClient(new CustomChromeClient(this));
		setWebViewClient(new CustomWebViewClient(this));
		setDownloadListener(new DownloadHandler(this, getContext()));
		
		initHandler();
	}
	
	private void initHandler() {
		socialHandler = new SocialMessageHandler(this);
	}
}
