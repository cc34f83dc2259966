package com.pelmebex.common.lottery;

import android.app.Activity;
import android.os.Message;

import com.pelmebex.common.util.AppKeys;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay of a RechargeFragment order: without WeChat on the phone the payment fails, and the
 * host's result handler says so.
 */
class WechatPayTask2 implements Runnable {
	final RechargeFragment host;

	WechatPayTask2(RechargeFragment f) {
		host = f;
	}

	@Override
	public void run() {
		Activity activity = host.getActivity();
		IWXAPI api = WXAPIFactory.createWXAPI(activity, AppKeys.getWeixinAppId(activity), true);
		if (!api.isWXAppInstalled()) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "resultStatus={4000};memo={未安装微信};result={}";
			host.handler.sendMessage(msg);
		}
	}
}
