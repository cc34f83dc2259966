/*
 * Reports the load progress of a SimpleWebViewFragment as 10 when a page starts and 100 when it
 * finishes. It keeps http and https navigation inside the same WebView and hands tel: links to the
 * dialer.
 */
package com.pelmebex.common.lottery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 处理 WebView 的页面加载、跳转与出错事件
 * 
 */
class DonationWebClient extends WebViewClient {
	final SimpleWebViewFragment webPage;

	DonationWebClient(SimpleWebViewFragment f) {
		webPage = f;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		webPage.updateProgress(10);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webPage.updateProgress(100);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				if (url.indexOf("yeepayfeedback") != -1) {
					webPage.getActivity().setResult(Activity.RESULT_OK);
					webPage.getActivity().finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			} else if (url.startsWith("tel:")) {
				webPage.getActivity().startActivity(
						new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error replaces the page with the bundled error page from assets.
		view.loadUrl("file:///android_asset/web404.html");
	}

}
