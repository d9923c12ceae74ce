package com.calculatorvault.AppLock;

import android.bluetooth.BluetoothAdapter;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;

import calculator.applock.WindowChangeDetectingService;

/** The app lock's helpers; what it shares with the vault screens stands in the other Utils. */
public class Utils extends com.ixvotor.timerclock.photovideohide.Utils {
	public static final String ACTION_UPDATE = "com.ixvotor.timerclock.photovideohide.UPDATE_LOCKED_APPS";
	public static final String ACTION_STOP_SELF = "com.ixvotor.timerclock.photovideohide.STOP_LOCK_SERVICE";
	public static final String ACTION_REMOVE_APP = "com.ixvotor.timerclock.photovideohide.REMOVE_LOCKED_APP";
	public static int colorPosition = -1;
	private static ToneGenerator tone;

	/** The package that last came to the front, from the usage events of the last minute. */
	public static String getProcess(UsageStatsManager manager, Context context) {
		long now = System.currentTimeMillis();
		UsageEvents events = manager.queryEvents(now - 60 * 1000, now);
		UsageEvents.Event event = new UsageEvents.Event();
		String foreground = null;
		while (events != null && events.hasNextEvent()) {
			events.getNextEvent(event);
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				foreground = event.getPackageName();
			}
		}
		return foreground;
	}

	public static boolean isAccessibilitySettingsOn(Context context) {
		String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		String service = context.getPackageName() + "/" + WindowChangeDetectingService.class.getName();
		return enabled != null && enabled.toLowerCase().contains(service.toLowerCase());
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Every lock screen calls this once it is unlocked. The lock service leaves packName (when
	 * given) alone until its list is reloaded; a radio held back by WifiBluetoothReceiver
	 * ("wifiLock" or "btLock") goes back on, and the receiver lets that change through.
	 */
	public static void onUnlocked(Context context, Intent lockIntent, String packName) {
		if (packName != null)
			context.sendBroadcast(new Intent(ACTION_REMOVE_APP).putExtra("packName", packName));
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (lockIntent.getBooleanExtra("wifiLock", false)) {
			edit.putBoolean("wifiDisabled", false).commit();
			((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		}
		if (lockIntent.getBooleanExtra("btLock", false)) {
			edit.putBoolean("btDisabled", false).commit();
			BluetoothAdapter.getDefaultAdapter().enable();
		}
	}

	/**
	 * Every lock screen calls this on a wrong try: a short beep while "sound_flag_app" is on and a
	 * short vibration while "vib_flag_app" is on.
	 */
	public static void onWrongTry(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("sound_flag_app", true)) {
			if (tone == null)
				tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		}
		if (prefs.getBoolean("vib_flag_app", false))
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}
}
