/*
 * Posted by SimpleWebViewFragment.updateProgress to hide the progress bar after loading reaches
 * 100.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class SimpleWebViewHideProgressTask implements Runnable {
	final SimpleWebViewFragment fragment;
	
	SimpleWebViewHideProgressTask(SimpleWebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}
	}
}
