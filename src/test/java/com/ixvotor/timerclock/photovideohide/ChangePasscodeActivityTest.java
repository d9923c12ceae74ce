/*
 * Tests the change-password screen and the leave-the-app check on it. The password is kept under
 * "mpass" as a HashUtil hash. The screen checks the old password against it and checks that the
 * repeat matches. Each outcome shows a toast, and only a full match saves the new hash and
 * finishes. The second test walks from home through settings to this screen, then brings another
 * app to the front and expects all three screens to close.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import droid.timelock.timevault.HashUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChangePasscodeActivityTest extends AppTest {

    /**
     * Fills the three fields, taps save and returns the latest toast once the looper is idle.
     */
    private static String save(Activity a, String old, String pwd, String repeat) {
        ((EditText) a.findViewById(R.id.old_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.repeat_pwd)).setText(repeat);
        a.findViewById(R.id.rlSave).performClick();
        return lastToast();
    }

    @Test
    public void savesOnlyWhenOldMatchesAndRepeatEquals() {
        prefs().edit().putString("mpass", HashUtil.hashPassword("1234")).commit();
        ChangePasscodeActivity a = start(ChangePasscodeActivity.class, null);
        assertEquals("Please Enter valid old Password.", save(a, "9999", "55", "55"));
        assertEquals("Repeat password did not matched.", save(a, "1234", "55", "56"));
        assertEquals("Please Enter Old Password", save(a, "", "55", "55"));
        // The failed tries left the stored hash unchanged.
        assertTrue(HashUtil.matches("1234", prefs().getString("mpass", null)));
        assertFalse(a.isFinishing());

        assertEquals("Password Saved.", save(a, "1234", "55", "55"));
        assertTrue(HashUtil.matches("55", prefs().getString("mpass", null)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingFromThePasswordScreenOfSettingsClosesVault() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.btnSettings).performClick();
        SettingActivity settings = start(SettingActivity.class, nextStarted());
        settings.findViewById(R.id.btnUninstall).performClick();
        // Takes the uninstall intent off the queue, so the next nextStarted() returns the
        // change-password intent.
        assertEquals(UninstallProtectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.btnChangePassword).performClick();
        // Built with a controller rather than start() so that the test can drive pause itself.
        ActivityController<ChangePasscodeActivity> c = Robolectric.buildActivity(ChangePasscodeActivity.class, nextStarted()).setup();
        // Has to come before pause, because the check reads the running processes when it runs.
        otherAppInFront();
        c.pause();
        // The check runs on a timer thread, so waitFinishing polls for up to 5 s (50 × 100 ms).
        waitFinishing(c.get());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
