/*
 * Checks the donation flow for a logged-in user. The page loads donation.html from the configured
 * base URL, and its ranking button opens RankApplyFragment with the nickname filled in. The form
 * refuses empty and zero amounts by toast; for a valid amount it offers a dialog. Cancelling there
 * shows a toast, while the other button starts a payment page for a result, and an OK result
 * finishes the host.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.api.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class DonateFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void showsTheRankAndTheDonationFormPaysUnpaid() throws Exception {
        login("土豪");
        ActivityRouter.start(app, DonateFragment.class, null);
        // open returns the fragment now on screen. Only the WebView's last loaded URL is checked.
        View donate = ((DonateFragment) open(app)).getView();
        assertEquals(AppConfig.getInstance().baseUrl + "donation.html",
                shadowOf((WebView) donate.findViewById(R.id.webview)).getLastLoadedUrl());
        donate.findViewById(R.id.btn_ranking).performClick();
        RankApplyFragment form = open(app);
        View page = form.getView();
        assertEquals("土豪", text(page, R.id.nickname));
        // An empty amount, then zero, is refused by toast before any dialog shows.
        page.findViewById(R.id.btn_ranking).performClick();
        assertTrue(toast("亲，金额不能为空哦～"));
        ((EditText) page.findViewById(R.id.rank_amount)).setText("0");
        page.findViewById(R.id.btn_ranking).performClick();
        assertTrue(toast("亲，多给点儿嘛!"));

        ((EditText) page.findViewById(R.id.rank_amount)).setText("5");
        // With 5 a dialog appears. Its button1 cancels, and the toast comes from an asynchronous
        // step, so the test waits for it.
        page.findViewById(R.id.btn_ranking).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("已取消支付")));

        page.findViewById(R.id.btn_ranking).performClick();
        // button3 leads to a screen started for a result. The wait keeps taking started intents
        // until one with request code 0 appears, holding it in a one-element array the lambda can
        // write.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        Activity host = form.getActivity();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(TestSupport.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 0));
        ShadowActivity.IntentForResult bank = started[0];
        // The router spec inside the intent carries the payment URL, which includes an order
        // parameter.
        ActivityIntent spec = bank.intent.getParcelableExtra(ActivityRouter.EXTRA_SPEC);
        assertTrue(spec.getArguments().getString("url").contains("/api/v1/trade/yeepay?order="));
        // Handing RESULT_OK back to the host must make it finish.
        shadowOf(host).receiveResult(bank.intent, Activity.RESULT_OK, new Intent());
        assertTrue(host.isFinishing());
    }
}
