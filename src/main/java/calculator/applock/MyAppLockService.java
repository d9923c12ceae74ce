/*
 * Runs as a foreground service that checks the foreground app every half second and, when that app
 * is in the locked set loaded from the database, opens a pattern, password or touch confirmation
 * screen for it. onCreate gets the system services, finds the home launcher package, registers a
 * receiver for update, stop and remove broadcasts, loads the list and starts the timer. After
 * that, LockCheckTask and ActionReceiver read and change the static locked_list. The static flag
 * records that a prompt was shown, so a later return to the home screen can reload the list.
 */
package calculator.applock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calculatorvault.AppLock.Utils;
import com.edmodo.cropper.R;
import com.ixvotor.timerclock.photovideohide.Calculator_Activity;
import com.ixvotor.timerclock.photovideohide.ResetActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MyAppLockService extends Service {
	/**
	 * Set after a lock screen is launched and cleared once the home launcher is seen in front;
	 * static, so every service instance in the process shares it.
	 */
	private static boolean flag;
	BroadcastReceiver mReciever;
	/**
	 * True only after doStopSelf; onDestroy checks it so it does not unregister the receiver a
	 * second time or send the restart broadcast.
	 */
	boolean mAllowDestroy;
	public static final int NOTIFICATION_ID = 11259186;
	/**
	 * Package of the default home activity, found once in onCreate; the check never prompts for it
	 * and uses it to detect that the user left a locked app.
	 */
	String currentHomePackage;
	public static boolean isRunning = false;
	private boolean mShowNotification;
	/**
	 * Packages whose state is true in the database; refreshList replaces it, the poll replaces it
	 * when "immediately" is set, and removeAppFromLockedList edits it.
	 */
	public static ArrayList<String> locked_list;
	Timer timer;
	TimerTask timerTask;
	SharedPreferences prefs;
	ActivityManager manager;
	public boolean run = true;
	public static Thread th;
	PowerManager pmanager;
	UsageStatsManager mUsageStatsManager;
	/**
	 * Cleared on each screen-on poll and set by refreshList, so a screen-off period reloads the
	 * list once until the screen is on again.
	 */
	private boolean isRefreshedList;
	public static boolean isLauncher;
	public static String pack;
	public static int BuildV = 0;
	static {
		BuildV = Build.VERSION.SDK_INT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		
		super.onTaskRemoved(rootIntent);
		
	}
	
	@Override
	public void onCreate() {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		manager = (ActivityManager)getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		pmanager = (PowerManager)getApplicationContext().getSystemService(
				Context.POWER_SERVICE);
		
		if( BuildV>= Build.VERSION_CODES.LOLLIPOP){
		// Assigned only on Lollipop or later; on older devices it stays null and is passed to
		// Utils.getProcess as null.
		mUsageStatsManager = (UsageStatsManager)getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
		}
		
		
		startNotification();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// Resolving ACTION_MAIN with CATEGORY_HOME gives the launcher package, which counts as
		// being outside any locked app.
		currentHomePackage = res.activityInfo.packageName;
		// init & register receiver
		mReciever = new ActionReceiver();
		IntentFilter filter = new IntentFilter(Utils.ACTION_UPDATE);
		filter.addAction(Utils.ACTION_STOP_SELF);
		filter.addAction(Utils.ACTION_REMOVE_APP);
		
		// Registered before refreshList because refreshList may call doStopSelf, which unregisters
		// this receiver; Android throws when unregistering a receiver that was never registered.
		registerReceiver(mReciever, filter);
		refreshList();

		timerTask = new LockCheckTask();
		timer = new Timer();
		// First check after 500 ms, then every 500 ms, on the Timer's own background thread rather
		// than the main thread.
		timer.schedule(timerTask, 500, 500);

		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		try {
			timer.cancel();
			timerTask.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// doStopSelf has already unregistered the receiver
		if (!mAllowDestroy) {
			// When the service is destroyed without doStopSelf, the receiver is still registered
			// and is removed here, and a "sure.unstoppable.service" broadcast goes out to any
			// receiver of that action.
			unregisterReceiver(mReciever);
			sendBroadcast(new Intent("sure.unstoppable.service"));
		}
		
	}

	public void refreshList() {
		// Replaces the whole static list with a new query, so earlier in-memory removals are
		// dropped.
		locked_list = (new DBHelper(getApplicationContext()).getApsHasStateTrue());
		// One fixed package name is always taken out, so it is never prompted for.
		locked_list.remove("zolos.app.lock.photovodeo.hider");
		// A frozen lock ("startApplock" false) stops too, until the freeze alarm turns it back on.
		if(locked_list.size() == 0 || !prefs.getBoolean("startApplock", true))
			doStopSelf();
		isRefreshedList = true;
		
	}

	/**
	 * Start foreground mode with notification
	 */
	@SuppressLint("InlinedApi")
	private void startForegroundWithNotification() {
		// Tapping the ongoing notification opens Calculator_Activity.
		PendingIntent mainIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, Calculator_Activity.class), 0);

		String title = getString(R.string.app_name);
		String content = getString(R.string.app_name);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);

		builder.setSmallIcon(com.ixvotor.timerclock.photovideohide.R.drawable.ic_transparent);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(mainIntent);
		builder.setOngoing(true);
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		
		startForeground(NOTIFICATION_ID, builder.build());

	}

	private void startNotification() {
		startForegroundWithNotification();
		// mShowNotification is never assigned in this class, so it stays false and
		// HelperService.removeNotification runs after foreground mode has already started.
		if (!mShowNotification)
			HelperService.removeNotification(this);
	}

	private void doStopSelf() {
		// Set before stopSelf so that onDestroy, which runs afterwards, skips its own unregister
		// and restart broadcast.
		mAllowDestroy = true;
		unregisterReceiver(mReciever);
		stopForeground(true);
		stopSelf();
	}

	/**
	 * Opens LockPatternActivity in compare mode for packName, with the stealth setting and a
	 * PendingIntent to ResetActivity for the forgot-pattern path; NEW_TASK is needed because a
	 * service has no task of its own.
	 */
	private void confirmPattern(String packName) {
		Intent intent_passing = new Intent(getApplicationContext(),
				ResetActivity.class);
		intent_passing.putExtra("isFromReset", true);
		PendingIntent pending_intent = PendingIntent.getActivity(
				getApplicationContext(), 12345, intent_passing,
				Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN,
				null, getApplicationContext(), LockPatternActivity.class);
		intent.putExtra("packName", packName);
		intent.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));
		intent.putExtra("isFromLock", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN,
				pending_intent);
		startActivity(intent);
	}
	/**
	 * Resets the "one", "two" and "three" flags and sets the shared is_touch before opening
	 * TouchActivity; commit writes synchronously, so the activity reads the cleared values.
	 */
	public void confirm_Touch(String packName) {
		
		Intent intent_passing = new Intent(getApplicationContext(),
				ResetActivity.class);
		intent_passing.putExtra("isFromReset", true);
		intent_passing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending_intent = PendingIntent.getActivity(
				getApplicationContext(), 12345, intent_passing,
				Intent.FLAG_ACTIVITY_NEW_TASK);

		 Intent intent = new Intent(this,TouchActivity.class);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("one", false);
		editor.putBoolean("two", false);
		editor.putBoolean("three", false);
		editor.commit();
		com.ixvotor.timerclock.photovideohide.Utils.is_touch = true;
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("packName", packName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			intent.putExtra(TouchActivity.PENDING_INTENT_FORGOT_PATTERN,
					pending_intent);
			startActivity(intent);
	}

	@SuppressLint("NewApi")
	class LockCheckTask extends TimerTask {
		

		@SuppressLint("NewApi")
        @Override
		public void run() {
			// With the screen on, the foreground app is checked; with it off, the list is reloaded
			// once.
			if (Utils.isScreenOn(pmanager)) {

				isRefreshedList = false;
				
					String currentApp="";
					try{
				   // A failing lookup is swallowed and this poll goes on with a blank package
				   // name.
				   currentApp = Utils.getProcess(mUsageStatsManager,  getApplicationContext());
					Log.i("packname11", currentApp);
				
					}
				catch (Exception e) {
					currentApp="";
				}
					if (currentApp!=null) {
			      // Coming back to the launcher after a prompt clears flag and, if "immediately"
			      // is true (the default), reloads the list, which brings back apps removed by
			      // ACTION_REMOVE_APP during that visit.
			      if(flag && currentApp.equals(currentHomePackage)){
			    	  if(prefs.getBoolean("immediately", true)){
			    		  locked_list = (new DBHelper(getApplicationContext()).getApsHasStateTrue());
			    	  }
			    	  flag=false;
			      }
			    	   if(!currentApp.equals(currentHomePackage) ) { 

				      if ( locked_list.contains(currentApp) ){
				    	  // On Marshmallow or later, the prompt shows only if the newest event in
				    	  // the last 10 s (1000*10 ms) is this app moving to the foreground; with
				    	  // no events in that window, event stays blank and nothing is launched.
				    	  if( BuildV>= Build.VERSION_CODES.M){
				    		  
				    		  long time = System.currentTimeMillis();
				    		  UsageEvents usageEvents =  mUsageStatsManager.queryEvents(time-1000*10, time);
				    		  UsageEvents.Event event = new UsageEvents.Event();
				    		  
				    		  // advance to the most recent event
				    		  while (usageEvents.hasNextEvent()) {

				    		      // getNextEvent overwrites the same object, so after the loop it
				    		      // holds only the last event.
				    		      usageEvents.getNextEvent(event);

				    		  }

				    		  if(currentApp.equals(event.getPackageName())&&event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				    		pack = currentApp;
				    			  
									Boolean is_touch = prefs
											.getBoolean("is_touch", false);
									Boolean is_password = prefs
											.getBoolean("isPattern22", false);
									// Pattern comes first, then password ("isPattern22"), then
									// touch, so one poll launches at most one screen; flag is set
									// even when none of the three is enabled.
									if (prefs.getBoolean("isPattern", false)) {
										confirmPattern(currentApp);
									} else if (is_password) {
										   Intent i = new Intent(getApplicationContext(),
												AppLockActivity.class);
										   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										   getApplicationContext().startActivity(i);
									}
									else if (is_touch) {
										confirm_Touch(currentApp);
									}
									flag=true;

				    		  }
				    		  
				    	  }else{
				    		  // Below Marshmallow there is no event check, so a prompt is launched
				    		  // on each poll in which the app is in front and still listed; pack
				    		  // is also copied to the shared Utils.packname.
				    		  pack = currentApp;
				    		  com.ixvotor.timerclock.photovideohide.Utils.packname=pack;
				    		  Boolean is_touch = prefs
										.getBoolean("is_touch", false);
						  Boolean is_password = prefs
									.getBoolean("isPattern22", false);
							
							if (prefs.getBoolean("isPattern", false)) {
								confirmPattern(currentApp);
							}
							else if (is_password) {
								   Intent i = new Intent(getApplicationContext(),
											AppLockActivity.class);
								   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   getApplicationContext().startActivity(i);
							}
							else if (is_touch) {
								pack = currentApp;
								confirm_Touch(currentApp);
							}
							flag=true;

				    	  }
				      }}

			}
					}
			
			else {
				if (!isRefreshedList)
					refreshList();
			}
		}
	}



	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the three actions added to the filter in onCreate reach this receiver.
			if (intent.getAction().equals(Utils.ACTION_UPDATE))
				refreshList();
			else if (intent.getAction().equals(Utils.ACTION_STOP_SELF))
				doStopSelf();
			else if (intent.getAction().equals(Utils.ACTION_REMOVE_APP))
				removeAppFromLockedList(intent.getStringExtra("packName"));
		}
	}

	/**
	 * Changes only the in-memory list; the database is untouched, so the next refreshList, or a
	 * return home with "immediately" set, puts the app back if it is still marked true.
	 */
	private void removeAppFromLockedList(String packName) {
		locked_list.remove(packName);
	}

}
