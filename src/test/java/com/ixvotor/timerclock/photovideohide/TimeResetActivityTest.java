/*
 * Tests resetting the time key with four spinners. The start hour and minute must equal the stored
 * key. A wrong start shows a toast and keeps the key, and a right start saves the end time as the
 * new key and closes the screen.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import android.widget.Spinner;

import org.junit.Test;

public class TimeResetActivityTest extends AppTest {

    /**
     * A spinner position here equals the hour or minute value, so positions 10 and 6 mean 10:06
     * against the stored 10:05; idle lets the selection listener run.
     */
    static void select(TimeResetActivity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    @Test
    public void rightStartTimeSavesNewKey() {
        ClickActionHandler.saveKey(app(), ClickActionHandler.buildKey(10, 5));
        TimeResetActivity a = start(TimeResetActivity.class, null);
        select(a, R.id.spStartHour, 10);
        select(a, R.id.spStartMinute, 6);
        select(a, R.id.spEndHour, 22);
        select(a, R.id.spEndMinute, 30);
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Wrong current time", lastToast());
        assertEquals(ClickActionHandler.buildKey(10, 5), prefs().getString("time_key", null));
        // Start minute 5 now matches 10:05, so the end time 22:30 becomes the key.
        select(a, R.id.spStartMinute, 5);
        a.findViewById(R.id.btnSave).performClick();
        assertEquals(ClickActionHandler.buildKey(22, 30), prefs().getString("time_key", null));
        assertTrue(a.isFinishing());
    }
}
