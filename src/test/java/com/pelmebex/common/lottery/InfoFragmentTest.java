/*
 * Opens the news screen for 大乐透 and then 双色球, and checks the tab labels, first-page loads, paging
 * at the last row and opening an article. It then checks offline behaviour with bare
 * NewsListViews. The offline check relies on the 新闻资讯 first page loaded earlier in the same test,
 * so the steps must run in this order.
 */
package com.pelmebex.common.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.R;
import com.pelmebex.core.model.NewsItem;
import com.pelmebex.core.view.list.NewsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

// News: tabs, paging, article, offline cache.
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

	private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		TestSupport.server();
		app.onCreate();
	}

	/**
	 * Depth-first walk that adds a view before its children, so lists are found in layout order.
	 */
	private static void lists(View view, ArrayList<NewsListView> found) {
		if (view instanceof NewsListView) {
			found.add((NewsListView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			lists(((ViewGroup) view).getChildAt(i), found);
		}
	}

	private static String title(BaseAdapter adapter, int position) {
		return ((NewsItem) adapter.getItem(position)).title;
	}

	@Test
	public void tabsPagesArticleAndOfflineCache() throws Exception {
		ActivityRouter.start(app, InfoFragment.class, InfoFragment.buildArgs("daletou"));
		Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		View page = host.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
		// The pager's child 0 holds the tab labels, and 大乐透 has three.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_pager)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("新闻资讯", ((TextView) tabs.getChildAt(2)).getText().toString());

		// Tab 0 (预测推荐) loads on opening; tab 2 (新闻资讯) when chosen: the 30 draw reports, 20 a page.
		ArrayList<NewsListView> found = new ArrayList<NewsListView>();
		lists(page, found);
		// The first list found belongs to tab 0, which loads on opening.
		BaseAdapter first = (BaseAdapter) found.get(0).getAdapter();
		assertTrue(TestSupport.waitFor(() -> first.getCount() == 1));
		assertEquals("大乐透下期看点：后区小号连开", title(first, 0));
		tabs.getChildAt(2).performClick();
		found.clear();
		lists(page, found);
		// After tab 2 is chosen, the last list in layout order is taken as its list.
		BaseAdapter reports = (BaseAdapter) found.get(found.size() - 1).getAdapter();
		assertTrue(TestSupport.waitFor(() -> reports.getCount() == 20));
		assertEquals("大乐透第2024150期开奖公告", title(reports, 0));
		// Building row 19, the last of the first 20, loads page two, for 30 reports in all, ending
		// with the oldest issue.
		reports.getView(19, null, found.get(found.size() - 1));
		assertTrue(TestSupport.waitFor(() -> reports.getCount() == 30));
		assertEquals("大乐透第2024121期开奖公告", title(reports, 29));

		View row = reports.getView(0, null, found.get(found.size() - 1));
		assertTrue(((TextView) row.findViewById(R.id.row_subtitle)).getText().toString().endsWith("开奖公告"));
		row.performClick();
		// The row opens WebViewFragment, titled with the tab name, with a URL ending in the item's
		// id.
		ActivityIntent article = shadowOf(app).getNextStartedActivity().getParcelableExtra(ActivityRouter.EXTRA_SPEC);
		assertEquals(WebViewFragment.class, article.getFragmentClass());
		assertEquals("新闻资讯", article.getTitle());
		assertTrue(article.getArguments().getString("url").endsWith("v1/news/content?id=" + ((NewsItem) reports.getItem(0)).id));

		// Offline, a list shows the answer last received for its first page, with no request.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Type 1 and the daletou key match the 新闻资讯 list loaded above, so with no network the
		// refresh shows its 20 kept items.
		NewsListView offline = new NewsListView(app);
		offline.setNews(1, "daletou", "新闻资讯");
		offline.refresh();
		assertEquals(20, offline.getAdapter().getCount());
		// With no answer kept for it, the list asks the server.
		NewsListView uncached = new NewsListView(app);
		// Type 4 of shuangseqiu was never loaded, so even with no active network the refresh asks
		// the stub and gets its one item.
		uncached.setNews(4, "shuangseqiu", "选号技巧");
		uncached.refresh();
		assertTrue(TestSupport.waitFor(() -> uncached.getAdapter().getCount() == 1));

		// A four-tab type after a three-tab one shows its four tabs.
		ActivityRouter.start(app, InfoFragment.class, InfoFragment.buildArgs("shuangseqiu"));
		// Opening 双色球 after the three-tab 大乐透 page must still show four tabs.
		host = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		page = host.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
		assertEquals(4, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_pager)).getChildAt(0)).getChildCount());
	}
}
