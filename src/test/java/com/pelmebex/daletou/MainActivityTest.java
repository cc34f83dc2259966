/*
 * Walks the menu buttons of MainActivity with no user logged in and checks, from the started
 * Intent's ActivityIntent extra, which fragment class each one routes to. For a route whose url
 * argument lies under /static/, it also requests that page and expects HTTP 200. The number-query
 * entry is checked twice: logged out it starts LoginActivity, and after a login it routes to a
 * page that resolves to /static/search_number.html. The test logs out at its end so the login does
 * not outlast it.
 */
package com.pelmebex.daletou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.MoreFragment;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.fragment.NumberFilterFragment;
import com.pelmebex.common.fragment.NumberLibraryFragment;
import com.pelmebex.common.fragment.PredictionFragment;
import com.pelmebex.common.lottery.CommentTabFragment;
import com.pelmebex.common.lottery.InfoFragment;
import com.pelmebex.common.lottery.LotterySchoolFragment;
import com.pelmebex.common.lottery.LotteryTrendFragment;
import com.pelmebex.common.lottery.MineFragment;
import com.pelmebex.common.lottery.UserCenterTests;
import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.core.api.TrendPagerAdapter;
import com.pelmebex.core.domain.User;
import com.pelmebex.rank.RankFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.host.recommend.AppRecommendFragment;
import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachMenuButtonOpensItsScreenOrPage() throws Exception {
        // The server is prepared before the application's onCreate is called, so the app is set up
        // with it in place.
        TestSupport.server();
        ((ApplicationBase) RuntimeEnvironment.getApplication()).onCreate();
        // Starting logged out is what makes number_query2_btn open LoginActivity below.
        User.logout(RuntimeEnvironment.getApplication());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row pairs a button id with the fragment class its click must route to; several
        // buttons map to WebViewFragment.
        Object[][] menu = {
            {R.id.history_compare_btn, MineFragment.class}, {R.id.rank_btn, MoreFragment.class},
            {R.id.predict_btn, PredictionFragment.class}, {R.id.bet_tendency_btn, WebViewFragment.class},
            {R.id.number_dna_btn, WebViewFragment.class}, {R.id.draw_notice_btn, TrendPagerAdapter.class},
            {R.id.prize_calc_btn, WebViewFragment.class}, {R.id.news_btn, InfoFragment.class},
            {R.id.trend_btn, LotteryTrendFragment.class}, {R.id.number_filter_btn, NumberFilterFragment.class},
            {R.id.number_library_btn, WebViewFragment.class}, {R.id.rank_index_btn, RankFragment.class},
            {R.id.lottery_library_btn, NumberLibraryFragment.class}, {R.id.app_recomend_btn, AppRecommendFragment.class},
            {R.id.school_btn, LotterySchoolFragment.class}, {R.id.group_buy_btn, CommentTabFragment.class},
            {R.id.horoscope_btn, WebViewFragment.class}, {R.id.number_query_btn, WebViewFragment.class},
            {R.id.horoscope2_btn, WebViewFragment.class},
        };
        for (Object[] item : menu) {
            home.findViewById((Integer) item[0]).performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each click is
            // checked against its own intent.
            Intent next = shadowOf(home).getNextStartedActivity();
            ActivityIntent spec = next.getParcelableExtra(ActivityRouter.EXTRA_SPEC);
            assertEquals(item[1], spec.getFragmentClass());
            // A spec may carry no arguments; then there is no url to check.
            String url = spec.getArguments() == null ? null : spec.getArguments().getString("url");
            // Only static pages are fetched; other urls are left unchecked.
            if (url != null && url.contains("/static/")) {
                // The url is the assertion message, so a failure names the page.
                assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
            }
        }
        // number_query2_btn is kept out of the table because where it goes depends on the login
        // state.
        home.findViewById(R.id.number_query2_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A logged-in user is now set, so the same button routes to the search page instead of
        // LoginActivity.
        UserCenterTests.login("查号人");
        home.findViewById(R.id.number_query2_btn).performClick();
        ActivityIntent search = shadowOf(home).getNextStartedActivity().getParcelableExtra(ActivityRouter.EXTRA_SPEC);
        HttpURLConnection page = (HttpURLConnection) new URL(search.getArguments().getString("url")).openConnection();
        assertEquals(200, page.getResponseCode());
        // getURL after the response gives the URL the connection ended at, so a redirect away from
        // the page fails here.
        assertEquals("/static/search_number.html", page.getURL().getPath());
        User.logout(RuntimeEnvironment.getApplication());
    }
}
