/*
 * Tests the clock-face lock. The hour and minute picked on the TimePicker are compared with the
 * key that ClickActionHandler stores under "time_key". With no key stored, the first pick becomes
 * the key and the password set-up starts, and its OK result opens MainActivity. The right time
 * opens MainActivity and closes the clock. A wrong time shows a toast, and when the spy camera is
 * on it stores one picture path in the "intruder" preferences.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TimePicker;

import droid.timelock.timevault.LockSettings;
import droid.timelock.timevault.TimeLockApplication;
import droid.timelock.timevault.TimeStartSetPasswordActivity;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;

public class ClockLockTest extends AppTest {

    /**
     * Sets the picker to the given hour and minute, then taps unlock.
     */
    static void unlockAt(Activity clock, int hour, int minute) {
        TimePicker picker = clock.findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        clock.findViewById(R.id.btnUnlock).performClick();
    }

    @Test
    public void firstRunSavesTimeAndAsksPassword() {
        TimeClockActivity6 clock = start(TimeClockActivity6.class, null);
        unlockAt(clock, 7, 25);
        assertEquals(ClickActionHandler.buildKey(7, 25), prefs().getString("time_key", null));
        Intent next = nextStarted();
        assertEquals(TimeStartSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Sends the password screen's OK result back to the clock, which then opens MainActivity.
        shadowOf(clock).receiveResult(next, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(clock.isFinishing());
    }

    /** The launcher and the lock that leaving the app opens are the same clock. */
    @Test
    public void rightTimeOpensVault() {
        ClickActionHandler.saveKey(app(), ClickActionHandler.buildKey(9, 41));
        // Runs the same check on both classes; the Class bound means Calculator_Activity is a
        // TimeClockActivity6.
        for (Class<? extends TimeClockActivity6> type : new Class[] { TimeClockActivity6.class, Calculator_Activity.class }) {
            Activity clock = start(type, null);
            unlockAt(clock, 9, 41);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(clock.isFinishing());
        }
    }

    @Test
    public void wrongTimeTakesIntruderPicture() throws Exception {
        TimeLockApplication tla = (TimeLockApplication) app();
        // Polls for up to 5 s (100 × 50 ms) until the application's first LockSettings key reads
        // true, before the spy-camera toggle is tapped.
        for (int i = 0; i < 100 && !tla.getBooleanSetting(LockSettings.settingKeys[0]); i++) {
            Thread.sleep(50);
        }
        start(SettingActivity.class, null).findViewById(R.id.tbSpyCamera).performClick();
        ClickActionHandler.saveKey(app(), ClickActionHandler.buildKey(9, 41));
        TimeClockActivity6 clock = start(TimeClockActivity6.class, null);
        SurfaceView surface = clock.findViewById(R.id.hiddenSurface);
        // Calls surfaceCreated by hand on each registered callback, because the fake holder never
        // creates a surface on its own.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // 9:42 is one minute off the stored 9:41.
        unlockAt(clock, 9, 42);
        assertEquals("Wrong time", lastToast());
        assertNull(nextStarted());
        assertFalse(clock.isFinishing());
        String list = "[]";
        // The picture is saved on another thread, so this polls for up to 5 s until the JSON list
        // is no longer empty.
        for (int i = 0; i < 100 && list.equals("[]"); i++) {
            Thread.sleep(50);
            list = app().getSharedPreferences("intruder", Context.MODE_PRIVATE).getString("intruders", "[]");
        }
        JSONArray pictures = new JSONArray(list);
        assertEquals(1, pictures.length());
        // The stored entry is the path of a file that exists.
        assertTrue(new File(pictures.getString(0)).exists());
    }
}
