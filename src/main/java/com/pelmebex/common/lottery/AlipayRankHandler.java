/*
 * Handler for RankApplyFragment that parses the raw Alipay result string sent by AlipayRankTask
 * and reports the outcome with a toast.
 */
package com.pelmebex.common.lottery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelmebex.payment.AlipayResult;

class AlipayRankHandler extends Handler {
	final RankApplyFragment host;

	AlipayRankHandler(RankApplyFragment f) {
		host = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 is the code AlipayRankTask uses.
		case 1: {
			AlipayResult payResult = new AlipayResult((String) msg.obj);
			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(host.getActivity(), "支付成功", Toast.LENGTH_SHORT)
						.show();
				// Success and pending confirmation both close the activity. Cancel and other
				// failures keep the form open, so the user can pay again.
				host.getActivity().finish();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(host.getActivity(), "支付结果确认中, 请稍后查询",
							Toast.LENGTH_SHORT).show();
					host.getActivity().finish();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					// "6001"代表用户中途取消
					Toast.makeText(host.getActivity(), "已取消支付",
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败
					Toast.makeText(host.getActivity(), "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
