/*
 * Chrome client for WebViewFragment. It forwards progress to the fragment's bar, writes console
 * output to the debug log, and shows JavaScript alerts in the app's own dialog.
 */
package com.pelmebex.common.lottery;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelmebex.core.config.Logger;
import com.pelmebex.core.view.MessageDialog2;

class WebViewChromeClient extends WebChromeClient {
	final WebViewFragment fragment;
	
	WebViewChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Clamped to at least 10. For example, 3 becomes 10 and 55 stays 55.
		fragment.updateProgress(Math.max(10, newProgress));
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		Logger.debug("webview", "##JSCONSOLE: " + cm.message());
		return true;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// The alert text is shown in an info dialog titled "说明".
		MessageDialog2.showInfoDialog(fragment.getActivity(),"说明",message,"OK", true);
		// The alert is confirmed at once, so the script continues without waiting for the user to
		// close the dialog. Returning true stops WebView from showing its own alert.
		result.confirm();
		return true;
	}
}
