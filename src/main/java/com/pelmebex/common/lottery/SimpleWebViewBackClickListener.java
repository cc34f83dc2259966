/*
 * Back button handler: steps back through the web view's history and, when there is none, passes
 * the back press to the hosting activity.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class SimpleWebViewBackClickListener implements View.OnClickListener {
	final SimpleWebViewFragment fragment;
	
	SimpleWebViewBackClickListener(SimpleWebViewFragment fragment) {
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
