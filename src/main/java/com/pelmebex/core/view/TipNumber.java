/*
 * Paints a pill behind its text. onDraw fills the whole view with a rounded rectangle of
 * backgroundColor, and then the TextView draws its text on top.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

// Small count badge: white text on a rounded block of backgroundColor.
public class TipNumber extends TextView {
	public int backgroundColor = 0xffe53935;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TipNumber(Context context) {
		this(context, null);
	}

	public TipNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		setPadding(8, 2, 8, 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.paint.setColor(this.backgroundColor);
		// A radius of half the height rounds the short ends fully; a badge 40 px high gets radius
		// 20.
		float r = getHeight() / 2f;
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, this.paint);
		// This is called after the background is painted, so the text stays visible on top of it.
		super.onDraw(canvas);
	}
}
