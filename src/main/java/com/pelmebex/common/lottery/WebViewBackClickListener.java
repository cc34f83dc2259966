/*
 * Back button handler for WebViewFragment: steps back in the page history and, when there is none,
 * passes the back press to the activity.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {
	final WebViewFragment fragment;
	
	WebViewBackClickListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.webView.canGoBack())
			fragment.webView.goBack();
		else
			fragment.getActivity().onBackPressed();
	}
}
