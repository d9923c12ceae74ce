/*
 * When the alarm fires, sets "startApplock" on and "isFrozen" off in the default preferences. If
 * the accessibility service is not on, it also starts MyAppLockService and broadcasts
 * Utils.ACTION_UPDATE.
 */
package com.calculatorvault.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calculatorvault.AppLock.Utils;

import calculator.applock.MyAppLockService;

/**
 * The freeze alarm: turns the app lock back on, as the "enable" row of ApplockSettingActivity does.
 */
public class AlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("startApplock", true);
		edit.putBoolean("isFrozen", false);
		edit.commit();
		// With the accessibility service on, only the two preferences change here.
		if (!Utils.isAccessibilitySettingsOn(context)) {
			context.startService(new Intent(context, MyAppLockService.class));
			context.sendBroadcast(new Intent(Utils.ACTION_UPDATE));
		}
	}
}
