/*
 * Covers the rank screens. RankFragment shows a tip dialog and stores that it did, fills the first
 * lottery tab with strategy leaders, loads another tab when it is chosen, and routes a strategy
 * row to RankPagerFragment, whose master rows route to PredictionDetailFragment and add one to
 * that master's view count on the server. HorizontalTabBar keeps its selected index when its
 * titles are set again. Without a network the pager is hidden behind an empty view whose tap shows
 * a no-network dialog, or, once a network is back, shows the pager again.
 */
package com.pelmebex.rank;

import static com.pelmebex.rank.RankTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.view.TabSwicher;
import com.pelmebex.rank.model.MasterRank;
import com.pelmebex.stub.server.RankRoutes;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityIntent;

@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    /** Lottery tabs of strategy leaders; a strategy opens its master rank; a master opens the detail page. */
    @Test
    public void landingListsStrategyLeadersAndOpensTheRankAndTheDetail() throws Exception {
        // Opened from a bare spec with no arguments.
        RankFragment rank = open(app, new ActivityIntent(RankFragment.class));
        View page = rank.getView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The tip shown just now is recorded as true under key_ranklist_tip.
        assertTrue(PreferenceHelper.getInstance().getBoolean("key_ranklist_tip", false));
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        // layouts holds one FrameLayout per tab, the pages the adapter hands to the pager.
        FrameLayout first = (FrameLayout) ((RankTabAdapter) pager.getAdapter()).layouts.get(0);
        // The list replaces the preloading view once it has rows.
        assertTrue(TestSupport.waitFor(() -> first.getChildCount() == 1 && first.getChildAt(0) instanceof ListView));
        ListView list = (ListView) first.getChildAt(0);
        // A page the pager destroyed is put back when the pager shows it again.
        ((RankTabAdapter) pager.getAdapter()).destroyItem(pager, 0, first);
        assertSame(first, ((RankTabAdapter) pager.getAdapter()).instantiateItem(pager, 0));
        assertSame(pager, first.getParent());
        // The rows are counted after the detach and re-add, so they outlived it: 3 * 11 = 33.
        assertEquals(3 * 11, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("红球25码 排行榜 >", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Row 1 hides the title that row 0 shows.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.title).getVisibility());

        // Other lotteries load when their tab is chosen.
        ((TabSwicher) page.findViewById(R.id.tab_switcher)).getChildAt(2).performClick();
        // Tab index 2 is the third lottery; its FrameLayout fills only after that tab is clicked.
        FrameLayout third = (FrameLayout) ((RankTabAdapter) pager.getAdapter()).layouts.get(2);
        assertTrue(TestSupport.waitFor(() -> third.getChildCount() == 1 && third.getChildAt(0) instanceof ListView));
        // The menu dialog describes the tab now selected, 福彩3D.
        page.findViewById(R.id.action_barMenu).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(com.pelmebex.core.R.id.dialog_message))
                .getText().toString().contains("福彩3D各预测类别的大师排行"));

        // row was made for row 0 of the first tab and still routes to its strategy while another
        // tab is showing.
        row.performClick();
        ActivityIntent spec = nextPage(app);
        assertEquals(RankPagerFragment.class, spec.getFragmentClass());
        RankPagerFragment ranks = open(app, spec);
        // The title joins the lottery, the strategy and the list's name.
        assertEquals("双色球 - 红球25码 - 大师预测排行榜", ((TextView) ranks.getView().findViewById(R.id.title)).getText().toString());
        ListView all = (ListView) ((ViewPager) ranks.getView().findViewById(R.id.pager)).getChildAt(0);
        assertTrue(TestSupport.waitFor(() -> all.getAdapter().getCount() == 6));
        MasterRank best = (MasterRank) all.getAdapter().getItem(0);
        // The count is read before the click so the wait below can expect exactly one more.
        int views = best.viewCount;
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        spec = nextPage(app);
        assertEquals(PredictionDetailFragment.class, spec.getFragmentClass());
        // KEY_SOURCE_ID carries the master and KEY_USI_ID the strategy, 1 for the strategy of row
        // 0.
        assertEquals(best.master.id, spec.getArguments().getString(PredictionBaseFragment.KEY_SOURCE_ID));
        assertEquals("1", spec.getArguments().getString(PredictionBaseFragment.KEY_USI_ID));
        // The view is counted on the server, so the test waits for it; getOrDefault treats a
        // master with no entry as 0.
        assertTrue(TestSupport.waitFor(() -> RankRoutes.views.getOrDefault(best.master.id, 0) == views + 1));
    }

    @Test
    public void rebuiltTabsKeepTheSelectedTab() {
        HorizontalTabBar bar = new HorizontalTabBar(app);
        ArrayList titles = new ArrayList(Arrays.asList("双色球", "大乐透", "福彩3D"));
        bar.setTabTitles(titles);
        bar.setSelectedIndex(2);
        // Setting the same titles again must keep index 2 selected.
        bar.setTabTitles(titles);
        assertEquals(2, bar.getCurrentSelectedTabIndex());
    }

    @Test
    public void withoutANetworkItSaysSoAndRetriesOnTap() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page shows its empty view instead of the pager.
        shadowOf(cm).setActiveNetworkInfo(null);
        View page = ((RankFragment) open(app, new ActivityIntent(RankFragment.class))).getView();
        assertEquals(View.GONE, page.findViewById(R.id.pager).getVisibility());
        // A tap while still offline opens the no-network dialog instead of loading.
        page.findViewById(R.id.empty).performClick();
        assertEquals("无可用网络", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.pelmebex.core.R.id.dialog_title)).getText().toString());
        // A connected Wi-Fi network is set before the second tap.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.empty).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pager).getVisibility());
        // The empty view is hidden once the pager is back.
        assertEquals(View.GONE, page.findViewById(R.id.empty).getVisibility());
    }
}
