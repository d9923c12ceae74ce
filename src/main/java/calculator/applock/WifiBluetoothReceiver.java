/*
 * Blocks Wi-Fi and Bluetooth from being switched on while the matching lock preference is set,
 * then asks for unlock. When an enable broadcast arrives, the radio is turned back off. A Runnable
 * posted on a Handler one second later checks whether the radio is still off and, if so, opens the
 * unlock screen the preferences select: pattern, passcode or touch. The "wifiDisabled" and
 * "btDisabled" preference flags are the shared state that decides whether an enable is reverted.
 * The context of the latest broadcast is kept in a field because the delayed tasks and both
 * confirm helpers launch activities through it.
 */
package calculator.applock;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.ixvotor.timerclock.photovideohide.ResetActivity;
import com.ixvotor.timerclock.photovideohide.Utils;

public class WifiBluetoothReceiver extends BroadcastReceiver {

	String TAG = getClass().getSimpleName() ;
	/**
	 * Overwritten on every onReceive; the delayed tasks read it when they run, so they use
	 * whichever context arrived last.
	 */
	private Context mContext ;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context ;

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		final SharedPreferences.Editor edit = prefs.edit() ;
		// Both lock flags default to false, so no broadcast has any effect until a setting writes
		// them.
		boolean wifiLock = prefs.getBoolean("wifiLock", false) ;
		boolean btLock = prefs.getBoolean("btLock", false) ;

		// Only the two state-change actions are handled; any other action passes through without
		// touching preferences.
		if(intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)){//Wifi event
			if(wifiLock){
				// With WIFI_STATE_UNKNOWN as the fallback, a broadcast without the extra matches
				// neither case and is ignored.
				int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);

				switch (extraWifiState){
				case WifiManager.WIFI_STATE_DISABLED:
					// A later WIFI_STATE_ENABLED reads this flag. Its default there is true, so an
					// enable is blocked even if this has never been written.
					edit.putBoolean("wifiDisabled", true) ;
					edit.commit();
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
					if (prefs.getBoolean("wifiDisabled", true)) {
						// Wi-Fi is switched back off at once; the task below checks a second later
						// that it stayed off before prompting.
						wifiManager.setWifiEnabled(false);
						// new Handler() binds to the current thread's looper, the receiver's main
						// thread here. The task runs 1000 ms later, after setWifiEnabled(false)
						// has had time to apply.
						Handler h = new Handler();
						h.postDelayed(new WifiLockCheckTask(wifiManager, prefs), 1000);
					}
					break;
				}}}
		else if(intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)){//Bluetooth event
			if(btLock){
				// ERROR as the fallback lands in the default case, which returns without writing
				// anything.
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state){
				case BluetoothAdapter.STATE_TURNING_ON:
					// Turning on is intercepted, as Wi-Fi's enable is: Bluetooth is switched back
					// off and the task posted one second later prompts if it is still off.
					final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (prefs.getBoolean("btDisabled", true)) {
						mBluetoothAdapter.disable();
					}
					// Unlike the Wi-Fi branch, the task is posted even when btDisabled is false,
					// so it still prompts if Bluetooth is off one second later.
					Handler h = new Handler();
					h.postDelayed(new BluetoothLockCheckTask(mBluetoothAdapter, prefs), 1000);
					break;
				case BluetoothAdapter.STATE_OFF:
					// Records that Bluetooth was seen off, so the next turn-on is intercepted.
					break;
				// ON, TURNING_OFF and ERROR return here, so the write below runs only for
				// TURNING_ON and OFF.
				default:
					return;
				}
				edit.putBoolean("btDisabled", true) ;
				edit.commit();
			}
		}
	}

	/**
	 * Does nothing if Wi-Fi is back on when it runs. The pattern screen takes priority. Otherwise
	 * passcode and touch are checked separately, so both screens open when both flags are true.
	 */
	class WifiLockCheckTask implements Runnable{
		private final WifiManager wifiManager;
		private final SharedPreferences prefs;
		WifiLockCheckTask(WifiManager wifiManager, SharedPreferences sharedPreferences) {
			this.wifiManager = wifiManager;
			this.prefs = sharedPreferences;
		}

		@Override
		public void run() {

			if(!wifiManager.isWifiEnabled())
			{
				boolean isPattern = prefs.getBoolean("isPattern", false) ;
				if(isPattern)
				{
					confirmPattern(prefs, "com.wifi");
				}
				else {
					Boolean passcodeEnabled = prefs.getBoolean("isPattern22", false);
					if(passcodeEnabled) {
						Intent i = new Intent(mContext,AppLockActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("wifiLock", true);
						mContext.startActivity(i);

					}

					Boolean touchEnabled = prefs.getBoolean("is_touch",false);
					if(touchEnabled)
					{
						confirm_Touch(prefs,"com.wifi");
					}


				}
			}
		}
	}

	/**
	 * Bluetooth counterpart of WifiLockCheckTask: it checks isEnabled() and passes "com.bt" and
	 * the btLock extra instead.
	 */
	class BluetoothLockCheckTask implements Runnable{
		private final BluetoothAdapter bluetoothAdapter;
		private final SharedPreferences prefs;
		BluetoothLockCheckTask(BluetoothAdapter bluetoothAdapter, SharedPreferences sharedPreferences) {
			this.bluetoothAdapter = bluetoothAdapter;
			this.prefs = sharedPreferences;
		}

		@Override
		public void run() {

			if(!bluetoothAdapter.isEnabled())
			{
				boolean isPattern = prefs.getBoolean("isPattern", false) ;
				if(isPattern)
				{
					confirmPattern(prefs, "com.bt");
				}
				else {


					Boolean passcodeEnabled = prefs.getBoolean("isPattern22", false);
					if(passcodeEnabled) {
						Intent i = new Intent(mContext,AppLockActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("btLock", true);
						mContext.startActivity(i);

					}

					Boolean touchEnabled = prefs.getBoolean("is_touch",false);
					if(touchEnabled)
					{
						confirm_Touch(prefs,"com.bt");
					}


				}
			}
		}
	}



	/**
	 * Any packageName other than "com.wifi" is treated as Bluetooth. Before TouchActivity is
	 * launched, Utils.is_touch is set and the "one", "two" and "three" preferences are reset to
	 * false.
	 */
	public void confirm_Touch(SharedPreferences prefs, String packageName) {
		Intent IntentForgot = new Intent(mContext, ResetActivity.class);
		IntentForgot.putExtra("isFromReset",true);
		IntentForgot.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT cancels any matching PendingIntent already made with request code
		// 12345 before creating this one, so only the newest reset link works.
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 12345, IntentForgot, PendingIntent.FLAG_CANCEL_CURRENT);


		Intent intent2 = new Intent(mContext, TouchActivity.class);
		Utils.is_touch = true;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sharedPref.edit();

		editor.putBoolean("one",false);
		editor.putBoolean("two",false);
		editor.putBoolean("three",false);
		editor.commit();

		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.putExtra("packName", packageName);
		intent2.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));
		intent2.putExtra("fromAccess", true);
		if(packageName.equals("com.wifi"))
			intent2.putExtra("wifiLock", true);
		else
			intent2.putExtra("btLock", true);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NEW_TASK is needed because a receiver's context is not an Activity; NO_ANIMATION is
		// added on top of it.
		intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent2.putExtra(TouchActivity.PENDING_INTENT_FORGOT_PATTERN, pIntent);
		mContext.startActivity(intent2);


	}


	/**
	 * Opens LockPatternActivity in compare mode with isFromLock and the same kind of reset
	 * PendingIntent; unlike confirm_Touch, it writes no preferences.
	 */
	private void confirmPattern(SharedPreferences prefs, String packageName) {
		Intent IntentForgot = new Intent(mContext, ResetActivity.class);
		IntentForgot.putExtra("isFromReset",true);
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 12345, IntentForgot, PendingIntent.FLAG_CANCEL_CURRENT);


		Intent intent2 = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
					mContext, LockPatternActivity.class);
		intent2.putExtra("packName", packageName);
		intent2.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));
		intent2.putExtra("isFromLock", true);
		if(packageName.equals("com.wifi"))
			intent2.putExtra("wifiLock", true);
		else
			intent2.putExtra("btLock", true);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent2.putExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN, pIntent);
		mContext.startActivity(intent2);
	}


}
