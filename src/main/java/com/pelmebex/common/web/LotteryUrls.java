package com.pelmebex.common.web;

import android.content.Context;

import app.navigation.router.ActivityRouter;

import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.core.api.UrlBuilder;

/**
 * The server's static pages about a lottery: bet tendency, number DNA, prize calculator, live draw.
 */
public class LotteryUrls {

    public static String getBetTendencyUrl(String lotteryKey) {
        return UrlBuilder.getBaseUrl() + "tendency.html?lotterykey=" + lotteryKey;
    }

    /** Opens the number-DNA page of the given numbers ("" for the latest draw). */
    public static void openNumberDna(String lotteryKey, String nums, boolean closeButton, Context context) {
        String url = UrlBuilder.getBaseUrl() + "dna.html?lotterykey=" + lotteryKey + "&nums=" + nums;
        ActivityRouter.start(context, WebViewFragment.newInstance(url, "号码DNA", true, closeButton, true, false));
    }

    public static String getPrizeCalculatorUrl() {
        return UrlBuilder.getBaseUrl() + "calculator.html";
    }

    public static String getLotteryUrl(String lotteryKey) {
        return UrlBuilder.getBaseUrl() + "lottery.html?lotterykey=" + lotteryKey;
    }
}
