/*
 * Lets a payment-choice dialog button for MyPlansFragment start a Yeepay bank-card purchase of the
 * stored amount through the host, then close that dialog.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.view.MessageDialog;

class YeepayChoiceListener implements OnClickListener{
	final MyPlansFragment host;
	final int amount;
	final MessageDialog dialog;
	
	YeepayChoiceListener(MyPlansFragment host, int amount, MessageDialog dialog){
		this.host = host;
		this.amount = amount;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		host.payWithYeepay(amount);
		dialog.dismiss();
	}
};
