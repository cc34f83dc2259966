/*
 * Passes each download started in WebViewFragment's web view to a FileDownloader, using only the
 * URL.
 */
package com.pelmebex.common.lottery;

import android.webkit.DownloadListener;

import app.base.core.download.FileDownloader;

class WebViewDownloadListener implements DownloadListener {
	final WebViewFragment fragment;
	
	WebViewDownloadListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		new FileDownloader(fragment.getActivity()).download(url);
	}
}
