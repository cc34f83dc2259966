package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.view.MessageDialog;

/**
 * Dialog button that shows loading on RechargeFragment and requests a coin purchase with method
 * code 3 and the stored value. The request also carries the yeepay channel name and client info
 * from AppUtils, with the fragment as callback.
 */
class YeepayPayListener implements OnClickListener {
	final RechargeFragment host;
	final int value;
	final MessageDialog dialog;

	YeepayPayListener(RechargeFragment f, int i, MessageDialog d) {
		host = f;
		value = i;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		host.showLoading();
		ApiClient.getInstance().buyCaibi(3, value, "yeepay",
				AppUtils.getClientInfo(host.getActivity(), false), host);
		// The dialog closes right after the request is sent, before any reply arrives.
		dialog.dismiss();
	}
}
