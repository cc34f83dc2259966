/*
 * Builds equal-width text segments and keeps one of them highlighted. A tap and a direct
 * setSelectSome call both restyle every segment and then notify the listener, so calling
 * setSelectSome from code also triggers the callback.
 */
package com.pelmebex.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text segments; a tap or setSelectSome selects one and tells the listener its index.
 */
public class SegmentLayout extends LinearLayout implements View.OnClickListener {

    private OnIndexChangedListener listener;

    public SegmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegmentSelectionListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    public void addSegment(Activity activity, String title) {
        TextView segment = new TextView(activity);
        segment.setText(title);
        segment.setGravity(Gravity.CENTER);
        segment.setPadding(0, 20, 0, 20);
        segment.setOnClickListener(this);
        // Width 0 with weight 1 makes all segments share the row equally. The padding is 20 px,
        // not dp.
        addView(segment, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectSome(int index) {
        // Children are cast to TextView, so only segments may be added. An index outside the range
        // deselects every segment but is still passed to the listener.
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == index);
            segment.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            segment.setBackgroundColor(i == index ? Color.parseColor("#e54b00") : Color.TRANSPARENT);
        }
        if (listener != null) {
            listener.onIndexChanged(index);
        }
    }

    @Override
    public void onClick(View v) {
        // indexOfChild turns the tapped segment into its position.
        setSelectSome(indexOfChild(v));
    }
}
