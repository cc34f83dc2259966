/*
 * Builds one row per LotteryType for the trend list. Each row gets an icon, a title and one button
 * per TrendRequest in the type's TrendGroup, and each button sends its click to the owning
 * fragment's openTrendWithTip.
 */
package com.pelmebex.common.lottery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.common.R;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.trend.TrendGroup;
import com.pelmebex.common.trend.TrendListItemView;
import com.pelmebex.common.trend.TrendRequest;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;

class TrendAdapter extends BaseAdapter {

	final LotteryTrendFragment owner;
	/**
	 * Raw list that must hold LotteryType values, because getView casts each element.
	 */
	ArrayList items;

	TrendAdapter(LotteryTrendFragment owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		// Rows are inflated only when there is no recycled view; a recycled row is rebuilt below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.common_lottery_trend_item_view, parent, false);
		}

		final LotteryType type = (LotteryType) items.get(position);
		final TrendGroup trend = LotteryTypes.getTrendGroup(type);

		final TrendListItemView itemView = (TrendListItemView) convertView
				.findViewById(R.id.common_trend_item_view);
		// Recycled rows still hold the previous type's views and state. Without clearing them,
		// buttons from earlier types would pile up.
		itemView.removeAllViews();
		itemView.reset();

		int iconResId = trend.iconResId;
		// A resource id of 0 means the group has no icon, so a generic lottery icon is used
		// instead.
		if (iconResId == 0) {
			iconResId = R.drawable.common_lottery_icon;
		}
		final ImageView icon = (ImageView) LayoutInflater.from(context)
				.inflate(R.layout.common_trend_icon_view, itemView, false);
		icon.setBackgroundResource(iconResId);
		itemView.setIcon(icon);

		final TextView titleTextView = new TextView(owner.getActivity());
		titleTextView.setText(trend.title);
		titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// setTextSize(float) interprets the value in scaled pixels.
		titleTextView.setTextSize(24);
		int titleColor = Color.parseColor("#ff2a2a2a");
		titleTextView.setTextColor(titleColor);
		itemView.setTitle(titleTextView);

		for (int i = 0; i < trend.requests.size(); i++) {

			final TrendRequest item = (TrendRequest) trend.requests.get(i);

			final TextView textView = new TextView(owner.getActivity());
			// Four trailing spaces are appended for spacing. The same padded string is passed as
			// the suffix, so the logged game name ends with them too.
			final String name = item.name + "    ";
			textView.setText(name);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(20);

			textView.setOnClickListener(new TrendItemClickListener(this, item,
					type, trend, name));

			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.common_btn_second);

			itemView.addItem(textView);
		}
		final int padding = DisplayUtil.dpToPx(context, 30);
		// Padding from DisplayUtil.dpToPx(context, 30) is applied on all four sides of every row.
		itemView.setPadding(padding, padding, padding, padding);

		return convertView;

	}
}
