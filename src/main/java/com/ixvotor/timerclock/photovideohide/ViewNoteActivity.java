/*
 * Shows the text note at the path in the "filePath" extra for editing, creating an empty file if
 * none exists, and writes it back on save. Save reports RESULT_OK. Cancel and back report
 * RESULT_CANCELED and delete the file when "isnew" was true. When the file already existed and the
 * "faceDown" preference is on, an accelerometer listener fires one action the first time the
 * device lies face down. Each onStop also schedules a check one second later that closes this
 * screen, MainActivity.main and ImportActivity.act when a call rings or another package is in
 * front, and opens Calculator_Activity when the screen is off.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ViewNoteActivity extends Activity implements View.OnClickListener {
	String text_note = "";
	EditText etNote;
	File file;
	PowerManager manager;
	TelephonyManager tmanager;
	/** Runs the leave-the-app checks; one thread for this screen, ended in onDestroy. */
	Timer timer;
	String filePath, URLInput;
	/**
	 * True when the caller created the file for this screen; cancel and back then delete it.
	 */
	boolean isNew;
	/**
	 * Face-down action read from "selectedPos": 0 opens the home screen, 1 a stored app package, 2
	 * a stored URL; any other value does nothing.
	 */
	public int newPosition;
	/**
	 * Set on the first face-down reading and never cleared, so the action fires at most once per
	 * instance of this screen.
	 */
	boolean isOpened;

	SensorManager sensorManager;
	Sensor accelerometerSensor;
	private SensorEventListener accelerometerListener = new AccelerometerListener();
	SharedPreferences prefs;

	protected void onPause() {
		overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_view_note);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Utils.setViewNightMode(findViewById(R.id.viewNightMode));

		manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		TextView tvDate = ((TextView) findViewById(R.id.tv_for_Date));
		tvDate.setTypeface(Utils.tf);
		((TextView) findViewById(R.id.tvSave)).setTypeface(Utils.tf);
		((TextView) findViewById(R.id.tvCancel)).setTypeface(Utils.tf);
		etNote = ((EditText) findViewById(R.id.etText));

		findViewById(R.id.rlBtnSave).setOnClickListener(this);
		findViewById(R.id.rlBtnCancel).setOnClickListener(this);

		Intent it = getIntent();

		filePath = it.getStringExtra("filePath");
		isNew = it.getBooleanExtra("isnew", false);
		file = new File(filePath);
		if (file.exists()) {
			StringBuilder txt = new StringBuilder();
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;
				while ((line = br.readLine()) != null) {
					// readLine strips line endings, so each line gets a newline back; the text of
					// a non-empty file therefore always ends with one.
					txt.append(line).append("\n");
				}
				etNote.setText(txt);
				br.close();
			} catch (IOException e) {
			}
			try {
				if (prefs.getBoolean("faceDown", false)) {
					newPosition = prefs.getInt("selectedPos", 0);
					sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
					// The first accelerometer in the list is used; if the device has none, get(0)
					// throws and the catch leaves the gesture off.
					accelerometerSensor = sensorManager
							.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
					sensorManager.registerListener(accelerometerListener,
							accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
				}
			} catch (Exception e) {

			}
		} else {

			try {
				// A new file gets no sensor listener, so the face-down gesture only works for
				// notes that already existed.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Shows the time this screen opened, not the file's modification time.
		tvDate.setText(new SimpleDateFormat("MMM,d hh:mm:a")
				.format(Calendar.getInstance().getTime()));
		etNote.setTypeface(Utils.tf);
	}

	private void saveNote() {
		try {
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(new File(filePath)));
			writer.write(etNote.getText().toString());
			writer.close();
			String newName = etNote.getText().toString();
			// The name is the first eight characters of the text, so "Shopping list" becomes
			// "Shopping.txt" and "Milk" stays "Milk.txt".
			if (newName.length() > 8) {
				newName = newName.substring(0, 8);
			}
			// Another note of that name is kept; this one then keeps its own name.
			File named = new File(file.getParent() + "/" + newName + ".txt");
			if (!named.exists())
				file.renameTo(named);
			setResult(RESULT_OK);
			finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "Note not saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e2) {
			e2.printStackTrace();
			Toast.makeText(this, "Note not saved", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		if (isNew) {
			file.delete();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlBtnSave:
			// Only zero-length text is refused; text of only spaces or newlines is still saved.
			if (etNote.getText().toString().length() < 1) {
				Toast.makeText(getBaseContext(), "Can not create empty notes",
						2000).show();
			} else {
				saveNote();
				// saveNote closes the screen only when the note was written.
				if (isFinishing()) {
					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		case R.id.rlBtnCancel:
			if (isNew) {
				file.delete();
			}
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * Runs on the Timer thread. Both checks can fire in one run, and any exception ends the run
	 * silently, skipping the calls after it.
	 */
	class ScreenGuardTask extends TimerTask {
		@Override
		public void run() {
			try {
				if (Utils.isRinging(tmanager)
						|| !(Utils.getInActivityProcess(getApplicationContext())
								.equals(getPackageName()))) {
					MainActivity.main.finish();
					ImportActivity.act.finish();
					finish();
				}
				if (!Utils.isScreenOn(manager)) {
					startActivity(new Intent(getApplicationContext(),
							Calculator_Activity.class));
					MainActivity.main.finish();
					ImportActivity.act.finish();
					finish();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onStop() {
		try {
			// Dropping the listener here means the face-down action only reacts while this screen
			// is visible.
			if (sensorManager != null)
				sensorManager.unregisterListener(accelerometerListener);
		} catch (Exception e) {

		}
		// Each stop schedules one more check on the same timer, created the first time it is
		// needed.
		if (tmanager != null) {
			if (timer == null)
				timer = new Timer();
			timer.schedule(new ScreenGuardTask(), 1000);
		}
		super.onStop();
	}
	
	
	@Override
	protected void onResume() {
		try {
			// Restores the listener dropped in onStop; sensorManager is only set when the gesture
			// was turned on in onCreate.
			if (sensorManager != null)
				sensorManager.registerListener(accelerometerListener,
						accelerometerSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {

		}
		super.onResume();
	}
	
	class AccelerometerListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			try {

				// values[2] is acceleration along the screen's z axis in m/s²; lying flat it reads
				// about +9.8 face up and about -9.8 face down.
				float z_value = event.values[2];

				// Face up is ignored; only a face-down device triggers the action
				if (z_value > 9 && z_value < 10) {

				} else if (z_value > -10 && z_value < -9) {
					if (!isOpened) {
						isOpened = true;
						// These are separate ifs, but newPosition holds one value, so at most one
						// branch runs.
						if (newPosition == 1) {
							// The package name comes from the "Package_Name" preference.
							Utils.launchApp(getApplicationContext(),
									getPackageManager(),
									prefs.getString("Package_Name", null));
						}

						if (newPosition == 2) {
							URLInput = prefs.getString("URL_Name",
									null);
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(URLInput)));
						}
						if (newPosition == 0) {
							// NEW_TASK puts the launcher in front as its own task, above this
							// screen.
							Intent it_Home = new Intent(Intent.ACTION_MAIN);
							it_Home.addCategory(Intent.CATEGORY_HOME);
							it_Home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(it_Home);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
