/*
 * Close button handler: finishes the hosting activity with RESULT_OK so the caller can tell it was
 * closed on purpose.
 */
package com.pelmebex.common.lottery;

import android.app.Activity;
import android.view.View;

class SimpleWebViewCloseClickListener implements View.OnClickListener {
	final SimpleWebViewFragment fragment;
	SimpleWebViewCloseClickListener(SimpleWebViewFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View arg0) {
		fragment.getActivity().setResult(Activity.RESULT_OK);
		fragment.getActivity().finish();
	}
	
}
