/*
 * Handles a tap on a trend request button by putting the request into TrendConfig and asking the
 * owning fragment to open it.
 */
package com.pelmebex.common.lottery;

import android.view.View;

import com.pelmebex.common.trend.TrendConfig;
import com.pelmebex.common.trend.TrendGroup;
import com.pelmebex.common.trend.TrendRequest;
import com.pelmebex.lottery.LotteryType;

class TrendItemClickListener implements View.OnClickListener {

	final TrendAdapter adapter;
	final TrendRequest item;
	final LotteryType type;
	final TrendGroup trend;
	final String suffix;

	TrendItemClickListener(TrendAdapter adapter, TrendRequest item,
			LotteryType type, TrendGroup trend, String suffix) {
		this.adapter = adapter;
		this.item = item;
		this.type = type;
		this.trend = trend;
		this.suffix = suffix;

	}

	@Override
	public void onClick(View v) {
		// The request is stored before openTrendWithTip, so it is already set whether the chart
		// opens now or after the tip dialog. Group title "A" and suffix "B    " give "A-B    ".
		TrendConfig.getInstance().setTrendRequest(item);
		adapter.owner.openTrendWithTip(type, item, trend.title + "-" + suffix);
	}
}
