/*
 * Drives UninstallProtectionActivity under Robolectric and checks its protection switch against
 * the "uninstall" preference and the device admin request it sends. The first test clicks the row
 * twice, answering the admin prompt first with OK and then with cancel. The second test seeds the
 * preference before start and checks that no prompt is sent.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class UninstallProtectionActivityTest extends AppTest {

    @Test
    public void switchOnAsksAdminRightsAndRefusalTurnsItOff() {
        UninstallProtectionActivity a = start(UninstallProtectionActivity.class, null);
        ToggleButton toggle = a.findViewById(R.id.uninstall_toggle);
        // Both answers go through the same click. The toggle is set back to off after each pass so
        // that the next click starts from off.
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            a.findViewById(R.id.rlstart).performClick();
            // The preference is already true right after the click, before the admin answer
            // arrives. A refusal later sets it back to false.
            assertTrue(prefs().getBoolean("uninstall", false));
            ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
            assertEquals(new ComponentName(a, MyAdmin.class),
                    ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
            shadowOf(a).receiveResult(ask.intent, result, null);
            assertEquals(result == Activity.RESULT_OK, toggle.isChecked());
            assertEquals(result == Activity.RESULT_OK, prefs().getBoolean("uninstall", false));
            toggle.setChecked(false);
        }
        // The toast checked here is the one left by the cancelled pass, which is the loop's last.
        assertEquals("Without permission Protection will not work", lastToast());
    }

    @Test
    public void storedStateIsShownWithoutAskingAgain() {
        prefs().edit().putBoolean("uninstall", true).commit();
        UninstallProtectionActivity a = start(UninstallProtectionActivity.class, null);
        assertTrue(((ToggleButton) a.findViewById(R.id.uninstall_toggle)).isChecked());
        // A stored true turns the toggle on at start, and no admin prompt is started.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
