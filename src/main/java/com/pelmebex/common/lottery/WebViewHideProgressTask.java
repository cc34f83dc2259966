/*
 * Runnable posted after loading finishes that hides WebViewFragment's progress bar, if the bar
 * exists.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class WebViewHideProgressTask implements Runnable {
	final WebViewFragment fragment;
	
	WebViewHideProgressTask(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}
	}
}
