/*
 * Runs the Alipay SDK payment for the given order string and posts the raw result string to
 * RechargeFragment's handler as message 0, which is the only case AlipayResultHandler2 handles.
 */
package com.pelmebex.common.lottery;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask2 implements Runnable {
	final RechargeFragment host;
	final String orderInfo;

	AlipayPayTask2(RechargeFragment f, String info) {
		host = f;
		orderInfo = info;
	}

	@Override
	public void run() {
		// The SDK needs the fragment's activity, so the fragment must still be attached when this
		// runs.
		PayTask alipay = new PayTask(host.getActivity());
		// 调用支付接口
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		host.handler.sendMessage(msg);
	}
}
