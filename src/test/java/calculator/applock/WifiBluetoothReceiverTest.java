/*
 * Robolectric tests that check how the app answers Wi-Fi and Bluetooth state broadcasts once a
 * lock flag is set in the default preferences. A turn-on is reversed and a lock screen is started,
 * and the "wifiDisabled" and "btDisabled" flags decide whether a change is let through. The two
 * static helpers send the system state broadcast and then run the main looper, so the app's
 * receivers have acted before the assertions read the adapters or the started intents.
 * nextStarted() takes one queued intent per call, so a null after a prompt means nothing more was
 * started.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class WifiBluetoothReceiverTest extends AppTest {

	@Test
	public void wifiTurnedOnWithTheLockOnIsTurnedOffAndThePromptOpens() {
		// With "wifiLock" and "isPattern22" both set, the prompt expected below is
		// AppLockActivity.
		prefs().edit().putBoolean("wifiLock", true).putBoolean("isPattern22", true).commit();
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		// Enabling through the shadow WifiManager only changes its state; the receiver acts only
		// when wifiOn() delivers the broadcast, so a real turn-on needs both steps.
		wifi.setWifiEnabled(true);
		wifiOn();
		// The receiver switched Wi-Fi back off before the looper went idle.
		assertFalse(wifi.isWifiEnabled());
		Intent i = nextStarted();
		assertEquals(AppLockActivity.class.getName(), i.getComponent().getClassName());
		// The "wifiLock" extra tells the prompt which switch started it.
		assertTrue(i.getBooleanExtra("wifiLock", false));
		// once the lock screen let it on ("wifiDisabled" false) the change goes through
		prefs().edit().putBoolean("wifiDisabled", false).commit();
		wifi.setWifiEnabled(true);
		wifiOn();
		assertTrue(wifi.isWifiEnabled());
		// Null here means the let-through turn-on started no second prompt.
		assertNull(nextStarted());
	}

	@Test
	public void bluetoothRowOfTheAppListLocksTurningBluetoothOn() {
		// "isPattern" is set, so the prompt for a locked switch is the pattern screen.
		prefs().edit().putBoolean("isPattern", true).commit();
		ListApplicationActivity a = start(ListApplicationActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.lvApps);
		// populateItems lays out the list's rows; without it getChildAt returns null.
		shadowOf(list).populateItems();
		assertEquals("Wifi", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
		View bluetoothRow = list.getChildAt(1);
		assertEquals("Bluetooth", ((TextView) bluetoothRow.findViewById(R.id.tvAppName)).getText().toString());
		// getCreatedFromResId shows which drawable resource the icon was built from.
		assertEquals(R.drawable.bluetooth, shadowOf(((ImageView) bluetoothRow.findViewById(R.id.ivAppIcon)).getDrawable()).getCreatedFromResId());
		bluetoothRow.findViewById(R.id.tbLock).performClick();
		// Tapping the row's toggle is what stores "btLock".
		assertTrue(prefs().getBoolean("btLock", false));

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		// STATE_TURNING_ON is already enough for the receiver to switch the adapter off again.
		bluetoothState(BluetoothAdapter.STATE_TURNING_ON);
		assertFalse(bluetooth.isEnabled());
		Intent i = nextStarted();
		assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, i.getAction());
		// "com.bt" is the package name the pattern screen gets for Bluetooth.
		assertEquals("com.bt", i.getStringExtra("packName"));
		// turning off passes and is recorded for the next turn-on
		prefs().edit().putBoolean("btDisabled", false).commit();
		bluetoothState(BluetoothAdapter.STATE_OFF);
		assertNull(nextStarted());
		// The turn-off passes without a prompt and sets "btDisabled" to true for the next turn-on.
		assertTrue(prefs().getBoolean("btDisabled", false));
	}

	/**
	 * idleMainLooper(1, SECONDS) moves the looper clock one second ahead, so handler posts delayed
	 * by up to a second also run.
	 */
	static void bluetoothState(int state) {
		app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Always sends WIFI_STATE_ENABLED; no test here sends a Wi-Fi turn-off.
	 */
	static void wifiOn() {
		app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
