/*
 * Turns the Alipay result string posted by PaymentRunnable into user feedback. Success and pending
 * results keep the page open and call the onLayoutChanged hook, while a cancel or any other status
 * closes the activity.
 */
package com.pelmebex.rank;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.payment.AlipayResult;

class PaymentResultHandler extends Handler {

    private final PredictionBaseFragment fragment;

    PaymentResultHandler(PredictionBaseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        // Only PAYMENT_SUCCESS is handled, and PaymentRunnable sends that code for every outcome,
        // so the status inside the message decides what happened.
        switch (msg.what) {
            case PredictionBaseFragment.PAYMENT_SUCCESS: {
                AlipayResult result = new AlipayResult((String) msg.obj);
                result.parse();
                String resultStatus = result.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    // Only the 9000 status logs the order-success event.
                    EventLogger.logEventWithParams("PREDICTION_ORDER_SUCCESS", "click", "支付成功",
                            fragment.getActivity());
                    fragment.onLayoutChanged(5, 2000);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(fragment.getActivity(), "支付结果确认中, 请稍后查询", Toast.LENGTH_SHORT).show();
                    // 8000 means the result is still being confirmed, so the page stays open as it
                    // does on success.
                    fragment.onLayoutChanged(5, 2000);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(fragment.getActivity(), "已取消支付", Toast.LENGTH_SHORT).show();
                    // 6001 is a user cancel; it and every unmatched status finish the activity
                    // after the toast.
                    fragment.getActivity().finish();
                } else {
                    Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    fragment.getActivity().finish();
                }
                break;
            }
        }
    }

}
