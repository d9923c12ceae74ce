package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TimePicker;
import android.widget.Toast;

import droid.timelock.timevault.TimeLockApplication;
import droid.timelock.timevault.TimeStartSetPasswordActivity;

/**
 * The clock lock: the time set on the clock is the key. The first time set becomes the key;
 * later, the stored key opens the vault and any other time is refused.
 */
public abstract class ClickActionHandler extends Activity {
	/** The default preference that holds the time key. */
	static final String TIME_KEY = "time_key";
	static final int REQUEST_PASSWORD = 1;

	protected SharedPreferences prefs;
	TimePicker timePicker;

	public static String buildKey(int hour, int minute) {
		return TimeLockApplication.computeTimeKey(hour, minute);
	}

	public static void saveKey(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(TIME_KEY, key).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_clock);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		findViewById(R.id.hiddenSurface).setOnClickListener(new NoOpClickListener(this));
		findViewById(R.id.btnUnlock).setOnClickListener(new HandlerClickListener(this));
	}

	void performAction() {
		int hour = timePicker.getHour();
		int minute = timePicker.getMinute();
		String key = buildKey(hour, minute);
		String stored = prefs.getString(TIME_KEY, null);
		TimeLockApplication app = (TimeLockApplication) getApplication();
		if (stored == null) {
			// First run: the time set becomes the key, then the password and security question
			app.applyTime(hour, minute);
			startActivityForResult(new Intent(this, TimeStartSetPasswordActivity.class), REQUEST_PASSWORD);
		} else if (stored.equals(key)) {
			app.setTimeInfo(hour, minute, key);
			openVault();
		} else {
			Toast.makeText(this, "Wrong time", Toast.LENGTH_SHORT).show();
			onStartCapture();
		}
	}

	private void openVault() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PASSWORD && resultCode == RESULT_OK) {
			openVault();
		}
	}

	/** Called after a wrong time; the subclass may take an intruder picture. */
	protected void onStartCapture() {
	}

	protected void startCapture() {
	}
}
