/*
 * Robolectric tests for LockPatternActivity in its two modes. In create mode a pattern must be
 * drawn twice the same way before it is saved and the screen returns RESULT_OK. In compare mode
 * only the stored pattern finishes the screen. The draw helper is also used by the settings test
 * to make a wrong try.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.ResetActivity;

import org.junit.Test;

public class LockPatternActivityTest extends AppTest {

	/** Drags the finger over the given dots of the 3x3 grid. */
	static void draw(Activity a, int... dots) {
		View v = a.findViewById(R.id.pattern_view);
		int action = MotionEvent.ACTION_DOWN;
		for (int d : dots) {
			// Dot d sits in column d % 3 and row d / 3, and each is hit at its cell centre,
			// (2k+1)/6 of the size. For d = 5 that is column 2 at 5/6 of the width and row 1 at
			// 3/6 of the height.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * (d % 3 * 2 + 1) / 6f, v.getHeight() * (d / 3 * 2 + 1) / 6f, 0));
			// Only the first dot gets ACTION_DOWN; the rest are moves of the same stroke.
			action = MotionEvent.ACTION_MOVE;
		}
		// Lifting the finger ends the stroke, and the activity judges the pattern then.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void createStoresPatternDrawnTwice() {
		LockPatternActivity a = start(LockPatternActivity.class, new Intent(LockPatternActivity.ACTION_CREATE_PATTERN));
		draw(a, 0, 1, 2, 5);
		// A second draw that differs from the first is rejected with a toast.
		draw(a, 0, 4, 8);
		assertEquals("Patterns did not match, try again", lastToast());
		// After the mismatch the process starts over, so this draw is a new first entry and must
		// not finish the screen.
		draw(a, 0, 1, 2, 5);
		assertFalse(a.isFinishing());
		draw(a, 0, 1, 2, 5);
		// The pattern is stored as its dot indices in order, so 0, 1, 2, 5 becomes "0125".
		assertEquals("0125", prefs().getString("pattern", null));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void compareAcceptsStoredPatternOnly() {
		prefs().edit().putString("pattern", "0125").commit();
		Intent i = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN).putExtra("packName", "com.x").putExtra("isStealthMode", true);
		LockPatternActivity a = start(LockPatternActivity.class, i);
		// A prefix of the stored pattern still counts as wrong and keeps the screen open.
		draw(a, 0, 1, 2);
		assertEquals("Wrong pattern", lastToast());
		assertFalse(a.isFinishing());
		draw(a, 0, 1, 2, 5);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgotSendsPendingIntent() {
		Intent forgot = new Intent(app(), ResetActivity.class).putExtra("isFromReset", true);
		// The forgot link fires the PendingIntent passed in this extra, which here opens
		// ResetActivity with isFromReset.
		Intent i = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN).putExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN,
				PendingIntent.getActivity(app(), 12345, forgot, PendingIntent.FLAG_CANCEL_CURRENT));
		start(LockPatternActivity.class, i).findViewById(R.id.tvForgot).performClick();
		Intent started = nextStarted();
		assertEquals(ResetActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isFromReset", false));
	}
}
