/*
 * Runs an Alipay payment for a prepared order string, meant for a worker thread. It posts the
 * SDK's raw result string to the host's handler under what 0.
 */
package com.pelmebex.common.lottery;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable{
	final MyPlansFragment host;
	final String orderinfo;
	
	AlipayPayTask(MyPlansFragment host, String orderinfo){
		this.host = host;
    	this.orderinfo = orderinfo;
	}
	
    /**
     * PayTask.pay blocks until the Alipay flow returns, which is why this work sits in a Runnable
     * rather than on the UI thread.
     */
    @Override
    public void run() {
    	// 构造PayTask 对象
		PayTask alipay = new PayTask(host.getActivity());
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderinfo);
		// 将支付结果发送给Handler
		Message msg = new Message();
		// 0 is the only what value the switch in AlipayResultHandler acts on, so the two classes
		// must keep it in step.
		msg.what = 0;
		msg.obj = result;
		host.handler.sendMessage(msg);
    }
};
