/*
 * Acts as its own touch listener. onTouch records the current finger positions for onDraw and
 * keeps the largest pointer count of the gesture, and when the fingers lift, checkFingers compares
 * that count with the preferences. Utils.is_touch picks the mode: when it is set, a match reports
 * the unlock and a miss counts toward TouchActivity.tryCount; otherwise a match just returns
 * RESULT_OK.
 */
package calculator.applock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixvotor.timerclock.photovideohide.Utils;

/**
 * Paints a circle under every finger and, when the last finger lifts, checks how many fingers
 * touched against the count chosen in TouchActivity's spinner ("one2", "two2", "three2").
 */
public class PaintView extends View implements View.OnTouchListener {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float[] xs = new float[0], ys = new float[0];
	/**
	 * fingers is the most pointers seen since the last ACTION_DOWN; wrongTries counts misses for
	 * as long as this view exists.
	 */
	int fingers, wrongTries;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setAlpha(120);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < xs.length; i++)
			canvas.drawCircle(xs[i], ys[i], 60, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			fingers = 0;
		// Keeping the maximum means fingers lifted one by one still all count: three fingers down
		// and then raised one at a time gives 3.
		fingers = Math.max(fingers, event.getPointerCount());
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			xs = new float[0];
			ys = new float[0];
			// The arrays are emptied before the check, so the circles disappear on the same
			// invalidate.
			checkFingers();
		} else {
			xs = new float[event.getPointerCount()];
			ys = new float[xs.length];
			for (int i = 0; i < xs.length; i++) {
				xs[i] = event.getX(i);
				ys[i] = event.getY(i);
			}
		}
		invalidate();
		return true;
	}

	void checkFingers() {
		// This cast requires the view to be placed directly in an Activity.
		Activity activity = (Activity) getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The touch is stored as "one", "two" or "three", and matches when its "2" pair is set
		prefs.edit().putBoolean("one", fingers == 1).putBoolean("two", fingers == 2)
				.putBoolean("three", fingers == 3).commit();
		boolean right = (fingers == 1 && prefs.getBoolean("one2", false))
				|| (fingers == 2 && prefs.getBoolean("two2", false))
				|| (fingers == 3 && prefs.getBoolean("three2", false));
		if (right) {
			if (Utils.is_touch)
				com.calculatorvault.AppLock.Utils.onUnlocked(activity, activity.getIntent(), activity.getIntent().getStringExtra("packName"));
			else
				activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (Utils.is_touch) {
			com.calculatorvault.AppLock.Utils.onWrongTry(activity);
			wrongTries++;
			// The == test takes the selfie only once, on exactly the tryCount-th miss; later
			// misses go past it.
			if (wrongTries == TouchActivity.tryCount)
				TouchActivity.captureSelfie();
		} else {
			Toast.makeText(activity, "Touch with the chosen number of fingers", Toast.LENGTH_SHORT).show();
		}
	}
}
