/*
 * Navigation client for WebViewFragment. It moves the progress bar to 10 when a page starts and to
 * 100 when it finishes. It sends tel: links to the dialer and loads http and https links in the
 * same view, where some URLs also finish the activity or start a download. On a load error it
 * shows a bundled error page.
 */
package com.pelmebex.common.lottery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.core.download.FileDownloader;

class WebViewNavigationClient extends WebViewClient {
	final WebViewFragment fragment;
	
	WebViewNavigationClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.updateProgress(10);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.updateProgress(100);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		boolean handled = false;
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		if (url.startsWith("tel:")) {
			handled = true;
			fragment.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			handled = true;
			// The link is loaded in this view, and returning true stops WebView from loading it a
			// second time.
			view.loadUrl(url);
			
			// A URL containing "yeepayfeedback" anywhere finishes the activity with RESULT_OK, so
			// the caller sees success and the load just started is dropped.
			if (url.indexOf("yeepayfeedback") != -1) {
				Activity parent = fragment.getActivity();
				parent.setResult(Activity.RESULT_OK);
				parent.finish();
			} else if (url.indexOf(".apk") != -1) {
				new FileDownloader(fragment.getActivity())
						.download(url);
			}
		}
		// Any other scheme returns false, so WebView handles it itself.
		return handled;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Any load error replaces the page with the local web404.html asset.
		view.loadUrl("file:///android_asset/web404.html");
	}
}
