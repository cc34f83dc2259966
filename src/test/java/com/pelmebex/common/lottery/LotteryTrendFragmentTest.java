/*
 * Opens trend charts under Robolectric with the lottery config loaded first, so the shuangseqiu
 * entry exists before any chart needs it. The long test goes from the two-entry chart list through
 * the one-time tip into the chart activity and reads the drawn grid. It then changes order, period
 * count and text size in the settings popup, checking config state, the stored preference and the
 * chart's height. The other tests build a chart view or a settings popup directly for a chosen
 * TrendMode. The rows helper reads the texts the chart paints by catching drawText, so checks see
 * cell texts, not child views.
 */
package com.pelmebex.common.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.R;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.common.trend.TrendChartView;
import com.pelmebex.common.trend.TrendConfig;
import com.pelmebex.common.trend.TrendMode;
import com.pelmebex.common.trend.TrendRequest;
import com.pelmebex.common.trend.TrendSettingsPopup;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

// Trend charts: the chart list, the one-time tip, the chart page and its settings popup.
@RunWith(RobolectricTestRunner.class)
public class LotteryTrendFragmentTest {

	private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		TestSupport.server();
		app.onCreate();
		// Config loading runs in the background, and its result is polled just below before any
		// chart is opened.
		ApiClient.getInstance().loadLotteryConfig(0, null, true);
		assertTrue(TestSupport.waitFor(() -> LotteryConfig.lotteries.containsKey("shuangseqiu")));
	}

	@Test
	public void listTipChartAndSettings() throws Exception {
		ActivityRouter.start(app, LotteryTrendFragment.class, LotteryTrendFragment.createArguments(new LotteryType[]{LotteryType.SHUANGSEQIU, LotteryType.FUCAI3D}));
		// ActivityRouter only records the start, so the host activity is built from that recorded
		// intent for the list fragment to run.
		Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ListView list = (ListView) host.findViewById(R.id.common_content);
		assertEquals(2, list.getAdapter().getCount());
		// A fresh row is inflated for position 0; its second child holds the chart buttons.
		ViewGroup item = (ViewGroup) list.getAdapter().getView(0, null, new FrameLayout(app)).findViewById(R.id.common_trend_item_view);
		ViewGroup buttons = (ViewGroup) item.getChildAt(1);
		// The label includes its trailing spaces, and the comparison is exact with them.
		assertEquals("基本走势    ", ((TextView) buttons.getChildAt(0)).getText().toString());

		// The first tap on a chart shows what it shows; closing the tip opens the chart.
		buttons.getChildAt(0).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// Nothing starts while the tip is showing; the chart opens only after the tip is dismissed
		// and the main looper runs its posted work.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		tip.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chartIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(WinDistributionActivity.class.getName(), chartIntent.getComponent().getClassName());
		assertEquals(TrendMode.BASIC, TrendConfig.getInstance().getTrendInfo().mode);
		// A second tap opens the chart at once, with no tip this time.
		buttons.getChildAt(0).performClick();
		assertEquals(WinDistributionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		WinDistributionActivity chart = Robolectric.buildActivity(WinDistributionActivity.class, chartIntent).setup().get();
		// The available period count is known only after the draws load, so it is polled before
		// the grid is read.
		assertTrue(TestSupport.waitFor(() -> TrendConfig.getInstance().getAvailablePeriodCount() == 30));
		final TrendChartView view = (TrendChartView) chart.findViewById(R.id.trend_chart);
		// The header, the 30 seed draws (oldest first) and the current omissions; columns: the issue, then 01..33, 01..16.
		assertTrue(TestSupport.waitFor(() -> rows(view).size() == 32));
		// Row 0 is the header and rows 1 to 30 are the draws, so row 30 holds the newest, 2024150.
		List<String> newest = rows(view).get(30);
		assertEquals("2024150", newest.get(0));
		// Index 9 falls on red 09, and index 33 + 6 = 39 falls on blue 06, the sixth column after
		// the 33 reds.
		assertEquals("09", newest.get(9));
		assertEquals("5", newest.get(1));
		assertEquals("30", newest.get(33 + 6));
		// The height at 30 periods with the default text size is kept to compare after the text
		// grows.
		int thirty = view.getMeasuredHeight();

		chart.findViewById(R.id.trend_settings).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View settings = popup.getContentView();
		// In BASIC mode the popup offers the omission option and hides the one behind
		// trend_settings_resid_offdighit.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.trend_settings_resid_omission).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.trend_settings_resid_offdighit).getVisibility());
		settings.findViewById(R.id.trend_settings_resid_reverse).performClick();
		assertTrue(TrendConfig.getInstance().isReverseOrder());
		// Reverse order is applied to the config and also written under the config's
		// reverseOrderKey.
		assertTrue(PreferenceHelper.getInstance().getBoolean(TrendConfig.getInstance().reverseOrderKey, false));
		assertTrue(settings.findViewById(R.id.trend_settings_resid_reverse).isSelected());
		// A count above the draws available is capped to them; then no preset is highlighted but the old one.
		settings.findViewById(R.id.trend_settings_resid_50).performClick();
		assertEquals(30, TrendConfig.getInstance().getPeriodCount());
		assertTrue(settings.findViewById(R.id.trend_settings_resid_30).isSelected());
		settings.findViewById(R.id.trend_settings_resid_wordsize_big).performClick();
		popup.dismiss();
		// measure(0, 0) passes unspecified specs, so the view reports its full natural height,
		// which bigger text must make taller.
		view.measure(0, 0);
		assertTrue(view.getMeasuredHeight() > thirty);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Drawing once with the new settings checks that the chart paints without throwing.
		view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

		// The number count: red 32 came out in 10 of the 30 draws.
		TrendConfig.getInstance().setTrendRequest(new TrendRequest(TrendMode.WINNUMDISTRIBUTION, ""));
		assertEquals(Arrays.asList("32", "10"), rows(view).get(31));
	}

	@Test
	public void eachNumberOfTheLotteryHasItsColumnThoughNotDrawn() throws Exception {
		// TrendConfig is a shared singleton, so the test sets its own request instead of relying
		// on what an earlier test left.
		TrendConfig.getInstance().setTrendRequest(new TrendRequest(TrendMode.BASIC, ""));
		TrendChartView view = new TrendChartView(app, null);
		LotteryResult draw = new LotteryResult();
		draw.issue = "2024001";
		draw.numbers = "1,2,3";
		// One draw of 1, 2 and 3 alone would leave most digits without columns; the fucai3d miss
		// data must still give all ten.
		view.setDraws(new ArrayList(Arrays.asList(draw)));
		view.setMissData(CommunityTests.call(cb -> ApiClient.getInstance().loadMissData(0, cb, "fucai3d")));
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), rows(view).get(0));
	}

	/** The texts the chart draws, by row of its cells, each row left to right. */
	private static Map<Integer, List<String>> rows(TrendChartView view) {
		// The view is measured with unspecified sizes and laid out at that size, so the bitmap
		// holds the whole chart.
		view.measure(0, 0);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		final TreeMap<Integer, TreeMap<Float, String>> cells = new TreeMap<>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// A text's row is its baseline y divided by twice the text size; with 20 px text a
				// baseline at y = 130 gives 130 / 40 = 3.25, so row 3. Inside a row the TreeMap
				// keyed by x keeps cells left to right, and a second text at the same x replaces
				// the first.
				cells.computeIfAbsent((int) (y / (paint.getTextSize() * 2)), row -> new TreeMap<>()).put(x, text);
			}
		});
		// Rows are keyed by their bucket number, so get(n) looks up row n by key, not by position.
		Map<Integer, List<String>> rows = new TreeMap<>();
		cells.forEach((row, texts) -> rows.put(row, new ArrayList<>(texts.values())));
		return rows;
	}

	@Test
	public void theNumberCountChartOffersOnlyItsSettings() {
		TrendConfig.getInstance().setTrendRequest(new TrendRequest(TrendMode.WINNUMDISTRIBUTION, ""));
		// The popup is built from the inflated layout at 600 by 800 without any chart page behind
		// it.
		TrendSettingsPopup popup = new TrendSettingsPopup(LayoutInflater.from(app).inflate(R.layout.trend_settings, null), 600, 800, true);
		// refreshSettings applies the current mode to the popup before its visibility is checked.
		popup.refreshSettings(app);
		assertTrue(TrendConfig.getInstance().winNumDistribution);
		View settings = popup.getContentView();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.trend_settings_resid_period_count).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.trend_settings_resid_omission).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.trend_settings_resid_sort).getVisibility());
	}
}
