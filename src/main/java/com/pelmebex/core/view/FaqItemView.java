package com.pelmebex.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One question of the FAQ with its answer below; tapping the question shows or hides the answer,
 * and its icon shows which tap comes next.
 */
public class FaqItemView extends LinearLayout implements View.OnClickListener {
    private final Drawable expandIcon;
    private final Drawable collapseIcon;
    private final TextView questionView;
    private final TextView answerView;

    /** collapsed: the answer starts hidden; toggles: a tap on the question shows or hides it. */
    public FaqItemView(Context context, Drawable expandIcon, Drawable collapseIcon, String question,
                       String answer, boolean collapsed, boolean toggles) {
        super(context);
        setOrientation(VERTICAL);
        this.expandIcon = expandIcon;
        this.collapseIcon = collapseIcon;
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        questionView = new TextView(context);
        questionView.setText(question);
        questionView.setPadding(pad, pad, pad, pad);
        answerView = new TextView(context);
        answerView.setText(answer);
        answerView.setPadding(pad, 0, pad, pad);
        addView(questionView);
        addView(answerView);
        setExpanded(!collapsed);
        if (toggles) {
            questionView.setOnClickListener(this);
        }
    }

    private void setExpanded(boolean expanded) {
        answerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        questionView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? collapseIcon : expandIcon, null);
    }

    @Override
    public void onClick(View v) {
        setExpanded(answerView.getVisibility() != View.VISIBLE);
    }
}
