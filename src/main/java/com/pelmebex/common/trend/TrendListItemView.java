package com.pelmebex.common.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

// One lottery in the trend list: a header row (icon, title) over its chart buttons, three to a row.
public class TrendListItemView extends LinearLayout {
	private LinearLayout header, row;

	public TrendListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Forgets the rows; the caller removes the views first. */
	public void reset() {
		this.header = null;
		this.row = null;
	}

	private LinearLayout header() {
		if (this.header == null) {
			this.header = new LinearLayout(getContext());
			addView(this.header);
		}
		return this.header;
	}

	public void setIcon(View icon) {
		header().addView(icon);
	}

	public void setTitle(View title) {
		header().addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void addItem(View item) {
		header();
		if (this.row == null || this.row.getChildCount() == 3) {
			this.row = new LinearLayout(getContext());
			addView(this.row);
		}
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(4, 8, 4, 0);
		this.row.addView(item, lp);
	}
}
