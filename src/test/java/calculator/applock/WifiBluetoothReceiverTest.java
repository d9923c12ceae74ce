package calculator.applock;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.ixvotor.timerclock.photovideohide.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class WifiBluetoothReceiverTest extends AppTest {

	@Test
	public void wifiTurnedOnWithTheLockOnIsTurnedOffAndThePromptOpens() {
		prefs().edit().putBoolean("wifiLock", true).putBoolean("isPattern22", true).commit();
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		wifiOn();
		assertFalse(wifi.isWifiEnabled());
		Intent i = nextStarted();
		assertEquals(AppLockActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("wifiLock", false));
		// once the lock screen let it on ("wifiDisabled" false) the change goes through
		prefs().edit().putBoolean("wifiDisabled", false).commit();
		wifi.setWifiEnabled(true);
		wifiOn();
		assertTrue(wifi.isWifiEnabled());
		assertNull(nextStarted());
	}

	static void wifiOn() {
		app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
