/*
 * Lets a payment-choice dialog button for MyPlansFragment start an Alipay purchase of the stored
 * amount through the host, then close that dialog.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.view.MessageDialog;

class AlipayChoiceListener implements OnClickListener{
	final MyPlansFragment host;
	final int amount;
	final MessageDialog dialog;
	AlipayChoiceListener(MyPlansFragment host,int amount, MessageDialog dialog){
		this.host = host;
		this.amount = amount;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		host.payWithAlipay(amount);
		dialog.dismiss();
	}
};
