/*
 * Shows a trend chart for the lottery and chart type held in the TrendConfig singleton. onCreate
 * starts two requests. Request 0 returns the draws, whose count is stored in TrendConfig; request
 * 1 returns the current omissions. Each answer is fed to TrendChartView separately, in whichever
 * order they arrive. The settings button opens a popup that is created once and reused, and each
 * dismissal reapplies orientation, header visibility and the chart from TrendConfig.
 */
package com.pelmebex.common.lottery;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelmebex.common.R;
import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.trend.TrendChartView;
import com.pelmebex.common.trend.TrendConfig;
import com.pelmebex.common.trend.TrendSettingsPopup;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.StatsActivity;

import org.json.JSONObject;

import java.util.ArrayList;

// The trend chart of TrendConfig's lottery and request: the draws (loadAllNums) and current omissions (loadMissData), drawn by the settings popup's choices.
public class WinDistributionActivity extends StatsActivity implements ResponseCallback, View.OnClickListener, PopupWindow.OnDismissListener {
	private TrendChartView chart;
	private TrendSettingsPopup popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_distribution);
		initHeader();
		TrendConfig tc = TrendConfig.getInstance();
		// SHUANGSEQIU gives "shuangseqiu"; this one key names both requests and the title.
		String key = LotteryTypes.getCode(tc.getLotteryType());
		LotteryHistory lottery = new LotteryHistory();
		lottery.key = key;
		lottery.name = LotteryTypes.getName(key);
		// An empty trend name falls back to 号码分布 in the title.
		setHeaderTitle(lottery.name + " " + (tc.getTrendInfo().name.length() > 0 ? tc.getTrendInfo().name : "号码分布"));
		this.chart = (TrendChartView) findViewById(R.id.trend_chart);
		findViewById(R.id.trend_settings).setOnClickListener(this);
		// Applied before any data arrives, so orientation and header visibility hold from the
		// first frame.
		applySettings();
		showLoading();
		ApiClient.getInstance().loadAllNums(0, this, lottery, 0, User.isLoggedIn());
		ApiClient.getInstance().loadMissData(1, this, key);
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		if (requestCode == 0) {
			hideLoading();
			// TrendConfig is told how many draws were loaded before the chart receives them.
			TrendConfig.getInstance().setAvailablePeriodCount(((ArrayList) data).size());
			this.chart.setDraws((ArrayList) data);
		} else {
			this.chart.setMissData((JSONObject) data);
		}
	}

	@Override
	public void onClick(View v) {
		if (this.popup == null) {
			this.popup = new TrendSettingsPopup(getLayoutInflater().inflate(R.layout.trend_settings, null),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			this.popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			this.popup.setOnDismissListener(this);
			// Runs only when the popup is first built; later taps show the same popup again.
			this.popup.refreshSettings(this);
		}
		this.popup.showAsDropDown(v, 0, 0);
	}

	@Override
	public void onDismiss() {
		applySettings();
	}

	// Orientation values are ActivityInfo's: 4 sensor, 0 landscape, 1 portrait.
	private void applySettings() {
		TrendConfig tc = TrendConfig.getInstance();
		setRequestedOrientation(tc.getScreenOrientation());
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The header is hidden only in landscape and only when the landscape-title option is off.
		findViewById(R.id.header_bar).setVisibility(landscape && !tc.isLandscapeTitleShown() ? View.GONE : View.VISIBLE);
		this.chart.refresh();
	}
}
