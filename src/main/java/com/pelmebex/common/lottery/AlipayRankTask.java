/*
 * Runs the Alipay SDK payment for a donation order and sends the raw result string to
 * RankApplyFragment's handler as message 1.
 */
package com.pelmebex.common.lottery;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRankTask implements Runnable {
	final RankApplyFragment host;
	final String orderInfo;

	AlipayRankTask(RankApplyFragment f, String info) {
		host = f;
		orderInfo = info;
	}

	@Override
	public void run() {
		// RankApplyFragment starts this on a new thread because the pay call blocks until the
		// payment ends.
		PayTask alipay = new PayTask(host.getActivity());
		// 调用支付接口
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		host.handler.sendMessage(msg);
	}
}
