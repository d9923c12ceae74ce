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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the video from the "videoPath" extra. It closes when the app leaves the foreground or the
 * screen turns off.
 */
public class VideoViewNEWActivity extends Activity {

	String videoUri;

	private MediaController controller;

	SharedPreferences prefs;
	PowerManager manager;
	TelephonyManager tmanager;
	/** Runs the leave-the-app checks; one thread for this screen, ended in onDestroy. */
	Timer timer;
	VideoView videoView;
	SensorManager sensorManager;
	Sensor accelerometerSensor;

	private SensorEventListener accelerometerListener = new FaceDownListener();

	@Override
	protected void onStop() {
		try {
			if (sensorManager != null)
				sensorManager.unregisterListener(accelerometerListener);

		} catch (Exception e) {
		}
		// One-shot check 1 second after stopping, run on the Timer's thread.
		if (tmanager != null) {
			if (timer == null)
				timer = new Timer();
			TimerTask task = new PlaybackCheckTask();
			timer.schedule(task, 1000);
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		overridePendingTransition(android.R.anim.fade_in, R.anim.slidedown);

		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_view_new);
		View vNightMode = findViewById(R.id.viewNightMode);
		manager = (PowerManager) getSystemService(POWER_SERVICE);
		tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		findViewById(R.id.btnBack).setOnClickListener(new BackClickListener());
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		Utils.setViewNightMode(vNightMode);
		videoView = (VideoView) findViewById(R.id.videoView1);
		videoUri = getIntent().getStringExtra("videoPath");
		controller = new BackKeyController(this);
		videoView.setVideoURI(Uri.parse(videoUri));
		videoView.setMediaController(controller);
		// A fresh launch plays from 0. After recreation it seeks to the saved position and plays
		// only if playback was running when state was saved.
		int videoPosition = (savedInstanceState != null) ? savedInstanceState
				.getInt("videoPosition") : 0;
		boolean isPlaying = (savedInstanceState != null) && savedInstanceState
				.getBoolean("isPlaying");
		if (savedInstanceState == null) {
			videoView.start();
		}
		videoView.seekTo(videoPosition);
		if (isPlaying) {
			videoView.start();
		}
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in onCreate, so their names must match there.
		outState.putInt("videoPosition", videoView.getCurrentPosition());
		outState.putBoolean("isPlaying", videoView.isPlaying());
	}

	@Override
	protected void onDestroy() {
		// Drops the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	boolean isOpened;
	String URLInput;
	public int newPosition;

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
					// isOpened is never cleared, so the action fires at most once per instance.
					if (!isOpened) {
						isOpened = true;
						// 1 launches the stored package, 2 opens the stored URL, 0 goes home;
						// other values do nothing.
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

	/**
	 * There is no stayOpen gate here: ringing or another foreground package always closes this
	 * screen and the main screen.
	 */
	class PlaybackCheckTask extends TimerTask {
		@Override
		public void run() {
			try {
				if (Utils.isRinging(tmanager)
						|| !Utils.getInActivityProcess(getApplicationContext()).equals(getPackageName())) {
					MainActivity.main.finish();
					VideoViewNEWActivity.this.finish();
				}
				if (!Utils.isScreenOn(manager)) {
					startActivity(new Intent(getApplicationContext(), Calculator_Activity.class));
					MainActivity.main.finish();
					VideoViewNEWActivity.this.finish();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		try {
			if (sensorManager != null)
				sensorManager.registerListener(accelerometerListener,
						accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {

		}
		super.onResume();
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	}

	/**
	 * Back finishes the activity even while the controller has key focus. The event is still
	 * passed on to MediaController.
	 */
	class BackKeyController extends MediaController {
		BackKeyController(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				VideoViewNEWActivity.this.finish();
			}
			return super.dispatchKeyEvent(event);
		}
	}
}
