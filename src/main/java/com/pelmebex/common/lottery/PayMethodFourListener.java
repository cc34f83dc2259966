package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.view.MessageDialog;

/**
 * Dialog button that shows loading on RechargeFragment and requests a coin purchase with method
 * code 4 and the stored value. The fragment is the response callback, and the dialog closes right
 * after sending.
 */
class PayMethodFourListener implements OnClickListener {
	final RechargeFragment host;
	final int value;
	final MessageDialog dialog;

	PayMethodFourListener(RechargeFragment f, int i, MessageDialog d) {
		host = f;
		value = i;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		host.showLoading();
		ApiClient.getInstance().buyCaibi(4, value, host);
		dialog.dismiss();
	}
}
