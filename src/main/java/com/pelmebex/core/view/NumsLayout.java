/*
 * Lays out its children as a grid of equal-width cells, with columns per row and spacing between
 * them. onMeasure sizes each child exactly and derives the total height from the row count.
 * onLayout then places the children left to right and wraps after every columns-th one. Both walk
 * the cells list, which addView and removeAllViews keep in child order, and both cast its entries
 * to NumberBall.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.common.util.DisplayUtil;

import java.util.ArrayList;

public class NumsLayout extends ViewGroup {
	private ArrayList cells = new ArrayList();

	public int columns = 6;
	public int spacing = 5;

	public NumsLayout(Context context) {
		super(context);

		initSpacing(context);
	}

	public NumsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initSpacing(context);
	}

	public NumsLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initSpacing(context);
	}

	private void initSpacing(Context context) {
		// The field default of 5 is raw pixels; this replaces it with 5dp converted for the screen
		// density.
		spacing = DisplayUtil.dpToPx(context, 5.0F);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		int y = getPaddingTop();
		int x = getPaddingLeft();
		int COUNTS = 1; // 计数器

		// 每个控件的宽度
		int width = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - spacing
				* (columns - 1))
				/ (columns <= 0 ? 1 : columns);

		// 遍历所有子控件
		for (int i = 0; i < cells.size(); i++) {
			NumberBall cell = (NumberBall) cells.get(i); // 得到每个小孩

			// 确定每个小孩的位置，宽度就使用我们老大
			// 高度就使用它自己设置的
			if (cell != null) {
				cell.layout(x, y, x + width, y + cell.getMeasuredHeight());
			}

			// 如果换行居左，不换行就用上一个小孩的X走到下一个
			if (COUNTS++ % columns == 0) {
				y = y + cell.getMeasuredHeight() + spacing;
				x = getPaddingLeft();
			} else {
				// 不需要换行，下一个小孩的X就是上一个小孩的右移
				x = x + cell.getMeasuredWidth() + spacing;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (columns <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight() - spacing
				* (columns - 1);

		for (int i = 0; i < cells.size(); i++) {
			NumberBall cell = (NumberBall) cells.get(i);
			// Example: a 360px spec with no padding, spacing 10 and 6 columns leaves 360 - 50 =
			// 310, so each cell is 310 / 6 = 51px wide.
			int cellWidth = measuredWidth / columns;
			// Height is 2.5 times the text size plus vertical padding; a 20px text size with no
			// padding gives 50px.
			int measureHeight = (int) (cell.getTextSize() * 2.5F)
					+ cell.getPaddingTop() + cell.getPaddingBottom();

			if (cell != null) {
				cell.measure(MeasureSpec.makeMeasureSpec(cellWidth,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
						measureHeight, MeasureSpec.EXACTLY));
			}
		}

		int numHeight = 0;

		if (cells.size() > 0) {
			// number of full rows
			int total = cells.size()
					/ (this.columns <= 0 ? 1 : this.columns);
			int spacingTotal = total * this.spacing;
			int num = cells.size() % this.columns;
			if (num == 0) {
				num = 0;
			} else {
				num = 1;
			}

			numHeight += ((NumberBall) this.cells.get(0)).getMeasuredHeight()
					* (num + total) + spacingTotal;
		}

		numHeight = numHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), numHeight);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		this.cells.add(index < 0 ? this.cells.size() : index, child);
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		this.cells.clear();
	}
}
