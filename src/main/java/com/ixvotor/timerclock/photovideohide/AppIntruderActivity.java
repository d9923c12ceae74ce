/*
 * Shows saved intruder photos in a RecyclerView and closes the app's screens when the user leaves.
 * onCreate loads the paths from DbIntruderData, reverses them and hands that same list to
 * SelfieAdapter. When the faceDown preference is set, it also registers an accelerometer listener
 * that runs one chosen action when the phone lies face down. The listener is removed in onStop and
 * added again in onResume. Each onStop also queues an IntruderCheckTask on the timer, which a
 * second later closes open screens if a call rings, another app is in front, or the screen is off.
 */
package com.ixvotor.timerclock.photovideohide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calculator.applock.ApplockSettingActivity;
import calculator.applock.DbIntruderData;
import calculator.applock.ListApplicationActivity;

import com.calculatorvault.Adapter.SelfieAdapter;
import com.calculatorvault.Adapter.SelfieModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppIntruderActivity extends Activity {
	private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SelfieAdapter adapter;
    ImageView back, setting;
	/**
	 * Set to the newest instance in onCreate; nothing in this class clears it.
	 */
	public static AppIntruderActivity act;

	PowerManager manager;
	TelephonyManager tmanager;
	/** Runs the leave-the-app checks; one thread for this screen, ended in onDestroy. */
	Timer timer;

	Sensor accelerometerSensor;
	 SensorManager sensorManager;

	/**
	 * This list is shared with the adapter, and removeSelfie and checkListSize change and read it,
	 * so its positions must stay in step with the adapter's.
	 */
	private ArrayList<SelfieModel> data;

	 LinearLayout llDemo;
     SharedPreferences prefs;
     View vNightMode;
     
     String URLInput;
     
     /**
      * Face-down action read from "selectedPos": 0 opens the home screen, 1 launches the saved
      * package and 2 opens the saved URL, matching the order of AlertDialogRadio's labels.
      */
     public int newPosition;
     /**
      * Only ever set to true, so after the first face-down match every later reading is ignored
      * for this instance.
      */
     boolean isOpened;
     
     
     boolean addHeader = false;

	@Override
	protected void onPause() {
		overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applock_intruder);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		act = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Editor edit = prefs.edit();
        // The "isNew" flag is consumed on first read and committed back as false, so the adapter
        // header appears on this opening only.
        if(prefs.getBoolean("isNew",false))
        {
        	addHeader = true;
        	edit.putBoolean("isNew",false);
        	edit.commit();
        } 
		vNightMode = findViewById(R.id.viewNightMode);
		 back=(ImageView)findViewById(R.id.backimage);	
         setting=(ImageView)findViewById(R.id.setting);	
		Utils.setViewNightMode(vNightMode);

		
		llDemo = (LinearLayout) findViewById(R.id.llDemo);
		manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		 data = new DbIntruderData(getApplicationContext()).getAllPath();
		// Reversing changes the stored order, and adapter positions and removeSelfie indexes refer
		// to this reversed list.
		Collections.reverse(data);
		adapter = new SelfieAdapter(getApplicationContext(), data, addHeader);
		recyclerView.setAdapter(adapter);
		// Called once the adapter exists, so an empty list shows llDemo right away.
		checkListSize();
		// Any failure here, such as an empty sensor list making get(0) throw, is swallowed and the
		// screen still opens without the face-down action.
		try {
			if (prefs.getBoolean("faceDown",false)) {
			 newPosition = prefs.getInt("selectedPos",0);
			 sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			 accelerometerSensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
			 sensorManager.registerListener(accelerometerListener, accelerometerSensor,SensorManager.SENSOR_DELAY_NORMAL);
			}
		} catch (Exception e) {
		}
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), IntruderSettingActivity.class));
			}
		});
	}
	/**
	 * Removes the row from the shared list, animates only that row out, then rechecks whether the
	 * empty view should show.
	 */
	public void removeSelfie(int pos) {
		data.remove(pos);
		adapter.notifyItemRemoved(pos);
		checkListSize();
	}
	/**
	 * When the list is empty, the header added for a new user is dropped as well, so only llDemo
	 * remains.
	 */
	public void checkListSize() {
		if (data.size() < 1) {
			if(addHeader)
				adapter.removeHeader();
			llDemo.setVisibility(View.VISIBLE);
		} else {
			llDemo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		// The sensor is released while the screen is hidden; onResume registers it again.
		try {
			if(sensorManager!=null)
				sensorManager.unregisterListener(accelerometerListener);
		} catch (Exception e) {
		}
		// A task is queued only if the telephony service was obtained. Each stop adds one task
		// that runs 1000 ms later on the shared timer.
		if (tmanager != null) {
			if (timer == null)
				timer = new Timer();
			timer.schedule(new IntruderCheckTask(), 1000);
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps queued checks from running after this screen is destroyed.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	/**
	 * Runs on the timer's thread, not the UI thread. Any exception, such as from a null static
	 * screen reference, is silently dropped.
	 */
	class IntruderCheckTask extends TimerTask {

		@Override
		public void run() {
			try {
				if (Utils.isRinging(tmanager)) {
					finish();
					if (SettingActivity.act != null) {
						SettingActivity.act.finish();
					}
					if (ApplockSettingActivity.act != null) {
						ApplockSettingActivity.act.finish();
					}
					if (ListApplicationActivity.act != null) {
						ListApplicationActivity.act.finish();
					}
					if (MainActivity.main != null) {
						MainActivity.main.finish();
					}
				} else {
					// Any reported process name other than this package counts as leaving, and the
					// listed screens are finished.
					if (!Utils.getInActivityProcess(getApplicationContext()).equals(getPackageName())) {

						finish();
						if (SettingActivity.act != null) {
							SettingActivity.act.finish();
						}
						if (ApplockSettingActivity.act != null) {
							ApplockSettingActivity.act.finish();
						}
						if (ListApplicationActivity.act != null) {
							ListApplicationActivity.act.finish();
						}
						if (MainActivity.main != null) {
							MainActivity.main.finish();
						}
					}
				}
				// This check runs even after the branches above have finished screens. When the
				// screen is off, the calculator screen is opened in addition.
				if (!Utils.isScreenOn(manager)) {
					finish();
					if (SettingActivity.act != null) {
						SettingActivity.act.finish();
					}
					if (ApplockSettingActivity.act != null) {
						ApplockSettingActivity.act.finish();
					}
					if (ListApplicationActivity.act != null) {
						ListApplicationActivity.act.finish();
					}
					if (MainActivity.main != null) {
						MainActivity.main.finish();
					}
					Intent intent = new Intent(getApplicationContext(), Calculator_Activity.class);
					// CLEAR_TOP brings an existing Calculator_Activity to the front, clearing
					// activities above it instead of stacking a new copy on top.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		try {
			// sensorManager is only set when faceDown was on at creation, so otherwise no listener
			// is added.
			if(sensorManager!=null)
			sensorManager.registerListener(accelerometerListener, accelerometerSensor,SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
		}

		overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
		super.onResume();
	}
	private SensorEventListener accelerometerListener = new AccelerometerListener();
	class AccelerometerListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			try {
			// values[2] is acceleration along the screen's axis. The test passes only for z
			// strictly between -10 and -9; for example, -9.5 passes and -8 does not.
			float z_value  = event.values[2];
			// Reacts once when the device lies face down
			if((z_value<=9||z_value>=10) && z_value>-10&&z_value<-9 &&!isOpened)
			{
				isOpened = true;
				if(newPosition == 1)
				{
					// The package name defaults to null when "Package_Name" was never saved;
					// launchApp receives it as is.
					Utils.launchApp(getApplicationContext(),getPackageManager(),prefs.getString("Package_Name",null));
				}
				
				if(newPosition == 2)
				{
					 URLInput = prefs.getString("URL_Name",null);
						// Uri.parse is given whatever "URL_Name" holds. A null value throws here,
						// and the outer catch swallows the error, leaving isOpened set.
						final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URLInput));
						startActivity(i);
				}
				
				if(newPosition == 0)
				{
                Intent it_Home = new Intent(Intent.ACTION_MAIN);
                it_Home.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK is set so the home screen starts in its own task rather than in this
                // activity's.
                it_Home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it_Home);
				}
			}
			}catch(Exception e){}
		}
	}

	

	
}
