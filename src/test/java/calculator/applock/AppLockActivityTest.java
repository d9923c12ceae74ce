/*
 * Robolectric tests for the passcode prompt AppLockActivity, driven through its passcode field and
 * unlock button. They check that a wrong code shows a toast and keeps the screen open. They also
 * check that the right code finishes it, with an effect that depends on how the prompt was opened:
 * a Wi-Fi lock turns Wi-Fi back on, and the service lock broadcasts the released package. A last
 * test covers the forgot link, which opens the reset screen.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.calculatorvault.AppLock.Utils;
import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.ResetActivity;

import droid.timelock.timevault.HashUtil;

import org.junit.Test;

public class AppLockActivityTest extends AppTest {

	/**
	 * Shared with the settings test, which reuses it to make one wrong try.
	 */
	static void enter(AppLockActivity a, String pass) {
		((EditText) a.findViewById(R.id.etPasscode)).setText(pass);
		a.findViewById(R.id.btnUnlock).performClick();
	}

	@Test
	public void passcodeUnlocksWifiLock() {
		// mpass holds the hash of the passcode, not the digits, so it is stored through
		// HashUtil.hashPassword.
		prefs().edit().putString("mpass", HashUtil.hashPassword("1234")).putBoolean("wifiDisabled", true).commit();
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		AppLockActivity a = start(AppLockActivity.class, new Intent().putExtra("wifiLock", true));
		// A two-digit code is wrong but must not close the prompt, so a second try can follow on
		// the same activity.
		enter(a, "12");
		assertEquals("Wrong passcode", lastToast());
		assertFalse(a.isFinishing());
		enter(a, "1234");
		assertTrue(a.isFinishing());
		assertFalse(prefs().getBoolean("wifiDisabled", true));
		assertTrue(wifi.isWifiEnabled());
		// A Wi-Fi-lock unlock must send no broadcast, unlike the service-lock case below, which
		// sends ACTION_REMOVE_APP.
		assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void serviceLockUnlockReleasesApp() {
		prefs().edit().putString("mpass", HashUtil.hashPassword("1234")).commit();
		// The static pack field names the app whose unlock the prompt reports; the broadcast
		// carries it back as packName.
		MyAppLockService.pack = "com.x";
		enter(start(AppLockActivity.class, null), "1234");
		Intent sent = shadowOf(app()).getBroadcastIntents().get(0);
		assertEquals(Utils.ACTION_REMOVE_APP, sent.getAction());
		assertEquals("com.x", sent.getStringExtra("packName"));
	}

	@Test
	public void forgotOpensReset() {
		start(AppLockActivity.class, null).findViewById(R.id.tvForgot).performClick();
		Intent started = nextStarted();
		assertEquals(ResetActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isFromReset", false));
	}
}
