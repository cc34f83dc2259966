/*
 * Turns the Alipay result string posted by AlipayPayTask into user feedback. It reads the status,
 * shows a toast and, for status 9000 or 8000, asks the MyPlansFragment host to refresh. It extends
 * Handler through the implicit no-argument constructor, so messages are handled on the looper of
 * the thread that built it, even though the payment ran on a worker thread.
 */
package com.pelmebex.common.lottery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelmebex.payment.AlipayResult;

class AlipayResultHandler extends Handler{
	final MyPlansFragment host;
	
	AlipayResultHandler(MyPlansFragment host){
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
			{
				//对结果进行处理
				AlipayResult result = new AlipayResult((String) msg.obj);
				//对状态码进行判断
				result.parse();
				// The status is compared as text; a null status matches none of the codes and
				// falls through to the final else branch.
				String resultStatus = result.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000"))
				{
					Toast.makeText(host.getActivity(), "", Toast.LENGTH_SHORT).show();
					//刷新页面
					host.refresh();
				}
				else
				{
					//判断resultStatus 为非“9000”则代表可能支付失败
					//“8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000"))
					{
						Toast.makeText(host.getActivity(), "支付结果确认中, 请稍后查询", Toast.LENGTH_SHORT).show();
						host.refresh();
					}
					else if (TextUtils.equals(resultStatus, "6001"))
					{
						Toast.makeText(host.getActivity(), "", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// 其他值判断为支付失败
						Toast.makeText(host.getActivity(), "", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
		}
	};
};
