package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The leave-the-app check that the vault screens without one of their own run from onStop, one
 * second later: a ringing phone or another app in front closes the screen and the vault home;
 * screen off also opens the lock (Calculator_Activity).
 */
public class LeaveCheckTask extends TimerTask {
	private final Activity screen;
	private final Timer timer;

	private LeaveCheckTask(Activity screen, Timer timer) {
		this.screen = screen;
		this.timer = timer;
	}

	public static void schedule(Activity screen) {
		Timer timer = new Timer();
		timer.schedule(new LeaveCheckTask(screen, timer), 1000);
	}

	@Override
	public void run() {
		try {
			boolean screenOff = !Utils.isScreenOn((PowerManager) screen.getSystemService(Context.POWER_SERVICE));
			if (screenOff || Utils.isRinging((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE))
					|| !Utils.getInActivityProcess(screen.getApplicationContext()).equals(screen.getPackageName())) {
				if (screenOff)
					screen.startActivity(new Intent(screen, Calculator_Activity.class));
				if (MainActivity.main != null)
					MainActivity.main.finish();
				screen.finish();
			}
		} catch (Exception e) {
		}
		// The check runs once, so its timer thread ends with it.
		timer.cancel();
	}
}
