/*
 * Opens the trend chart when the first-time description dialog is dismissed, using the lottery
 * type and title captured when the dialog was shown.
 */
package com.pelmebex.common.lottery;

import android.content.DialogInterface;

import com.pelmebex.lottery.LotteryType;

class TrendDismissListener implements DialogInterface.OnDismissListener {
	final LotteryTrendFragment owner;
	final LotteryType type;
	final String title;
	
	TrendDismissListener(LotteryTrendFragment owner, LotteryType type, String title){
		this.owner=owner;
		this.type=type;
		this.title=title;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.openTrend(type, title);
	}
}
