/*
 * Runs the pattern screen around a PatternView whose listener is this activity. Each finished
 * drawing arrives in onPatternDrawn, which either compares it with "pattern" or steps through the
 * two-drawing create flow held in firstPattern. The intent's action picks the mode,
 * "isStealthMode" hides the drawn path, and the forgot link fires the caller's PendingIntent.
 * rotate is a static bitmap helper kept here.
 */
package calculator.applock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calculatorvault.AppLock.Utils;
import com.ixvotor.timerclock.photovideohide.R;

/**
 * Pattern lock. ACTION_CREATE_PATTERN takes a new pattern drawn twice and stores it under
 * "pattern"; ACTION_COMPARE_PATTERN closes with RESULT_OK once the stored pattern is drawn.
 */
public class LockPatternActivity extends Activity implements PatternView.OnPatternListener {

	public static final String ACTION_CREATE_PATTERN = "calculator.applock.CREATE_PATTERN";
	public static final String ACTION_COMPARE_PATTERN = "calculator.applock.COMPARE_PATTERN";
	public static final String EXTRA_PENDING_INTENT_FORGOT_PATTERN = "calculator.applock.PENDING_INTENT_FORGOT_PATTERN";

	SharedPreferences prefs;
	TextView tvMessage;
	boolean create;
	/** In create mode, the first drawing, waiting for its confirmation. */
	String firstPattern;

	/**
	 * Rotates about the origin; with the matrix, createBitmap returns a new bitmap sized to the
	 * turned image, so a 90-degree turn makes 100x200 into 200x100.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pattern);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Any other action, including none, means compare mode.
		create = ACTION_CREATE_PATTERN.equals(getIntent().getAction());
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvMessage.setText(create ? "Draw an unlock pattern" : "Draw your pattern");
		PatternView patternView = (PatternView) findViewById(R.id.pattern_view);
		patternView.listener = this;
		// Read once here; stealth only changes what PatternView draws.
		patternView.stealth = getIntent().getBooleanExtra("isStealthMode", false);
		View forgot = findViewById(R.id.tvForgot);
		forgot.setVisibility(create ? View.GONE : View.VISIBLE);
		forgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PendingIntent pi = (PendingIntent) getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_FORGOT_PATTERN);
				try {
					// Without a PendingIntent the link does nothing, and a cancelled one is
					// ignored.
					if (pi != null)
						pi.send();
				} catch (PendingIntent.CanceledException e) {
				}
			}
		});
	}

	@Override
	public void onPatternDrawn(String pattern) {
		if (!create) {
			// This is a plain string comparison; when no pattern is stored, getString gives null
			// and no drawing matches.
			if (pattern.equals(prefs.getString("pattern", null))) {
				// The package comes from the launching intent's "packName" extra, so the caller
				// decides which app the service leaves alone.
				Utils.onUnlocked(this, getIntent(), getIntent().getStringExtra("packName"));
				setResult(RESULT_OK);
				finish();
			} else {
				Utils.onWrongTry(this);
				Toast.makeText(this, "Wrong pattern", Toast.LENGTH_SHORT).show();
			}
		} else if (firstPattern == null) {
			// In create mode the first drawing is only held; nothing is saved until a second,
			// identical drawing arrives.
			firstPattern = pattern;
			tvMessage.setText("Draw the pattern again to confirm");
		} else if (firstPattern.equals(pattern)) {
			prefs.edit().putString("pattern", pattern).commit();
			setResult(RESULT_OK);
			finish();
		} else {
			// After a mismatch the flow starts again from the first drawing rather than asking
			// only for the confirmation.
			firstPattern = null;
			tvMessage.setText("Draw an unlock pattern");
			Toast.makeText(this, "Patterns did not match, try again", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// A lock prompt leaves to the home screen rather than to the locked app.
		if (getIntent().getBooleanExtra("isFromLock", false)) {
			Intent it_Home = new Intent(Intent.ACTION_MAIN);
			it_Home.addCategory(Intent.CATEGORY_HOME);
			it_Home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it_Home);
		}
		super.onBackPressed();
	}
}
