// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment ends unpaid
// (cancelled, status 6001); only a test may set resultStatus to see the other answers.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** The SDK's result string for the order. */
    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
