package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.view.MessageDialog;

/**
 * Dialog button that starts a Yeepay recharge on RechargeFragment for the option value it was
 * built with, then closes the dialog.
 */
class ItemClickListener2 implements OnClickListener {
	final RechargeFragment host;
	final int value;
	final MessageDialog dialog;

	ItemClickListener2(RechargeFragment f, int i, MessageDialog d) {
		host = f;
		value = i;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		host.payWithYeepay(value);
		dialog.dismiss();
	}
}
