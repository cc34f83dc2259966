/*
 * Lets a payment-choice dialog button for MyPlansFragment start a WeChat purchase of the stored
 * amount through the host, then close that dialog.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.view.MessageDialog;

class WechatChoiceListener implements OnClickListener{
	final MyPlansFragment host;
	final int amount;
	final MessageDialog dialog;
	WechatChoiceListener(MyPlansFragment host, int amount, MessageDialog dialog){
		this.host = host;
		this.amount = amount;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		host.payWithWechat(amount);
		dialog.dismiss();
	}
};
