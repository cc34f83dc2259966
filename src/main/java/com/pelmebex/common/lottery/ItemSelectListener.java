package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.view.MessageDialog;

/**
 * Dialog button that starts an Alipay recharge on RechargeFragment for the option value it was
 * built with, then closes the dialog.
 */
class ItemSelectListener implements OnClickListener {
	final RechargeFragment host;
	final int value;
	final MessageDialog dialog;

	ItemSelectListener(RechargeFragment f, int i, MessageDialog d) {
		host = f;
		value = i;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		host.payWithAlipay(value);
		dialog.dismiss();
	}
}
