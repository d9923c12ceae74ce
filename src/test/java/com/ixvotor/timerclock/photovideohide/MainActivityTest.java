/*
 * Tests the home screen. Starting it sets the static MainActivity.main to the instance, and three
 * buttons each start a named screen. When another app comes to the front while home is paused and
 * stopped, home closes and no lock screen is started, unlike the screen-off case in
 * ImportActivityTest.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import calculator.applock.ApplockSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void buttonsOpenScreens() {
        MainActivity main = start(MainActivity.class, null);
        // assertSame checks that the static field holds this very instance.
        assertSame(main, MainActivity.main);
        main.findViewById(R.id.btnAppLock).performClick();
        assertEquals(ApplockSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.btnClockTime).performClick();
        assertEquals(TimeResetActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.btnNote).performClick();
        assertEquals(ImportActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherAppInFrontClosesHome() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        otherAppInFront();
        c.pause().stop();
        waitFinishing(c.get());
        // Null shows that leaving for another app opens no lock screen.
        assertNull(nextStarted());
    }
}
