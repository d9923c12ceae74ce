package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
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
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toggles device-admin uninstall protection. It also closes itself and the main screens shortly
 * after leaving the foreground.
 */
public class UninstallProtectionActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	DevicePolicyManager devicePolicyManager;
	ComponentName cmpName;
	static final int RESULT_ENABLE = 1;
	ToggleButton uninstall;
	PowerManager manager;
	TelephonyManager tmanager;
	/** Runs the leave-the-app checks; one thread for this screen, ended in onDestroy. */
	Timer timer;
	/**
	 * True while the device-admin request is showing, so the stop check does not close this screen
	 * because of it.
	 */
	boolean stayOpen;
	SensorManager sensorManager;
	Sensor accelerometerSensor;

	private SensorEventListener accelerometerListener = new FaceDownListener();

	@Override
	public void onStart() {
		super.onStart();
		stayOpen = false;
	}

	@Override
	protected void onStop() {
		try {
			if (sensorManager != null)
				sensorManager.unregisterListener(accelerometerListener);

		} catch (Exception e) {
		}
		// One-shot check 1 second after stopping. It runs on the Timer's own thread, not the UI
		// thread.
		if (tmanager != null) {
			if (timer == null)
				timer = new Timer();
			TimerTask task = new ProtectionCheckTask();
			timer.schedule(task, 1000);
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_protection);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utils.setViewNightMode(findViewById(R.id.viewNightMode));
		findViewById(R.id.rlstart).setOnClickListener(
				new ToggleClickListener());
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		cmpName = new ComponentName(this, MyAdmin.class);
		manager = (PowerManager) getSystemService(POWER_SERVICE);
		tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		uninstall = (ToggleButton) findViewById(R.id.uninstall_toggle);
		// The stored state is applied before the listener is attached, so restoring true does not
		// ask for admin rights again.
		uninstall.setChecked(prefs.getBoolean("uninstall", false));
		uninstall.setOnCheckedChangeListener(this);
		findViewById(R.id.rlBack).setOnClickListener(new BackClickListener());
		((TextView) findViewById(R.id.textView1)).setTypeface(Utils.tf);
		try {
			if (prefs.getBoolean("faceDown", false)) {
				// Read once at creation; a changed choice takes effect only in a new instance.
				newPosition = prefs.getInt("selectedPos", 0);
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				accelerometerSensor = sensorManager.getSensorList(
						Sensor.TYPE_ACCELEROMETER).get(0);
				sensorManager.registerListener(accelerometerListener,
						accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		} catch (Exception e) {
		}
	}

	private AdView mAdView;

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		stayOpen = false;
		switch (requestCode) {
		case RESULT_ENABLE:
			if (resultCode == Activity.RESULT_OK) {
			} else {
				Toast.makeText(this, "Without permission Protection will not work", Toast.LENGTH_LONG).show();
				// This setChecked re-enters onCheckedChanged with false, which stores false and
				// removes the admin.
				uninstall.setChecked(false);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getPermissions() {
		stayOpen = true;
		Intent intent = new Intent(
				DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cmpName);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				"Admin Permissions need to Prevent application from Uninstallation and disable Applock.");
		startActivityForResult(intent, RESULT_ENABLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.uninstall_toggle:
			// The stored value follows the toggle before admin is granted. A denial rewrites it to
			// false through onActivityResult.
			edit.putBoolean("uninstall", isChecked);
			if (!isChecked) {
				devicePolicyManager.removeActiveAdmin(cmpName);
			} else {
				getPermissions();
			}
			break;
		}
		edit.commit();
	}

	@Override
	protected void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		try {
			// Re-registers the listener removed in onStop. This is skipped when face-down was off
			// at creation, since sensorManager stays null.
			if (sensorManager != null)
				sensorManager.registerListener(accelerometerListener,
						accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {

		}
		super.onResume();
	}

	class ToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			uninstall.setChecked(!uninstall.isChecked());
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View rippleView) {
			onBackPressed();
		}

	}

	boolean isOpened;
	String URLInput;
	public int newPosition;

	/**
	 * A ringing phone or another foreground package closes the screens unless stayOpen is set.
	 * Screen-off always closes them and opens Calculator_Activity, whatever stayOpen is.
	 */
	class ProtectionCheckTask extends TimerTask {

		@Override
		public void run() {
			try {
				if (Utils.isRinging(tmanager)
						|| !Utils.getInActivityProcess(
								getApplicationContext()).equals(getPackageName())) {
					if (!stayOpen) {
						MainActivity.main.finish();
						SettingActivity.act.finish();
						UninstallProtectionActivity.this.finish();
					}
				}
				if (!Utils.isScreenOn(manager)) {
					startActivity(new Intent(getApplicationContext(), Calculator_Activity.class));
					MainActivity.main.finish();
					SettingActivity.act.finish();
					UninstallProtectionActivity.this.finish();
				}
			} catch (Exception e) {
			}
		}
	}

	class FaceDownListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			try {
				float z_value = event.values[2];
				// Only the face-down range triggers the action
				if ((z_value <= 9 || z_value >= 10)
						&& z_value > -10 && z_value < -9) {
					// isOpened is never cleared, so the action fires at most once per activity
					// instance.
					if (!isOpened) {
						isOpened = true;
						// selectedPos picks the action: 1 launches the stored package, 2 opens the
						// stored URL, 0 goes home. Any other value does nothing.
						if (newPosition == 1) {
							Utils.launchApp(getApplicationContext(), getPackageManager(),
									prefs.getString("Package_Name", null));
						}
						if (newPosition == 2) {
							URLInput = prefs.getString("URL_Name",null);
							startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(URLInput)));
						}
						if (newPosition == 0) {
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

	class AdLoadListener extends AdListener {
		@Override
		public void onAdLoaded() {
			findViewById(R.id.rl_ad).setVisibility(View.VISIBLE);
			super.onAdLoaded();
		}
	}
}
