/*
 * Holds the trend chart's settings and the chart being shown in one lazily created object shared
 * by the whole process. The constructor reads every setting once from PreferenceHelper under its
 * key name, falling back to a default, and from then on the getters and setters work only on the
 * fields. setTrendRequest stores the requested chart and, from its mode, shows or hides the
 * table-only rows of the settings popup. The lottery type and available period count come only
 * from callers.
 */
package com.pelmebex.common.trend;

import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.lottery.LotteryType;

// The trend chart asked for (lottery, request) and the chart settings, kept in prefs under the *Key names.
public class TrendConfig {
	/**
	 * Null until the first getInstance call builds it; getInstance is synchronized, so concurrent
	 * first calls still create only one.
	 */
	private static TrendConfig instance;
	/**
	 * Static, but filled by the constructor, so it reflects the stored preference only after
	 * getInstance has run once; until then it is false.
	 */
	public static boolean nightMode;

	/**
	 * These are instance fields, so code that reads or writes a setting by name reaches the key
	 * through getInstance().
	 */
	public final String periodCountKey = "trend_period_count", selectNumCountKey = "trend_select_num_count",
			highlightKey = "trend_highlight", textScaleKey = "trend_text_scale", reverseOrderKey = "trend_reverse_order",
			omissionShownKey = "trend_omission", omissionChartShownKey = "trend_omission_chart", gridLineShownKey = "trend_grid_line",
			oddEvenLayeredKey = "trend_odd_even", titleRowFixedKey = "trend_title_row_fixed", periodColumnFixedKey = "trend_period_column_fixed",
			periodDayShownKey = "trend_period_day", pinchZoomEnabledKey = "trend_pinch_zoom", partitionShownKey = "trend_partition",
			landscapeTitleShownKey = "trend_landscape_title", screenOrientationKey = "trend_screen_orientation",
			polylineShownKey = "trend_polyline", bottomBarShownKey = "trend_bottom_bar", nightModeKey = "trend_night_mode";

	/** The settings rows the popup shows: those the chart honours (the table ones only for the table). */
	public boolean nightModeItemVisible = true, screenItemVisible = true, periodCountItemVisible = true, wordSizeItemVisible = true,
			periodDayItemVisible, highlightItemVisible, gridLineItemVisible, orderItemVisible, omissionItemVisible,
			oddEvenItemVisible, omissionChartItemVisible, titleRowItemVisible, periodColumnItemVisible, pinchZoomItemVisible,
			partitionItemVisible, polylineItemVisible, selectNumItemVisible;
	public boolean winNumDistribution;

	/**
	 * Stays UNKNOW until setLotteryType is called; nothing here reads it from the preferences.
	 */
	private LotteryType lotteryType = LotteryType.UNKNOW;
	/**
	 * A placeholder of mode UNKNOW with an empty name, so getTrendInfo returns a request, whose id
	 * is "UNKNOW", before any setTrendRequest call.
	 */
	private TrendRequest request = new TrendRequest(TrendMode.UNKNOW, "");
	/**
	 * Zero until setAvailablePeriodCount is called; like the lottery type, it is not kept in the
	 * preferences.
	 */
	private int availablePeriodCount;
	private int periodCount, selectNumCount, screenOrientation;
	private float textScale;
	private boolean highlighted, reverseOrder, omissionShown, omissionChartShown, gridLineShown, oddEvenLayered, titleRowFixed,
			periodColumnFixed, periodDayShown, pinchZoomEnabled, partitionShown, landscapeTitleShown, polylineShown, bottomBarShown;

	/**
	 * Each read falls back to its default when the key was never stored, e.g. 30 periods, a
	 * selection count of 0 and a text scale of 1.25.
	 */
	private TrendConfig() {
		PreferenceHelper p = PreferenceHelper.getInstance();
		periodCount = p.getInt(periodCountKey, 30);
		selectNumCount = p.getInt(selectNumCountKey, 0);
		screenOrientation = p.getInt(screenOrientationKey, 4);
		textScale = p.getFloat(textScaleKey, 1.25f);
		highlighted = p.getBoolean(highlightKey, true);
		reverseOrder = p.getBoolean(reverseOrderKey, false);
		omissionShown = p.getBoolean(omissionShownKey, true);
		omissionChartShown = p.getBoolean(omissionChartShownKey, false);
		gridLineShown = p.getBoolean(gridLineShownKey, true);
		oddEvenLayered = p.getBoolean(oddEvenLayeredKey, false);
		titleRowFixed = p.getBoolean(titleRowFixedKey, false);
		periodColumnFixed = p.getBoolean(periodColumnFixedKey, false);
		periodDayShown = p.getBoolean(periodDayShownKey, false);
		pinchZoomEnabled = p.getBoolean(pinchZoomEnabledKey, false);
		partitionShown = p.getBoolean(partitionShownKey, false);
		landscapeTitleShown = p.getBoolean(landscapeTitleShownKey, true);
		polylineShown = p.getBoolean(polylineShownKey, false);
		bottomBarShown = p.getBoolean(bottomBarShownKey, false);
		// This writes the static field, so building the instance also refreshes
		// TrendConfig.nightMode.
		nightMode = p.getBoolean(nightModeKey, false);
	}

	public static synchronized TrendConfig getInstance() {
		if (instance == null) {
			instance = new TrendConfig();
		}
		return instance;
	}

	/**
	 * Stores the request first, then derives the popup rows from its mode. WINNUMDISTRIBUTION sets
	 * table to false and hides the period-day, highlight, grid-line, order and omission rows,
	 * while BASIC or UNKNOW shows them all. The other visibility flags keep whatever value they
	 * had.
	 */
	public void setTrendRequest(TrendRequest request) {
		this.request = request;
		boolean table = request.mode != TrendMode.WINNUMDISTRIBUTION;
		periodDayItemVisible = highlightItemVisible = gridLineItemVisible = orderItemVisible = omissionItemVisible = table;
	}

	/**
	 * Returns the last request passed to setTrendRequest, or the UNKNOW placeholder before that.
	 */
	public TrendRequest getTrendInfo() {
		return request;
	}

	/**
	 * These accessors only read or replace the in-memory fields; none of them writes to the
	 * preferences, so a value set here is gone at the next start unless the caller also stores it
	 * under the matching key.
	 */
	public void setLotteryType(LotteryType type) { lotteryType = type; }
	public LotteryType getLotteryType() { return lotteryType; }
	public void setAvailablePeriodCount(int count) { availablePeriodCount = count; }
	public int getAvailablePeriodCount() { return availablePeriodCount; }
	public void setPeriodCount(int count) { periodCount = count; }
	public int getPeriodCount() { return periodCount; }
	public void setSelectNumCount(int count) { selectNumCount = count; }
	public int getSelectNumCount() { return selectNumCount; }
	public void setScreenOrientation(int orientation) { screenOrientation = orientation; }
	public int getScreenOrientation() { return screenOrientation; }
	public void setTextScale(float scale) { textScale = scale; }
	public float getTextScale() { return textScale; }
	public void setHighlighted(boolean b) { highlighted = b; }
	public boolean isHighlighted() { return highlighted; }
	public void setReverseOrder(boolean b) { reverseOrder = b; }
	public boolean isReverseOrder() { return reverseOrder; }
	public void setOmissionShown(boolean b) { omissionShown = b; }
	public boolean isOmissionShown() { return omissionShown; }
	public void setOmissionChartShown(boolean b) { omissionChartShown = b; }
	public boolean isOmissionChartShown() { return omissionChartShown; }
	public void setGridLineShown(boolean b) { gridLineShown = b; }
	public boolean isGridLineShown() { return gridLineShown; }
	public void setOddEvenLayered(boolean b) { oddEvenLayered = b; }
	public boolean isOddEvenLayered() { return oddEvenLayered; }
	public void setTitleRowFixed(boolean b) { titleRowFixed = b; }
	public boolean isTitleRowFixed() { return titleRowFixed; }
	public void setPeriodColumnFixed(boolean b) { periodColumnFixed = b; }
	public boolean isPeriodColumnFixed() { return periodColumnFixed; }
	public void setPeriodDayShown(boolean b) { periodDayShown = b; }
	public boolean isPeriodDayShown() { return periodDayShown; }
	public void setPinchZoomEnabled(boolean b) { pinchZoomEnabled = b; }
	public boolean isPinchZoomEnabled() { return pinchZoomEnabled; }
	public void setPartitionShown(boolean b) { partitionShown = b; }
	public boolean isPartitionShown() { return partitionShown; }
	public void setLandscapeTitleShown(boolean b) { landscapeTitleShown = b; }
	public boolean isLandscapeTitleShown() { return landscapeTitleShown; }
	public void setPolylineShown(boolean b) { polylineShown = b; }
	public boolean isPolylineShown() { return polylineShown; }
	public void setBottomBarShown(boolean b) { bottomBarShown = b; }
}
