/*
 * Rebuilds a horizontal row of NumberBalls each time a result is set. The number string is split
 * at "+" into groups, and each group is split at "," into numbers.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.common.util.DisplayUtil;

// The numbers of one draw as a row of balls: the front numbers red, the back ones (after "+") blue.
public class LotteryResultView extends LinearLayout {

	public LotteryResultView(Context context) {
		this(context, null);
	}

	public LotteryResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setLotteryResult(LotteryResult result) {
		removeAllViews();
		// The old balls are removed first, so a null or empty result leaves the row empty.
		if (result == null || result.numbers == null || result.numbers.length() == 0) {
			return;
		}
		// Example: "03,11,25+07" gives parts ["03,11,25", "07"], which become three red primary
		// balls and then one blue secondary ball. With no "+", every number is primary.
		String[] parts = result.numbers.split("\\+");
		int size = DisplayUtil.dpToPx(getContext(), 26), gap = DisplayUtil.dpToPx(getContext(), 3);
		for (int i = 0; i < parts.length; i++) {
			for (String n : parts[i].split(",")) {
				// Every ball is created as a hit, so it is drawn filled. Each ball gets a square
				// cell of size by size, with gap on its right.
				NumberBall ball = i == 0 ? NumberBall.createPrimary(getContext(), n, true) : NumberBall.createSecondary(getContext(), n, true);
				LayoutParams lp = new LayoutParams(size, size);
				lp.rightMargin = gap;
				addView(ball, lp);
			}
		}
	}
}
