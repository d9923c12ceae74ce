/*
 * Static helpers and state shared by the vault screens. They cover the phone and screen checks
 * that LeaveCheckTask uses, the foreground package lookup, app launching and a bitmap sample size.
 * Two helpers tie a switch or a dimming view to a default preference. The public static fields
 * hold values that any screen can set and read.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.List;

public class Utils {
	public static Typeface tf;
	public static String TMP_DIRECTORY;
	public static String fileDirs;
	public static String appDirPath;
	public static boolean is_sdcard = false;
	public static boolean is_touch = false;
	public static String packname;
	public static String packn;

	public static boolean isRinging(TelephonyManager manager) {
		return manager.getCallState() == TelephonyManager.CALL_STATE_RINGING;
	}

	public static boolean isScreenOn(PowerManager manager) {
		// isInteractive is true while the device is awake for the user, which here counts as
		// screen on.
		return manager.isInteractive();
	}

	/** The package of the process now in the foreground, or "" when none is. */
	public static String getInActivityProcess(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// A null process list, like finding no foreground process, gives "". That differs from any
		// package name, so LeaveCheckTask treats the app as left.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					// The first foreground process found wins. Its first package is used, or its
					// process name when it lists none.
					return process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
				}
			}
		}
		return "";
	}

	public static void launchApp(Context context, PackageManager manager, String packageName) {
		// A null name, or a package with no launch intent, does nothing. NEW_TASK lets a context
		// that is not an activity start the app.
		Intent intent = packageName == null ? null : manager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Only an image larger than the request on either side is sampled down; otherwise the
		// result stays 1.
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			// Doubles while both halves divided by the sample still reach the request. For
			// 4000x3000 down to 1000x750, the halves are 2000x1500: 1 passes, 2 passes (1000 and
			// 750), 4 fails, so the result is 4.
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/** Shows the boolean preference on the switch, then saves each change of it under that key. */
	public static void setToggle(ToggleButton toggle, final String key, boolean byDefault) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(toggle.getContext());
		toggle.setChecked(prefs.getBoolean(key, byDefault));
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Each change is committed at once, so a screen opened next reads the new value.
				prefs.edit().putBoolean(key, checked).commit();
			}
		});
	}

	/** The dimming view shows while the "nightMode" preference is on. */
	public static void setViewNightMode(View view) {
		if (view != null) {
			// Read on every call, so calling this again after a change updates the view.
			boolean night = PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean("nightMode", false);
			view.setVisibility(night ? View.VISIBLE : View.GONE);
		}
	}
}
