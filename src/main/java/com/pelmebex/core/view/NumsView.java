/*
 * Lays out a grid of number balls with optional per-cell labels and a header bar, and tracks which
 * balls are selected. setRange or addBalls fills the balls list. Taps and refresh change selection
 * through select, which reports each change to the SelectionListener. onMeasure and onLayout walk
 * balls and labels by index, with label i above ball i in cell i. slotWidth sets the shared cols
 * field that both loops depend on, so it runs first in each pass.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * A grid of NumberBalls under an optional header. Label i sits above ball i. A cell is columns-th
 * of the width (or itemWidth) wide and width / itemRatio high.
 */
public class NumsView extends ViewGroup implements View.OnClickListener {
    /**
     * The column count is used only when the spacingRatio mode is off. Values below 1 are treated
     * as 1.
     */
    public int columns = 7;
    /**
     * When above 0, this caps a ball's width below the slot width. The slot, and so the horizontal
     * step, stays the same.
     */
    public int itemWidth = 0;
    public float itemRatio = 1F;
    /**
     * Text size in sp, applied to balls as they are added. 0 keeps the size the factory set.
     */
    public int numberSize = 0;
    /** When above 0 (with numberSize), a cell is numberSize x spacingRatio wide and rows hold as many as fit. */
    public float spacingRatio = 0F;
    /**
     * Gap in px between columns, between rows, and below the header. It is 5dp by default and can
     * be replaced through setGrid.
     */
    private int spacing;
    /**
     * Checked on each tap, so while it is false, taps do nothing.
     */
    private boolean numbersClickable = true;
    private View header;
    private ArrayList<NumberBall> balls = new ArrayList<NumberBall>();
    private ArrayList<TextView> labels = new ArrayList<TextView>();
    private SelectionListener listener;
    private Random random = new Random();

    public NumsView(Context context) {
        super(context);
        spacing = DisplayUtil.dpToPx(context, 5F);
    }

    public NumsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DisplayUtil.dpToPx(context, 5F);
    }

    public static NumsView create(Context context) {
        return new NumsView(context);
    }

    public static TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        label.setTextColor(0xff888888);
        return label;
    }

    /**
     * Builds a bar with a title, a hint that takes the remaining width, and an icon. The bar
     * replaces any earlier header. With iconRes 0 the icon shows no image but still gets
     * iconListener.
     */
    public void setTitle(String title, String hint, int iconRes, View.OnClickListener iconListener) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        titleView.setTextColor(0xff333333);
        bar.addView(titleView);
        TextView hintView = createLabel(getContext(), hint);
        bar.addView(hintView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        ImageView icon = new ImageView(getContext());
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        icon.setOnClickListener(iconListener);
        bar.addView(icon);
        if (header != null) {
            removeView(header);
        }
        header = bar;
        addView(bar);
    }

    /**
     * spacing is taken in px here, unlike the dp default. requestLayout makes the new grid take
     * effect.
     */
    public void setGrid(int columns, int spacing, int itemWidth, float itemRatio) {
        this.columns = columns;
        this.spacing = spacing;
        this.itemWidth = itemWidth;
        this.itemRatio = itemRatio;
        requestLayout();
    }

    /** Replaces the balls by min..max; twoDigits writes 1 as "01". */
    public void setRange(int min, int max, boolean primary, boolean twoDigits) {
        for (NumberBall ball : balls) {
            removeView(ball);
        }
        balls.clear();
        // When min > max the array is empty, so there are no balls. Only the old balls are removed
        // here; the labels stay.
        NumberBall[] range = new NumberBall[Math.max(0, max - min + 1)];
        for (int i = min; i <= max; i++) {
            // Example: 7 becomes "07" and 12 stays "12". Negative numbers are not padded.
            String text = twoDigits && i < 10 && i >= 0 ? "0" + i : String.valueOf(i);
            range[i - min] = primary ? NumberBall.createPrimary(getContext(), text, false)
                    : NumberBall.createSecondary(getContext(), text, false);
        }
        addBalls(range);
    }

    /**
     * Balls are appended after any existing ones, and each one gets this view as its click
     * listener.
     */
    public void addBalls(NumberBall[] items) {
        for (NumberBall ball : items) {
            if (numberSize > 0) {
                ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, numberSize);
            }
            ball.setOnClickListener(this);
            balls.add(ball);
            addView(ball);
        }
    }

    public void addLabels(TextView[] items) {
        for (TextView label : items) {
            labels.add(label);
            addView(label);
        }
    }

    /**
     * Returns the live list itself, so changes the caller makes to it affect what is measured and
     * laid out.
     */
    public ArrayList<NumberBall> getSubItems() {
        return balls;
    }

    public int getSelectCount() {
        int count = 0;
        for (NumberBall ball : balls) {
            if (ball.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /** Picks up to count more balls at random; picks already made stay. */
    public void refresh(int count) {
        // Each pick is removed from the free pool, so no ball is picked twice. With 3 free balls
        // and count 5, only 3 are picked. Each pick is reported to the listener as 1.
        ArrayList<NumberBall> free = new ArrayList<NumberBall>();
        for (NumberBall ball : balls) {
            if (!ball.isSelected()) {
                free.add(ball);
            }
        }
        for (int i = 0; i < count && !free.isEmpty(); i++) {
            select(free.remove(random.nextInt(free.size())), true);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setAllNumbersClickable(boolean clickable) {
        numbersClickable = clickable;
        for (NumberBall ball : balls) {
            ball.setClickable(clickable);
        }
    }

    @Override
    public void onClick(View view) {
        if (numbersClickable) {
            // The view is cast to NumberBall. Only balls get this listener, and they get it in
            // addBalls.
            select((NumberBall) view, !view.isSelected());
        }
    }

    /**
     * Every selection change passes through here, so the listener hears 1 for a pick and 0 for a
     * drop.
     */
    private void select(NumberBall ball, boolean selected) {
        ball.setSelected(selected);
        if (listener != null) {
            listener.onSelectionChanged(ball, selected ? 1 : 0);
        }
    }

    /**
     * Column count for the current pass, written by slotWidth as a side effect.
     */
    private int cols;

    /**
     * Returns the horizontal slot for one cell. Fixed-column example: width 720, no padding,
     * spacing 10 and columns 7 give (720 - 60) / 7 = 94. Ratio example: cell 60, spacing 10 and
     * inner 700 give (700 + 10) / 70 = 10 columns; adding one spacing to inner allows for no gap
     * after the last column.
     */
    private int slotWidth(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        if (spacingRatio > 0 && numberSize > 0) {
            int cell = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, numberSize,
                    getResources().getDisplayMetrics()) * spacingRatio);
            cols = Math.max(1, (inner + spacing) / (cell + spacing));
            return cell;
        }
        cols = Math.max(1, columns);
        return (inner - spacing * (cols - 1)) / cols;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int slot = slotWidth(width);
        // The cell height is the width divided by itemRatio. A ratio of zero or below falls back
        // to 1, so there is no division by zero.
        int cell = itemWidth > 0 ? Math.min(itemWidth, slot) : slot;
        int cellHeight = (int) (cell / (itemRatio > 0 ? itemRatio : 1F));
        int height = getPaddingTop() + getPaddingBottom();
        if (header != null) {
            // The header is measured at exactly the inner width, and its height is free.
            header.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += header.getMeasuredHeight() + spacing;
        }
        int rowHeight = 0;
        // The cell count is the length of the longer list, so extra labels get cells without
        // balls, and extra balls get cells without labels.
        int count = Math.max(balls.size(), labels.size());
        for (int i = 0; i < count; i++) {
            int h = 0;
            if (i < labels.size()) {
                labels.get(i).measure(MeasureSpec.makeMeasureSpec(slot, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h += labels.get(i).getMeasuredHeight();
            }
            if (i < balls.size()) {
                NumberBall ball = balls.get(i);
                // The ball width is cellHeight times ball.ratio, capped at cell. With cell 94,
                // itemRatio 1 and ratio 1, the ball is 94 by 94.
                ball.measure(MeasureSpec.makeMeasureSpec(Math.min(cell, (int) (cellHeight * ball.ratio)), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
                h += cellHeight;
            }
            rowHeight = Math.max(rowHeight, h);
            // A row ends at every cols-th cell or at the last cell, so a partly filled last row
            // still counts. Every row, including the last, adds one spacing below it.
            if ((i + 1) % cols == 0 || i == count - 1) {
                height += rowHeight + spacing;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // slot and cols are worked out again from the final width, not kept from the measure pass.
        int slot = slotWidth(r - l);
        int top = getPaddingTop();
        if (header != null) {
            header.layout(getPaddingLeft(), top, getPaddingLeft() + header.getMeasuredWidth(), top + header.getMeasuredHeight());
            top += header.getMeasuredHeight() + spacing;
        }
        int rowHeight = 0;
        int count = Math.max(balls.size(), labels.size());
        for (int i = 0; i < count; i++) {
            // Column i % cols steps by slot + spacing. With slot 94 and spacing 10, the fourth
            // column starts 312 px past the padding.
            int left = getPaddingLeft() + (i % cols) * (slot + spacing);
            int y = top;
            if (i < labels.size()) {
                TextView label = labels.get(i);
                label.layout(left, y, left + slot, y + label.getMeasuredHeight());
                y += label.getMeasuredHeight();
            }
            if (i < balls.size()) {
                NumberBall ball = balls.get(i);
                // Centres the ball in its slot, which matters when itemWidth or ratio makes the
                // ball narrower than the slot.
                int x = left + (slot - ball.getMeasuredWidth()) / 2;
                ball.layout(x, y, x + ball.getMeasuredWidth(), y + ball.getMeasuredHeight());
                y += ball.getMeasuredHeight();
            }
            rowHeight = Math.max(rowHeight, y - top);
            // Here only full rows move top down. After the last, partly filled row no cell
            // follows, so it needs no step.
            if ((i + 1) % cols == 0) {
                top += rowHeight + spacing;
                rowHeight = 0;
            }
        }
    }
}
