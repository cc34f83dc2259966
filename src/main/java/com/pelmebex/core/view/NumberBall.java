/*
 * Makes round numbered TextViews whose look follows the selected state. setColor turns one colour
 * into a two-state background and text colour. The factories set text, sp size, selection and
 * colour, and createSecondary swaps the default red for blue.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A number ball: outlined when free, filled when selected (a hit is drawn selected). ratio is its
 * width to height.
 */
public class NumberBall extends TextView {
    /**
     * NumsView reads this when measuring: there the ball's width is the smaller of the cell width
     * and cellHeight times ratio.
     */
    public float ratio = 1F;

    public NumberBall(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public NumberBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * size is in sp. create always applies the red, so createSecondary has to override it after
     * create returns.
     */
    public static NumberBall create(Context context, String text, float ratio, boolean selected, int size) {
        NumberBall ball = new NumberBall(context);
        ball.setText(text);
        ball.ratio = ratio;
        ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        ball.setSelected(selected);
        ball.setColor(0xffe8463a);
        return ball;
    }

    public static NumberBall createPrimary(Context context, String text, boolean hit) {
        return create(context, text, 1F, hit, 14);
    }

    public static NumberBall createSecondary(Context context, String text, boolean hit) {
        NumberBall ball = create(context, text, 1F, hit, 14);
        ball.setColor(0xff2f7fd8);
        return ball;
    }

    /**
     * When selected, the ball is filled with color and has white text. The empty state set matches
     * any state, so otherwise it has a white fill, a color outline and color text. The selected
     * entry must be added first because StateListDrawable uses the first state that matches.
     */
    public void setColor(int color) {
        int[] selected = {android.R.attr.state_selected};
        StateListDrawable bg = new StateListDrawable();
        bg.addState(selected, shape(color, color));
        bg.addState(new int[0], shape(0xffffffff, color));
        setBackgroundDrawable(bg);
        setTextColor(new ColorStateList(new int[][] {selected, {}}, new int[] {0xffffffff, color}));
    }

    /**
     * The stroke is 2 px. The corner radius is far larger than any ball, so the ends are fully
     * rounded and a square ball is drawn as a circle.
     */
    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setStroke(2, stroke);
        d.setCornerRadius(1000F);
        return d;
    }
}
