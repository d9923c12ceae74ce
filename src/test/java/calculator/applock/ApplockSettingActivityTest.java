/*
 * Robolectric tests for ApplockSettingActivity, each starting a fresh activity and then tapping a
 * settings row and the item it offers in a dialog. They check the stored flags and on-screen
 * labels for the lock type, relock timing, uninstall protection, sound, vibration and background
 * colour. The freeze test follows the alarm it schedules through MyAppLockService and back. Other
 * tests follow a lock-new-apps broadcast and a wrong try on the prompts into the effects those
 * settings have.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calculatorvault.AppLock.Utils;
import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;

import droid.timelock.timevault.HashUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.Arrays;

public class ApplockSettingActivityTest extends AppTest {

	ApplockSettingActivity a;

	/**
	 * Runs before every test, so each test gets its own activity and field a.
	 */
	@Before
	public void open() {
		a = start(ApplockSettingActivity.class, null);
	}

	/** Taps the row, then the dialog's item. */
	void choose(int row, int item) {
		a.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	/**
	 * The three flags are checked together because choosing one lock type must clear the other
	 * two. textView6 shows the current type's name.
	 */
	void assertLockType(boolean pattern, boolean passcode, boolean touch, String label) {
		assertEquals(pattern, prefs().getBoolean("isPattern", false));
		assertEquals(passcode, prefs().getBoolean("isPattern22", false));
		assertEquals(touch, prefs().getBoolean("is_touch", false));
		assertEquals(label, ((TextView) a.findViewById(R.id.textView6)).getText().toString());
	}

	@Test
	public void lockTypeDialogOpensEachSetupScreenAndAGoodResultSetsTheFlags() {
		ShadowActivity s = shadowOf(a);
		choose(R.id.rl_LockType, R.id.tvpattern);
		// Choosing the pattern item starts LockPatternActivity for a result, and the flags change
		// only once that result comes back.
		ShadowActivity.IntentForResult started = s.getNextStartedActivityForResult();
		assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, started.intent.getAction());
		s.receiveResult(started.intent, Activity.RESULT_OK, null);
		assertLockType(true, false, false, "Pattern");
		// Choosing pattern a second time only toasts, so there is no pending started activity left
		// to read.
		choose(R.id.rl_LockType, R.id.tvpattern);
		assertEquals("Pattern lock Already set", lastToast());
		assertNull(s.getNextStartedActivityForResult());

		choose(R.id.rl_LockType, R.id.tvpasscode);
		started = s.getNextStartedActivityForResult();
		assertEquals(SetAppPwdActivity.class.getName(), started.intent.getComponent().getClassName());
		// A cancelled result must leave the earlier pattern choice in place and report it with a
		// toast.
		s.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Unsuccessful", lastToast());
		assertLockType(true, false, false, "Pattern");
		choose(R.id.rl_LockType, R.id.tvpasscode);
		s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertLockType(false, true, false, "Passcode");

		choose(R.id.rl_LockType, R.id.tvtouch);
		started = s.getNextStartedActivityForResult();
		assertEquals(TouchActivity.class.getName(), started.intent.getComponent().getClassName());
		// The touch setup is started with request code 234, which is how the result is routed back
		// to the touch branch.
		assertEquals(234, started.requestCode);
		s.receiveResult(started.intent, Activity.RESULT_OK, null);
		assertLockType(false, false, true, "Touchlock");
	}

	@Test
	public void freezeForAnHourThenTheAlarmTurnsTheLockBackOn() {
		// Sets up a home screen and one locked package, so the lock service has something to run
		// for.
		MyAppLockServiceTest.lock("com.locked");
		// lv2 is the one-hour choice; the alarm check below expects a trigger 3600000 ms from now.
		choose(R.id.rlFreeze, R.id.lv2);
		// the repeating alarm restarts the lock service, which stops itself while frozen
		assertTrue(shadowOf(MyAppLockServiceTest.create().get()).isStoppedBySelf());
		assertTrue(prefs().getBoolean("isFrozen", false));
		assertFalse(prefs().getBoolean("startApplock", true));
		assertEquals("Disabled until " + prefs().getString("frozenTime", null), ((TextView) a.findViewById(R.id.tvFreezeTime)).getText().toString());
		ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// A 60000 ms tolerance absorbs the time between scheduling the alarm and reading the clock
		// here.
		assertEquals(System.currentTimeMillis() + 3600000, alarm.triggerAtTime, 60000);
		assertEquals(Utils.ACTION_STOP_SELF, last(shadowOf(app()).getBroadcastIntents()).getAction());

		// Clearing the started services first means the next started service read below can only
		// come from the fired alarm.
		shadowOf(app()).clearStartedServices();
		alarms.fireAlarm(alarm);
		idle();
		assertTrue(prefs().getBoolean("startApplock", false));
		assertFalse(prefs().getBoolean("isFrozen", true));
		assertEquals(MyAppLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// Once the freeze has been lifted, a newly created service stays running instead of
		// stopping itself.
		assertFalse(shadowOf(MyAppLockServiceTest.create().get()).isStoppedBySelf());
	}

	/**
	 * Returns the final element; it throws on an empty list, which would fail the test that called
	 * it.
	 */
	static Intent last(java.util.List<Intent> list) {
		return list.get(list.size() - 1);
	}

	@Test
	public void relockTimingIsStored() {
		// tvturn picks relocking after screen-off, stored as immediately = false; tvimm below sets
		// it back to true.
		choose(R.id.rlRelock, R.id.tvturn);
		assertFalse(prefs().getBoolean("immediately", true));
		assertEquals("After screen turns off", ((TextView) a.findViewById(R.id.tvImmediately)).getText().toString());
		choose(R.id.rlRelock, R.id.tvimm);
		assertTrue(prefs().getBoolean("immediately", false));
	}

	@Test
	public void uninstallSwitchStoresTheInstallersRow() {
		// locked_list is static and outlives a single test, so it is reset to start from an empty
		// list.
		MyAppLockService.locked_list = new ArrayList<String>();
		String installer = "com.google.android.packageinstaller";
		a.findViewById(R.id.rlUninstallProtection).performClick();
		assertTrue(prefs().getBoolean("uninstallProtection", false));
		// Turning protection on locks the package installer row in DBHelper and adds it to the
		// service's in-memory list. A second click removes it from both.
		assertEquals(Arrays.asList(installer), new DBHelper(app()).getApsHasStateTrue());
		assertEquals(Arrays.asList(installer), MyAppLockService.locked_list);
		a.findViewById(R.id.rlUninstallProtection).performClick();
		assertTrue(new DBHelper(app()).getApsHasStateTrue().isEmpty());
		assertTrue(MyAppLockService.locked_list.isEmpty());
	}

	@Test
	public void lockNewAppsLocksAFreshInstallOnly() {
		a.findViewById(R.id.lock_new_btn).performClick();
		// EXTRA_REPLACING marks an update of an installed app, which must not be locked. Only the
		// fresh install that follows ends up in the table.
		packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.updated")).putExtra(Intent.EXTRA_REPLACING, true));
		packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fresh")));
		assertEquals(Arrays.asList("com.fresh"), new DBHelper(app()).getApsHasStateTrue());
		assertEquals(Utils.ACTION_UPDATE, last(shadowOf(app()).getBroadcastIntents()).getAction());
	}

	/** Robolectric drops the data scheme of a manifest filter, so the manifest's receiver gets the broadcast by hand. */
	static void packageAdded(Intent intent) {
		for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(intent))
			receiver.onReceive(app(), intent);
	}

	@Test
	public void soundAndVibrateSwitchesActOnAWrongTry() {
		prefs().edit().putString("mpass", HashUtil.hashPassword("1234")).commit();
		AppLockActivityTest.enter(start(AppLockActivity.class, null), "12");
		// With default settings a wrong passcode plays exactly one tone and does not vibrate.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		Vibrator vibrator = app().getSystemService(Vibrator.class);
		assertFalse(shadowOf(vibrator).isVibrating());
		// Clicking the two rows flips both switches, turning sound off and vibration on.
		a.findViewById(R.id.rlSound).performClick();
		a.findViewById(R.id.rlVib).performClick();
		// No pattern is stored, so drawing dots 0, 1, 2 on the compare screen is a wrong try. It
		// must now vibrate and add no tone, leaving the tone count at 1.
		LockPatternActivityTest.draw(start(LockPatternActivity.class, new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN)), 0, 1, 2);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void backgroundColourIsStoredFromTheGrid() {
		a.findViewById(R.id.rlbackground).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		// each circle keeps its own colour
		View first = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, null, grid);
		assertEquals(a.colors[0], ((GradientDrawable) ((ViewGroup) first).getChildAt(0).getBackground()).getColor().getDefaultColor());
		// Picking cell 4 stores colors[4] as clr and sets clr1. It records 4 in
		// Utils.colorPosition, toasts, and closes the dialog.
		grid.performItemClick(null, 4, 4);
		assertEquals(a.colors[4], prefs().getInt("clr", 0));
		assertTrue(prefs().getBoolean("clr1", false));
		assertEquals(4, Utils.colorPosition);
		assertEquals("Lock Background set", lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
