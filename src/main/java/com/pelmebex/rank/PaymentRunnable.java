/*
 * Runs the blocking Alipay PayTask.pay call for one order string and posts the raw result to the
 * fragment's paymentHandler, which parses it.
 */
package com.pelmebex.rank;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PaymentRunnable implements Runnable {
    private final PredictionDetailFragment fragment;
    private final String payInfo;

    PaymentRunnable(PredictionDetailFragment fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }
    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(fragment.getActivity());
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);
        // The message is tagged PAYMENT_SUCCESS whatever the outcome; PaymentResultHandler reads
        // the real status from obj.
        Message msg = new Message();
        msg.what = PredictionBaseFragment.PAYMENT_SUCCESS;
        msg.obj = result;
        fragment.paymentHandler.sendMessage(msg);
    }
}
