/*
 * Robolectric tests of the draw notice pages, against the stub server and the lottery config
 * loaded in setup. Each page is opened by building HostActivity from the intent the app last
 * started and reading its fragment container. The first test walks from the latest-draw list
 * through subscribing and the live entry to the paged history, its search button and one draw. The
 * second opens a single draw: its own load shows the no-data dialog, and then a draw fetched by
 * the test is handed to the page's onSuccess to render the prizes.
 */
package com.pelmebex.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.lottery.WinDistributionActivity;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.core.R;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.view.LotteryResultView;
import com.pelmebex.push.PushMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

// Draw notice: latest draws by area, subscribe, history, one draw.
@RunWith(RobolectricTestRunner.class)
public class TrendPagerAdapterTest {

	private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		TestSupport.server();
		app.onCreate();
		// The config is requested with no callback, so the test polls until the lotteries map
		// holds shuangseqiu, which later steps look up.
		ApiClient.getInstance().loadLotteryConfig(0, null, true);
		assertTrue(TestSupport.waitFor(() -> LotteryConfig.lotteries.containsKey("shuangseqiu")));
	}

	/**
	 * Builds HostActivity from the given intent and returns whatever fragment sits in
	 * fragment_container.
	 */
	private Object open(Intent intent) {
		Activity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
		return host.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Depth-first search in child order. A view that is not a ViewGroup skips the loop and yields
	 * null, so only the first ListView found is returned.
	 */
	static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = firstList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void latestDrawsOfTheAreaSubscribeAndHistory() throws Exception {
		ActivityRouter.start(app, TrendPagerAdapter.class, null);
		TrendPagerAdapter notice = (TrendPagerAdapter) open(shadowOf(app).getNextStartedActivity());
		ListView list = firstList(notice.getView());
		// The list has header or footer views, so its adapter is a HeaderViewListAdapter that must
		// be unwrapped to reach the ListPresenter.
		ListPresenter rows = (ListPresenter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(TestSupport.waitFor(() -> rows.getCount() == 3));
		// The test does not rely on row order, so it finds the shuangseqiu position by key.
		int ssq = 0;
		while (!"shuangseqiu".equals(((LotteryResult) rows.getItem(ssq)).lottery.key)) {
			ssq++;
		}
		// A new FrameLayout serves as parent, so the row is built outside the list for direct
		// inspection.
		View row = rows.getView(ssq, null, new FrameLayout(app));
		assertEquals("双色球", ((TextView) row.findViewById(R.id.lottery_name)).getText().toString());
		assertEquals(7, ((LotteryResultView) row.findViewById(R.id.winning_numbers)).getChildCount());

		TextView subscribe = (TextView) row.findViewById(R.id.subscribe_button);
		assertEquals("点击订阅开奖通知", subscribe.getText().toString());
		// The click updates the label and stores the flag under
		// PushMessageHandler.subscriptionKey, the same key the push handler reads.
		subscribe.performClick();
		assertEquals("已经订阅开奖通知", subscribe.getText().toString());
		assertTrue(PreferenceHelper.getInstance().getBoolean(PushMessageHandler.subscriptionKey("shuangseqiu"), false));

		// The footer's live draw entry opens the lottery page in the browser, with the JS bridge on.
		list.findViewById(R.id.notice_live).performClick();
		ActivityIntent live = shadowOf(app).getNextStartedActivity().getParcelableExtra(ActivityRouter.EXTRA_SPEC);
		assertTrue(live.getArguments().getString("url").endsWith("lotterykey=shuangseqiu"));
		assertTrue(live.getArguments().getBoolean("ksenfp_c0032_"));

		// A row opens the lottery's draw history: 30 seeded draws come in two pages, newest first.
		list.performItemClick(row, ssq, ssq);
		LotteryListFragment history = (LotteryListFragment) open(shadowOf(app).getNextStartedActivity());
		ListView draws = (ListView) history.getView().findViewById(R.id.trend_list_view);
		LotteryResultAdapter adapter = (LotteryResultAdapter) draws.getAdapter();
		// The first page holds 20 draws, newest first. Building the view for position 19, the last
		// one loaded, loads the next page, and the count reaches 30 (20 + 10).
		assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 20));
		assertEquals("2024150", ((LotteryResult) adapter.getItem(0)).issue);
		adapter.getView(19, null, draws);
		assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 30));
		assertEquals(View.VISIBLE, history.getView().findViewById(R.id.search_button).getVisibility());

		history.getView().findViewById(R.id.search_button).performClick();
		// Search starts WinDistributionActivity directly, so its class is read from the component
		// and not from a router spec.
		assertEquals(WinDistributionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Tapping a draw queues LotteryResultFragment for it.
		draws.performItemClick(draws.getChildAt(0), 0, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(LotteryResultFragment.class, ((ActivityIntent) detail.getParcelableExtra(ActivityRouter.EXTRA_SPEC)).getFragmentClass());
	}

	@Test
	public void oneDrawShowsItsPrizesAndAnUnknownIssueSaysNoData() throws Exception {
		Bundle args = new Bundle();
		// With only these arguments, the page's own load ends in a dialog with the no-data
		// message.
		args.putString("", "shuangseqiu");
		ActivityRouter.start(app, LotteryResultFragment.class, args);
		LotteryResultFragment page = (LotteryResultFragment) open(shadowOf(app).getNextStartedActivity());
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null // the loading dialog first
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("对不起，暂无数据，请稍后再试。", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

		// Fetches draw 2024149 directly and hands it to the page's onSuccess, so the render path
		// runs without another page load.
		Object[] draw = new Object[1];
		ApiClient.getInstance().loadNumDetail(0, new ResponseCallback() {
			public void onSuccess(int code, Object data) { draw[0] = data; }
			public void onFailure(Object data) { }
		}, (com.pelmebex.common.model.lottery.LotteryHistory) LotteryConfig.lotteries.get("shuangseqiu"), "2024149");
		assertTrue(TestSupport.waitFor(() -> draw[0] != null));
		page.onSuccess(0, draw[0]);
		View view = page.getView();
		assertEquals("2024149", ((TextView) view.findViewById(R.id.winning_issue)).getText().toString());
		assertEquals("3.54亿", ((TextView) view.findViewById(R.id.sales_amount)).getText().toString());
		ViewGroup prizes = (ViewGroup) view.findViewById(R.id.prize_distribution1);
		// Six prize rows go into the first distribution, and the second distribution is not shown.
		assertEquals(6, prizes.getChildCount());
		assertEquals("9", ((TextView) prizes.getChildAt(0).findViewById(R.id.winning_group)).getText().toString());
		assertFalse(view.findViewById(R.id.prize_distribution2).getVisibility() == View.VISIBLE);
	}
}
