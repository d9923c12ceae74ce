/*
 * Lets the user move the clock key to a new time. Four spinners offer hours 00 to 23 and minutes
 * 00 to 59, and each gets a listener built with this activity and a label. The save check reads
 * the public startHour, startMinute, endHour and endMinute, which this class never writes itself.
 * Saving succeeds only when the start time builds the stored time key. The end time is then
 * applied through TimeLockApplication.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import droid.timelock.timevault.EndHourListener;
import droid.timelock.timevault.EndMinuteListener;
import droid.timelock.timevault.StartHourListener;
import droid.timelock.timevault.StartMinuteListener;
import droid.timelock.timevault.TimeLockApplication;

/** Changes the clock time: the start time must be the one in use, the end time is the new one. */
public class TimeResetActivity extends Activity {
	/**
	 * All four are 0, that is 00:00, until something sets them.
	 */
	public int startHour, startMinute, endHour, endMinute;
	/**
	 * Filled in onCreate with 0..23 and 0..59, so each spinner position equals its value.
	 */
	public int[] hourValues = new int[24];
	public int[] minuteValues = new int[60];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_reset);
		for (int i = 0; i < hourValues.length; i++) {
			hourValues[i] = i;
		}
		for (int i = 0; i < minuteValues.length; i++) {
			minuteValues[i] = i;
		}
		TextView tvStart = (TextView) findViewById(R.id.tvStart);
		TextView tvEnd = (TextView) findViewById(R.id.tvEnd);
		setSpinner(R.id.spStartHour, hourValues, new StartHourListener(this, tvStart));
		setSpinner(R.id.spStartMinute, minuteValues, new StartMinuteListener(this, tvStart));
		setSpinner(R.id.spEndHour, hourValues, new EndHourListener(this, tvEnd));
		setSpinner(R.id.spEndMinute, minuteValues, new EndMinuteListener(this, tvEnd));
		findViewById(R.id.btnSave).setOnClickListener(new SaveClickListener());
	}

	@Override
	protected void onStop() {
		LeaveCheckTask.schedule(this);
		super.onStop();
	}

	private void setSpinner(int id, int[] values, AdapterView.OnItemSelectedListener listener) {
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// Two digits with a leading zero: 5 shows as "05".
			labels[i] = String.format("%02d", values[i]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
	}

	class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String stored = PreferenceManager.getDefaultSharedPreferences(TimeResetActivity.this)
					.getString(ClickActionHandler.TIME_KEY, null);
			// The stored key is read at each press. With no key stored, equals(null) is false and
			// nothing changes. For example, a start of 10:30 passes only when buildKey(10, 30)
			// equals the stored key.
			if (ClickActionHandler.buildKey(startHour, startMinute).equals(stored)) {
				((TimeLockApplication) getApplication()).applyTime(endHour, endMinute);
				Toast.makeText(TimeResetActivity.this, "Clock time changed", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(TimeResetActivity.this, "Wrong current time", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
