/*
 * Builds a selectable text chip that carries a string value for the caller to read. Its text and
 * background colours are applied again whenever its selection changes.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A choice chip carrying a parameter value; its colours follow its selected state.
 */
public class ParamView extends TextView {
    public String value;

    public ParamView(Context context) {
        super(context);
    }

    public ParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ParamView create(Context context, String text, boolean selected, String value) {
        ParamView view = new ParamView(context);
        view.setText(text);
        view.value = value;
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        view.setSelected(selected);
        return view;
    }

    /**
     * Overriding setSelected keeps the colours in step with every selection change, including the
     * one in create.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshState();
    }

    /**
     * Selected chips show white text on red, and the others show grey text on light grey.
     */
    public void refreshState() {
        setTextColor(isSelected() ? 0xffffffff : 0xff666666);
        setBackgroundColor(isSelected() ? 0xffe8463a : 0xfff2f2f2);
    }
}
