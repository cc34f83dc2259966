/*
 * Chrome client for SimpleWebViewFragment that forwards load progress to its progress bar and
 * writes page console output to the debug log.
 */
package com.pelmebex.common.lottery;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelmebex.core.config.Logger;

class SimpleWebViewChromeClient extends WebChromeClient {
	final SimpleWebViewFragment fragment;
	
	SimpleWebViewChromeClient(SimpleWebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress is clamped to at least 10, so the bar is visible from the start. For example, 0
		// becomes 10, and 100 passes through unchanged.
		fragment.updateProgress(Math.max(10, newProgress));
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		Logger.debug("webview", "##JSCONSOLE: " + cm.message());
		// Returning true marks the message as handled.
		return true;
	}
	
}
