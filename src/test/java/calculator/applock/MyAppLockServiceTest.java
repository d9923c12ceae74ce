/*
 * Robolectric tests for MyAppLockService, which reads the foreground app from usage events and
 * opens the prompt that matches the chosen lock type. Its own timer is cancelled, so each check
 * runs only when a test calls LockCheckTask.run itself. Further tests cover its broadcast
 * receiver, which refreshes, trims or stops the locked list, and its handling of an empty list.
 * lock and create are also used by the settings test.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.calculatorvault.AppLock.Utils;
import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

public class MyAppLockServiceTest extends AppTest {

	/** A home screen to resolve, and the package locked in DBHelper. */
	static void lock(String pack) {
		// The home-screen ResolveInfo is registered under the MAIN/HOME query so a HOME lookup by
		// the service has a result.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.home";
		home.activityInfo.name = "com.home.Home";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		// With null only the home screen is set up, leaving the locked list empty.
		if (pack != null)
			new DBHelper(app()).updateApp(pack, 1);
	}

	/** Created as Android creates it; its timer is stopped, the test runs the check itself. */
	static ServiceController<MyAppLockService> create() {
		ServiceController<MyAppLockService> c = Robolectric.buildService(MyAppLockService.class).create();
		// Cancelling the timer keeps its periodic checks from firing on their own and racing the
		// test's direct calls.
		c.get().timer.cancel();
		return c;
	}

	@Test
	public void lockedAppInFrontOpensThePromptOfTheLockType() {
		lock("com.locked");
		MyAppLockService s = create().get();
		// A MOVE_TO_FOREGROUND event one second old makes com.locked the app in front.
		shadowOf(app().getSystemService(UsageStatsManager.class)).addEvent("com.locked", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		prefs().edit().putBoolean("isPattern", true).commit();
		// LockCheckTask is an inner class, so it is created on the service instance and run
		// synchronously.
		s.new LockCheckTask().run();
		Intent i = nextStarted();
		assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, i.getAction());
		assertEquals("com.locked", i.getStringExtra("packName"));
		assertNotNull(i.getParcelableExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN));
		// Each lock-type flag is switched by itself, because the prompt is picked from whichever
		// one is set: pattern, then passcode, then touch.
		prefs().edit().putBoolean("isPattern", false).putBoolean("isPattern22", true).commit();
		s.new LockCheckTask().run();
		assertEquals(AppLockActivity.class.getName(), nextStarted().getComponent().getClassName());
		prefs().edit().putBoolean("isPattern22", false).putBoolean("is_touch", true).commit();
		s.new LockCheckTask().run();
		assertEquals("com.locked", nextStarted().getStringExtra("packName"));
		// an unlocked app in front asks nothing
		shadowOf(app().getSystemService(UsageStatsManager.class)).addEvent("com.free", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
		s.new LockCheckTask().run();
		assertNull(nextStarted());
	}

	@Test
	public void touchPromptOfTheServiceNamesTheLockedAppOnTheFakeCover() {
		PackageInfo game = new PackageInfo();
		game.packageName = "com.locked";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = "com.locked";
		game.applicationInfo.nonLocalizedLabel = "Game";
		// Installing the package gives the prompt a label, "Game", to put in the fake crash text.
		shadowOf(app().getPackageManager()).installPackage(game);
		lock("com.locked");
		prefs().edit().putBoolean("is_touch", true).putBoolean("isFakeCover", true).commit();
		WindowChangeDetectingService.pack = "com.other";
		MyAppLockService s = create().get();
		shadowOf(app().getSystemService(UsageStatsManager.class)).addEvent("com.locked", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		s.new LockCheckTask().run();
		// The intent the service started is replayed into a real TouchActivity, so the cover text
		// it builds from packName can be read.
		TouchActivity touch = start(TouchActivity.class, nextStarted());
		assertEquals("Unfortunately, Game has stopped", ((TextView) touch.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void actionReceiverRefreshesRemovesAndStops() {
		lock("com.locked");
		MyAppLockService s = create().get();
		// This row is added after the service has loaded its list, so com.other only appears once
		// ACTION_UPDATE makes it reload.
		new DBHelper(app()).updateApp("com.other", 1);
		app().sendBroadcast(new Intent(Utils.ACTION_UPDATE));
		idle();
		assertTrue(MyAppLockService.locked_list.contains("com.other"));
		app().sendBroadcast(new Intent(Utils.ACTION_REMOVE_APP).putExtra("packName", "com.other"));
		idle();
		assertEquals(Arrays.asList("com.locked"), MyAppLockService.locked_list);
		app().sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
		idle();
		assertTrue(shadowOf(s).isStoppedBySelf());
	}

	@Test
	public void emptyListStopsItQuietlyAndADestroyedLockCallsReceiverCall1() {
		lock(null);
		ServiceController<MyAppLockService> c = create();
		// With nothing locked the service stops itself right after onCreate.
		assertTrue(shadowOf(c.get()).isStoppedBySelf());
		c.destroy();
		// A service that stopped for an empty list shows no toast when destroyed.
		assertNull(lastToast());
		lock("com.locked");
		c = create();
		assertFalse(shadowOf(c.get()).isStoppedBySelf());
		c.destroy();
		// A service destroyed while it has locked apps shows the "On destroyed" toast.
		assertEquals("On destroyed", lastToast());
	}
}
