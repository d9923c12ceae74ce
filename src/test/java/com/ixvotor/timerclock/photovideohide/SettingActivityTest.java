/*
 * Tests the face-down action end to end. In settings, the faceDown and nightMode switches are
 * turned on, position 2 is chosen in a single-choice dialog and a URL is saved. A note screen is
 * then opened, and an accelerometer reading with z at -9.5 (gravity through the back of the
 * screen, so the phone lies face down) makes the app open that URL with ACTION_VIEW.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

public class SettingActivityTest extends AppTest {

    @Test
    public void faceDownChoiceActsOnVaultScreen() throws Exception {
        SettingActivity s = start(SettingActivity.class, null);
        s.findViewById(R.id.tbFaceDown).performClick();
        s.findViewById(R.id.tbNightMode).performClick();
        assertTrue(prefs().getBoolean("faceDown", false) && prefs().getBoolean("nightMode", false));
        s.findViewById(R.id.rlFaceAction).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks item 2 in the dialog's list; the positive button stores it as "selectedPos".
        dialog.getListView().setItemChecked(2, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, prefs().getInt("selectedPos", 0));
        ((EditText) s.findViewById(R.id.etFaceInput)).setText("https://example.org/");
        s.findViewById(R.id.btnSaveInput).performClick();
        assertEquals("https://example.org/", prefs().getString("URL_Name", null));

        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adds an accelerometer, so the note screen finds one to listen to when it starts.
        shadowOf(sensors).addSensor(accelerometer);
        File note = new File(app().getFilesDir(), "note.txt");
        try (FileWriter out = new FileWriter(note)) {
            out.write("hello");
        }
        // The note screen needs "filePath" to point at a real file.
        start(ViewNoteActivity.class, new Intent().putExtra("filePath", note.getPath()));
        // Delivers the reading only to listeners that are already registered, so this must follow
        // the start of the note screen.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, -9.5f }).build());
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/", opened.getDataString());
    }
}
