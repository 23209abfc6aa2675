/*
 * Splits the view's height into equal bands, one per entry of LETTERS, and maps a touch's y to a
 * band index. The choose field is shared by touch handling and drawing: it holds the touched band,
 * which onDraw paints red, and is reset to -1 when the touch ends.
 */
package com.velberex.shangjie.widget.citychange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside the city list: A to Z and "#" one under another. Touching a letter
 * tells the listener and shows the letter in the given text view until the finger lifts.
 */
public class Sidebar extends View {
	/**
	 * The order of this array sets both the drawing order and the index a touch maps to.
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sidebar(Context context) {
		super(context);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a 540 px tall view, each of the 27 bands is 20 px and the text is 16 px, drawn with
		// the band's bottom edge as its baseline.
		float height = (float) getHeight() / LETTERS.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, height * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// At y 250 in a 540 px view, 250 / 540 * 27 = 12.5, which truncates to 12, "M". An index
		// of 27 or more, or below zero, is ignored by the range check.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (textView != null) {
				textView.setText(LETTERS[c]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the whole gesture here, so the moves and the lift keep arriving.
		return true;
	}
}
