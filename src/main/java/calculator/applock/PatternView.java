package calculator.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots on which the finger draws a pattern. The dots are numbered 0 to 8 row by
 * row; when the finger lifts, the listener gets the dots in drawn order as a string, e.g. "0148".
 */
public class PatternView extends View {

	public interface OnPatternListener {
		void onPatternDrawn(String pattern);
	}

	OnPatternListener listener;
	/** Stealth mode draws only the dots, not the path. */
	boolean stealth;
	StringBuilder pattern = new StringBuilder();
	float lastX, lastY;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	float centerX(int dot) {
		return getWidth() * (dot % 3 * 2 + 1) / 6f;
	}

	float centerY(int dot) {
		return getHeight() * (dot / 3 * 2 + 1) / 6f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.setLength(0);
			// falls through: the touched dot starts the pattern
		case MotionEvent.ACTION_MOVE:
			// A dot counts once the finger is within a third of a cell of its centre.
			for (int dot = 0; dot < 9; dot++) {
				if (Math.hypot(lastX - centerX(dot), lastY - centerY(dot)) < Math.min(getWidth(), getHeight()) / 9f
						&& pattern.indexOf(String.valueOf(dot)) < 0)
					pattern.append(dot);
			}
			break;
		case MotionEvent.ACTION_UP:
			String drawn = pattern.toString();
			pattern.setLength(0);
			if (drawn.length() > 0)
				listener.onPatternDrawn(drawn);
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.GRAY);
		for (int dot = 0; dot < 9; dot++)
			canvas.drawCircle(centerX(dot), centerY(dot), 12, paint);
		if (stealth || pattern.length() == 0)
			return;
		paint.setColor(Color.WHITE);
		for (int i = 0; i < pattern.length(); i++) {
			int dot = pattern.charAt(i) - '0';
			float endX = lastX, endY = lastY;
			if (i + 1 < pattern.length()) {
				endX = centerX(pattern.charAt(i + 1) - '0');
				endY = centerY(pattern.charAt(i + 1) - '0');
			}
			canvas.drawCircle(centerX(dot), centerY(dot), 20, paint);
			canvas.drawLine(centerX(dot), centerY(dot), endX, endY, paint);
		}
	}
}
